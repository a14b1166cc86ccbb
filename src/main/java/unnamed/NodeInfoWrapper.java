package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility node info handed to the platform.
 */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
