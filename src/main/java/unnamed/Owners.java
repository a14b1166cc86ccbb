package unnamed;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds the view that owns a layout node.
 */
public final class Owners {
    /** The node itself or its nearest enclosing OwnerView; a node outside any owner is an error. */
    public static OwnerView requireOwner(View node) {
        if (node instanceof OwnerView) {
            return (OwnerView) node;
        }
        for (ViewParent parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof OwnerView) {
                return (OwnerView) parent;
            }
        }
        throw new IllegalStateException("LayoutNode should be attached to an owner");
    }
}
