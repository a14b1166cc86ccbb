package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A view's link to the input method: its manager (made on first use), keyboard controller and
 * the view.
 */
public final class InputMethodBridge {
    public final Object view;
    public final Object inputMethodManager;
    public final Object keyboardController;

    public InputMethodBridge(View view) {
        this.view = view;
        this.inputMethodManager = new Lazy(() -> view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        this.keyboardController = new KeyboardControllerCompat(new KeyboardControllerImpl(view));
    }
}
