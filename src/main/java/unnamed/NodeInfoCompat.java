package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeInfoCompat {
    public final AccessibilityNodeInfo node;

    public NodeInfoCompat(AccessibilityNodeInfo node) {
        this.node = node;
    }

    public final void addNativeAction(AccessibilityActionCompat action) {
        this.node.addAction(action.action);
    }
}
