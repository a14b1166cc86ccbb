package unnamed;

import android.content.Context;

/**
 * A view that hosts composable content and can be taken back into a pool.
 */
public final class HostView extends ComposeView {
    public HostView(Context context) {
        super(context);
    }
}
