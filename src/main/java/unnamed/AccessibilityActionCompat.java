package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility action (id) with the label spoken for it.
 */
public final class AccessibilityActionCompat {
    public final AccessibilityNodeInfo.AccessibilityAction action;
    public final Object command;

    public AccessibilityActionCompat(Object action, int id, CharSequence label, Object command) {
        this.action = action != null ? (AccessibilityNodeInfo.AccessibilityAction) action
                : new AccessibilityNodeInfo.AccessibilityAction(id, label);
        this.command = command;
    }
}
