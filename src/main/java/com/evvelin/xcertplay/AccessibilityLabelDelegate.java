/*
 * Adds a click action with a spoken label to a view's accessibility node: the base delegate fills
 * the node info first, then the label string resource is resolved through the settings activity.
 */
package com.evvelin.xcertplay;

import android.view.View;

import unnamed.AccessibilityActionCompat;
import unnamed.AccessibilityDelegateBase;
import unnamed.NodeInfoCompat;

public final class AccessibilityLabelDelegate extends AccessibilityDelegateBase {
    public final SettingsActivity owner;
    public final int labelRes;

    public AccessibilityLabelDelegate(int labelRes, SettingsActivity owner) {
        this.owner = owner;
        this.labelRes = labelRes;
    }

    @Override // unnamed.AccessibilityDelegateBase
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat info) {
        // Throws a null pointer exception at once if the view is null, before the base delegate is
        // reached.
        view.getClass();
        this.delegate.onInitializeAccessibilityNodeInfo(view, info.node);
        // 16 is the click action id; the label describes what a click does
        AccessibilityActionCompat action = new AccessibilityActionCompat(null, 16, this.owner.getString(this.labelRes), null);
        info.addNativeAction(action);
    }
}
