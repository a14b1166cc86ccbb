package unnamed;

import android.content.Context;
import android.view.WindowManager;

/**
 * A popup window showing composable content, added to the window manager.
 */
public final class PopupLayout extends ComposeView {
    public final WindowManager windowManager;

    public PopupLayout(Context context) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void disposeComposition() {
        setContent(null);
    }
}
