package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * The view that owns the layout nodes of a composition; it is its own root node.
 */
public final class ComposeHostView extends ComposeView {
    public ComposeContext composeViewContext;
    public boolean contextIncrementedDuringInit;
    public Object frameEndScheduler;

    public ComposeHostView(Context context, ComposeContext composeContext) {
        super(context);
        this.composeViewContext = composeContext;
    }

    public final LayoutNode getRoot() {
        return this;
    }

    public final View getView() {
        return this;
    }

    public final void setComposeViewContext(ComposeContext context) {
        this.composeViewContext = context;
    }

    public final void setComposeViewContextIncrementedDuringInit$ui(boolean incremented) {
        this.contextIncrementedDuringInit = incremented;
    }

    public final void setFrameEndScheduler$ui(Object scheduler) {
        this.frameEndScheduler = scheduler;
    }

    /** Gives the key to the focused view below the host; true when it was handled. */
    public static Boolean handleKey(ComposeHostView host, KeyEvent event) {
        View focused = host.findFocus();
        return focused != null && focused != host && focused.dispatchKeyEvent(event);
    }
}
