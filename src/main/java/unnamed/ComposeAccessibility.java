package unnamed;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Accessibility of a composition hosted in view. Views here carry their own accessibility, so
 * there are no virtual nodes: the node map stays empty.
 */
public final class ComposeAccessibility {
    public final View view;
    public int focusedViewId = Integer.MIN_VALUE;
    public int hoveredViewId = Integer.MIN_VALUE;
    public NodeInfoWrapper focusedNodeInfo;
    public NodeInfoWrapper hoveredNodeInfo;
    public final SparseArray pendingHorizontalRanges = new SparseArray();
    public final SparseArray pendingVerticalRanges = new SparseArray();
    public final HashMap nodes = new HashMap();

    public ComposeAccessibility(View view) {
        this.view = view;
    }

    /** The root node is the host view itself (-1); others keep their id. */
    public final int toVirtualViewId(int nodeId) {
        return nodeId == 1 ? -1 : nodeId;
    }

    public final Map currentNodes() {
        return this.nodes;
    }

    public final Rect boundsInScreen(SemanticsEntry entry) {
        int[] location = new int[2];
        this.view.getLocationOnScreen(location);
        Rect bounds = new Rect(entry.bounds);
        bounds.offset(location[0], location[1]);
        return bounds;
    }

    public final void notifySubtreeChanged(LayoutNode node) {
        this.view.sendAccessibilityEvent(2048);
    }
}
