package unnamed;

import android.app.PendingIntent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Node helpers: sending a text action's intent and telling accessibility that a node changed.
 */
public final class CommonFunctions {
    public static void sendPendingIntent(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void invalidateSemantics(ModifierNode node) {
        if (node.layoutNode != null) {
            node.layoutNode.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }
}
