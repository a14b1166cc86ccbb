package unnamed;

import android.app.Dialog;

/**
 * A track selection list in a settings dialog: mode 0 also shows the chosen label on the settings
 * row (values[1] of the state's settings); owner holds the dialog to dismiss after a choice.
 */
public final class DialogHolder {
    public int mode;
    public State state;
    public DialogOwnerRef owner;

    public static final class State {
        public Settings settings;
    }

    public static final class Settings {
        public final Object[] values;

        public Settings(Object[] values) {
            this.values = values;
        }
    }

    public static final class DialogOwnerRef {
        public Dialog dialog;
    }
}
