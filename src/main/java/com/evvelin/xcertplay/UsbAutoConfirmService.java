package com.evvelin.xcertplay;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.Collections2;
import unnamed.RegexPattern;

/**
 * Confirms the system's USB permission prompt for this app by itself: when the prompt names the
 * app and an Apple device, "always use" is ticked and OK pressed.
 */
public final class UsbAutoConfirmService extends AccessibilityService {
    /** The prompt must be about a USB or Apple device. */
    public static final RegexPattern textRules = new RegexPattern("(?is).*\\b(usb|iphone|ipad|apple)\\b.*");
    /** Accessibility settings screens of head units that hide the standard one. */
    public static final Iterable settingsComponents = Collections2.listOf(new ComponentName[]{
            new ComponentName("com.android.settings", "com.android.settings.Settings$AccessibilitySettingsActivity"),
            new ComponentName("com.android.settings", "com.android.settings.accessibility.AccessibilitySettings")});
    /** The system activities that show the prompt. */
    public static final Set targets = Collections2.setOf(new Object[]{
            "com.android.systemui.usb.UsbPermissionActivity", "com.android.systemui.usb.UsbConfirmActivity"});
    /** Texts of prompts confirmed while the prompt window is shown, so one prompt is pressed only once. */
    public static final Set confirmedDevices = new CopyOnWriteArraySet();
    public static final Set handledDevices = confirmedDevices;

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && !targets.contains(String.valueOf(event.getClassName()))) {
            // The prompt window is gone: the same prompt shown again (a replugged phone) is confirmed again.
            confirmedDevices.clear();
        }
        CharSequence packageName = event.getPackageName();
        if (packageName == null || !"com.android.systemui".contentEquals(packageName)) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<>();
        collect(root, nodes);
        StringBuilder text = new StringBuilder();
        for (AccessibilityNodeInfo node : nodes) {
            if (node.getText() != null) {
                text.append(node.getText()).append('\n');
            }
        }
        String promptText = text.toString();
        String appLabel = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        if (!ConnectionGate.containsWholeWord(promptText, appLabel) || !confirmedDevices.add(promptText)) {
            return;
        }
        AccessibilityNodeInfo ok = null;
        for (AccessibilityNodeInfo node : nodes) {
            if ("android.widget.CheckBox".contentEquals(String.valueOf(node.getClassName())) && !node.isChecked()) {
                node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            if ("android:id/button1".equals(node.getViewIdResourceName())) {
                ok = node;
            }
        }
        if (ok != null) {
            ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            Log.i("DiPlay-UsbConfirm", "USB permission prompt confirmed");
        } else {
            confirmedDevices.remove(promptText);
        }
    }

    public static void collect(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> out) {
        out.add(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                collect(child, out);
            }
        }
    }

    @Override
    public final void onInterrupt() {
    }
}
