package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A view group that hosts composable content in a child host view.
 */
public abstract class ComposeViewGroup extends ViewGroup {
    public ComposeContext composeViewContext;

    public ComposeViewGroup(Context context) {
        super(context);
    }

    public final ComposeContext getComposeViewContext$ui() {
        return this.composeViewContext;
    }
}
