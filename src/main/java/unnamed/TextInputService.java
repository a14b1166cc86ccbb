package unnamed;

import android.view.View;

/**
 * The text input of a view: the commands queued for the input method, the pending run that
 * applies them, and the bridge they go through.
 */
public final class TextInputService {
    public final View view;
    public final InputMethodBridge inputMethods;
    public final CommandVector commandQueue = new CommandVector();
    public Object scheduledProcessing;

    public TextInputService(View view, InputMethodBridge inputMethods) {
        this.view = view;
        this.inputMethods = inputMethods;
    }
}
