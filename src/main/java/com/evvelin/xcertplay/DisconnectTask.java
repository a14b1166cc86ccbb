/*
 * A Runnable whose constructor-chosen mode decides its work. Modes 0 and 1 run the same code: find
 * the app label and ask the activity to confirm a disconnect. They try the string resource first,
 * then the manifest's non-localized label, and finally keep the default. Any other mode, including
 * the 2 set by the two-argument constructor, runs the action directly. It then clears
 * WifiDriverInstaller.trialPending and posts an ActivityAction to that class's main handler.
 */
package com.evvelin.xcertplay;

import android.content.pm.ApplicationInfo;

import unnamed.FailureResult;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.StringsKt;

public final class DisconnectTask implements Runnable {
    /**
     * Fixed when the object is built. The two-argument constructor sets 2, which selects the
     * direct-run branch.
     */
    public final int mode;
    public final CarPlayHostActivity activity;
    public final Task action;

    public DisconnectTask(Task action, CarPlayHostActivity activity) {
        mode = 2;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String fallbackLabel = null;
        // Used when neither the resource label nor the manifest label yields a non-blank string.
        String appLabel = "DiPlay";
        switch (mode) {
            case 0:
                {
                    CarPlayHostActivity activity = this.activity;
                    Task action = this.action;
                    ApplicationInfo applicationInfo = activity.getApplicationInfo();
                    if (applicationInfo != null) {
                        int labelRes = applicationInfo.labelRes;
                        // A labelRes of 0 means no label resource, so the lookup is skipped and
                        // the manifest label is tried.
                        if (labelRes != 0) {
                            Object result;
                            // A failed lookup is wrapped as a FailureResult and then treated as no
                            // label, so control falls through to the manifest label instead of
                            // propagating the error.
                            try {
                                result = activity.getString(labelRes);
                            } catch (Throwable e) {
                                result = new FailureResult(e);
                            }
                            String label = (String) (result instanceof FailureResult ? null : result);
                            if (label != null) {
                                if (StringsKt.isBlank(label)) {
                                    label = null;
                                }
                                if (label != null) {
                                    appLabel = label;
                                    // Example: label "Demo" with wirelessMode false shows "Demo
                                    // disconnect (USB)"; with wirelessMode true it ends in
                                    // "(Wireless)".
                                    activity.showConfirmation(LogFormat.concat(appLabel, " disconnect (",
                                            (activity.wirelessMode ? "Wireless" : "USB"), ")"), action);
                                    return;
                                }
                            }
                        }
                        // Fall back to the label stored directly in the manifest
                        CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
                        if (nonLocalizedLabel != null) {
                            String label = nonLocalizedLabel.toString();
                            if (label != null) {
                                if (!StringsKt.isBlank(label)) {
                                    // A blank manifest label leaves fallbackLabel null, so the
                                    // default label stays in place.
                                    fallbackLabel = label;
                                }
                                if (fallbackLabel != null) {
                                    appLabel = fallbackLabel;
                                }
                            }
                        }
                    }
                    activity.showConfirmation(LogFormat.concat(appLabel, " disconnect (",
                            (activity.wirelessMode ? "Wireless" : "USB"), ")"), action);
                    return;
                }
            // Runs code identical to mode 0.
            case 1:
                {
                    CarPlayHostActivity activity = this.activity;
                    Task action = this.action;
                    ApplicationInfo applicationInfo = activity.getApplicationInfo();
                    if (applicationInfo != null) {
                        int labelRes = applicationInfo.labelRes;
                        if (labelRes != 0) {
                            Object result;
                            try {
                                result = activity.getString(labelRes);
                            } catch (Throwable e) {
                                result = new FailureResult(e);
                            }
                            String label = (String) (result instanceof FailureResult ? null : result);
                            if (label != null) {
                                if (StringsKt.isBlank(label)) {
                                    label = null;
                                }
                                if (label != null) {
                                    appLabel = label;
                                    activity.showConfirmation(LogFormat.concat(appLabel, " disconnect (",
                                            (activity.wirelessMode ? "Wireless" : "USB"), ")"), action);
                                    return;
                                }
                            }
                        }
                        CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
                        if (nonLocalizedLabel != null) {
                            String label = nonLocalizedLabel.toString();
                            if (label != null) {
                                if (!StringsKt.isBlank(label)) {
                                    fallbackLabel = label;
                                }
                                if (fallbackLabel != null) {
                                    appLabel = fallbackLabel;
                                }
                            }
                        }
                    }
                    activity.showConfirmation(LogFormat.concat(appLabel, " disconnect (",
                            (activity.wirelessMode ? "Wireless" : "USB"), ")"), action);
                    return;
                }
            // Reached for mode 2 and for any value other than 0 or 1.
            default:
                {
                    Task action = this.action;
                    CarPlayHostActivity activity = this.activity;
                    // Run the action, then always clear the pending flag and notify the activity
                    try {
                        action.invoke();
                    } finally {
                        WifiDriverInstaller.trialPending = false;
                        WifiDriverInstaller.mainHandler.post(new ActivityAction(15, activity));
                    }
                    return;
                }
        }
    }

    /**
     * Mode 0 or 1 gives the confirmation prompt; any other value runs the action immediately.
     */
    public DisconnectTask(CarPlayHostActivity activity, Task action, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.action = action;
    }
}
