/*
 * Task acting on a settings screen with one string, chosen by variant. Variant 0, also fixed by
 * the second constructor, opens the text as a browsable VIEW intent through the host and shows a
 * no-browser message if launching throws. Variant 1 copies the text to the clipboard and shows a
 * toast. Any other variant copies it under a label built from the app's name and shows a message.
 * Every branch returns c53.a.
 */
package com.evvelin.xcertplay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerSupport;

import unnamed.FailureResult;
import unnamed.Task;
import unnamed.Unit;
import unnamed.StringsKt;
import unnamed.c53;

public final class UrlOrCommandTask implements Task {
    public final int variant;
    public final SettingsActivity activity;
    public final String text;

    public UrlOrCommandTask(int variant, SettingsActivity settingsActivity, String text) {
        this.variant = variant;
        this.activity = settingsActivity;
        this.text = text;
    }

    public UrlOrCommandTask(String text, SettingsActivity settingsActivity) {
        this.variant = 0;
        this.text = text;
        this.activity = settingsActivity;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        Object launchResult;
        int variant = this.variant;
        String text = this.text;
        SettingsActivity settingsActivity = this.activity;
        Unit unit = c53.a;
        switch (variant) {
            case 0:
                // Uri.parse sits outside the try, so only failures from launchSettings become a
                // FailureResult.
                Intent data = new Intent("android.intent.action.VIEW", Uri.parse(text)).addCategory("android.intent.category.BROWSABLE");
                try {
                    // Preset to unit so that a call which returns normally leaves no
                    // FailureResult.
                    launchResult = unit;
                    ((HostActions) settingsActivity.host).launchSettings(data, new LaunchCallback(4));
                } catch (Throwable error) {
                    launchResult = new FailureResult(error);
                }
                if (launchResult instanceof FailureResult) {
                    AndroidUtils.showMessage(settingsActivity, R.string.backup_no_browser, settingsActivity, true);
                }
                return unit;
            case 1:
                // The clip label is the clipboard_usage_access string, not the app name.
                settingsActivity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(settingsActivity.getString(R.string.clipboard_usage_access), text));
                String string = settingsActivity.getString(R.string.copied_to_the_car_clipboard_run_the_command_on_your_comput);
                FiskerSupport.showToast(settingsActivity, string, true);
                return unit;
            default:
                ClipboardManager clipboardManager = settingsActivity.getSystemService(ClipboardManager.class);
                ApplicationInfo applicationInfo = settingsActivity.getApplicationInfo();
                // Fallback name used when neither the resource label nor the non-localized label
                // gives a non-blank string.
                String appName = "DiPlay";
                if (applicationInfo != null) {
                    int labelRes = applicationInfo.labelRes;
                    // A labelRes of 0 means there is no label resource, so only nonLocalizedLabel
                    // is tried.
                    if (labelRes != 0) {
                        Object labelValue;
                        // A failed lookup, such as a missing resource, is caught and treated as no
                        // label.
                        try {
                            labelValue = settingsActivity.getString(labelRes);
                        } catch (Throwable error) {
                            labelValue = new FailureResult(error);
                        }
                        if (labelValue instanceof FailureResult) {
                            labelValue = null;
                        }
                        String label = (String) labelValue;
                        if (label != null) {
                            // Blank labels count as missing.
                            if (StringsKt.isBlank(label)) {
                                label = null;
                            }
                            // Copies and returns early, so nonLocalizedLabel is read only when the
                            // resource label is missing, fails or is blank.
                            if (label != null) {
                                appName = label;
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(appName.concat(" ADB Command"), text));
                                AndroidUtils.showMessage(settingsActivity, R.string.copied_to_the_car_clipboard_run_the_command_on_your_comput, settingsActivity, true);
                                return unit;
                            }
                        }
                    }
                    CharSequence charSequence = applicationInfo.nonLocalizedLabel;
                    if (charSequence != null) {
                        String labelText = charSequence.toString();
                        if (labelText != null) {
                            boolean blank = StringsKt.isBlank(labelText);
                            String nonBlankLabel = labelText;
                            if (blank) {
                                nonBlankLabel = null;
                            }
                            if (nonBlankLabel != null) {
                                appName = nonBlankLabel;
                            }
                        }
                    }
                }
                // Example: with no usable label, the clip is titled "DiPlay ADB Command".
                clipboardManager.setPrimaryClip(ClipData.newPlainText(appName.concat(" ADB Command"), text));
                AndroidUtils.showMessage(settingsActivity, R.string.copied_to_the_car_clipboard_run_the_command_on_your_comput, settingsActivity, true);
                return unit;
        }
    }
}
