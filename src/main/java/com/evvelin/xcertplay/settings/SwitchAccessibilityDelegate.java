/*
 * Makes accessibility services treat a host view as a switch, reporting the checked and enabled
 * state of a wrapped Switch, so that a clickable row can stand in for the control inside it.
 */
package com.evvelin.xcertplay.settings;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;

public final class SwitchAccessibilityDelegate extends View.AccessibilityDelegate {

    public final Switch switchView;

    public SwitchAccessibilityDelegate(Switch switchWidget) {
        this.switchView = switchWidget;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        host.getClass();
        info.getClass();

        super.onInitializeAccessibilityNodeInfo(host, info);

        info.setClassName("android.widget.Switch");
        info.setCheckable(true);
        // The state is read on each call, so the node follows the switch after every toggle.
        info.setChecked(switchView.isChecked());
        info.setEnabled(switchView.isEnabled());
    }
}
