/*
 * Opens a dialog for editing one whole-number setting when its row is clicked, with two variants
 * chosen by the constructor's int: variant 0 for a custom resolution value, and any other value
 * for an ambient delay. Each variant builds a padded layout with a numeric single-line field
 * filled from valueSource, a hint line, and save, cancel and reset buttons. It then hands the
 * dialog, the field, the value source and the target to a show listener. Variant 0 also resizes
 * the dialog after it is shown so that it wraps its content.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;

import unnamed.IntRange;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class DialogOpenListener implements View.OnClickListener {
    public final SettingsActivity activity;
    /**
     * Passed through unchanged to the show listener in both variants.
     */
    public final IntRange listener;
    public final Task valueSource;
    public final TextView view;
    /**
     * 0 selects the resolution dialog; every other value selects the ambient delay dialog.
     */
    public final int variant;
    public final UnaryFunction target;
    public final String title;

    public DialogOpenListener(SettingsActivity settingsActivity, String str, Task task, IntRange safeAreaHelperHolder, UnaryFunction unaryFunction, TextView textView, int i) {
        this.variant = i;
        this.activity = settingsActivity;
        this.title = str;
        this.valueSource = task;
        this.listener = safeAreaHelperHolder;
        this.target = unaryFunction;
        this.view = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                // The stored fields are cast per variant, so here valueSource must be a
                // SettingsAction, target a SettingsAction2 and view a SettingValueView, or the
                // click throws ClassCastException.
                SettingsAction settingsAction = (SettingsAction) this.valueSource;
                SettingsAction2 settingsAction2 = (SettingsAction2) this.target;
                SettingValueView valueView = (SettingValueView) this.view;
                LinearLayout layout = this.activity.createDialogLayout();
                SettingsActivity settingsActivity = this.activity;
                layout.setPadding(settingsActivity.dp(24), settingsActivity.dp(8), settingsActivity.dp(24), settingsActivity.dp(8));
                EditText editText = new EditText(ActivityHolder.themedContext(this.activity));
                editText.setSingleLine();
                // Input type 2 is the platform's number class, so the keyboard offers digits.
                editText.setInputType(2);
                // The field starts at the current value: valueSource is invoked and its Number
                // result is truncated to an int.
                editText.setText(String.valueOf(((Number) settingsAction.invoke()).intValue()));
                layout.addView(editText);
                SettingsActivity settingsActivity2 = this.activity;
                String string = settingsActivity2.getString(R.string.custom_resolution_hint);
                layout.addView(SettingsActivity.createText(settingsActivity2, string, 14, settingsActivity2.palette.secondaryText, 24));
                // The positive label reads apply-and-reconnect while the background session runs,
                // and save otherwise; all three buttons are created with null listeners, and the
                // dialog itself is handed to the show listener.
                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(this.activity).setTitle(this.title).setView(layout).setPositiveButton(this.activity.getString(CarPlayBackgroundSession.INSTANCE.isRunning() ? R.string.apply_and_reconnect : R.string.save), null);
                ActivityHolder.styleButton(builder, -2);
                AlertDialog dialog = builder.setNegativeButton(this.activity.getString(R.string.cancel), null).setNeutralButton(this.activity.getString(R.string.resolution_reset_defaults), null).create();
                dialog.setOnShowListener(new DialogShowListener(dialog, editText, this.listener, this.activity, settingsAction, settingsAction2, valueView));
                dialog.show();
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                // -2 is wrap-content, so the layout's height follows its children.
                layoutParams.height = -2;
                layout.setLayoutParams(layoutParams);
                Window window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        // Let the first weighted parent wrap its content instead of stretching
                        ViewGroup viewGroup = layout.getParent() instanceof ViewGroup ? (ViewGroup) layout.getParent() : null;
                        // The walk climbs through ViewGroup parents and stops at the decor view,
                        // at a parent that is not a ViewGroup, or after the first match. A parent
                        // whose weight is 0 is passed over, while one with weight 1 gets weight 0
                        // and wrap-content height.
                        while (viewGroup != null && viewGroup != decorView) {
                            ViewGroup.LayoutParams layoutParams2 = viewGroup.getLayoutParams();
                            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams2;
                                if (layoutParams3.weight > 0.0f) {
                                    layoutParams3.weight = 0.0f;
                                    layoutParams3.height = -2;
                                    viewGroup.setLayoutParams(layoutParams2);
                                    break;
                                }
                            }
                            viewGroup = viewGroup.getParent() instanceof ViewGroup ? (ViewGroup) viewGroup.getParent() : null;
                        }
                        Window window2 = dialog.getWindow();
                        if (window2 != null) {
                            // The window keeps its current width, and its height becomes
                            // wrap-content.
                            window2.setLayout(window2.getAttributes().width, -2);
                        }
                        // Posting runs RequestLayoutRunnable later on the UI thread rather than
                        // during this click.
                        decorView.post(new RequestLayoutRunnable(dialog, decorView, 1));
                    }
                }
                break;
            default:
                // Here valueSource must be a SettingsAction, target a SettingToggleListener and
                // view a DisclosureButton.
                SettingsAction settingsAction3 = (SettingsAction) this.valueSource;
                SettingToggleListener settingToggleListener = (SettingToggleListener) this.target;
                DisclosureButton disclosureButton = (DisclosureButton) this.view;
                LinearLayout layout2 = this.activity.createDialogLayout();
                SettingsActivity settingsActivity3 = this.activity;
                layout2.setPadding(settingsActivity3.dp(24), settingsActivity3.dp(8), settingsActivity3.dp(24), settingsActivity3.dp(8));
                EditText editText2 = new EditText(ActivityHolder.themedContext(this.activity));
                editText2.setSingleLine();
                editText2.setInputType(2);
                editText2.setText(String.valueOf(((Number) settingsAction3.invoke()).intValue()));
                layout2.addView(editText2);
                SettingsActivity settingsActivity4 = this.activity;
                String string2 = settingsActivity4.getString(R.string.ambient_delay_hint);
                layout2.addView(SettingsActivity.createText(settingsActivity4, string2, 14, settingsActivity4.palette.secondaryText, 24));
                // Unlike variant 0, the positive label is always save, and the show listener also
                // receives the title.
                AlertDialog.Builder builder2 = ActivityHolder.dialogBuilder(this.activity).setTitle(this.title).setView(layout2).setPositiveButton(this.activity.getString(R.string.save), null);
                ActivityHolder.styleButton(builder2, -2);
                AlertDialog dialog2 = builder2.setNegativeButton(this.activity.getString(R.string.cancel), null).setNeutralButton(this.activity.getString(R.string.ambient_light_reset_defaults), null).create();
                dialog2.setOnShowListener(new DialogShowListener4(this.listener, dialog2, editText2, settingToggleListener, settingsAction3, disclosureButton, this.activity, this.title));
                SettingsActivity.showWithLayout(dialog2, layout2);
                break;
        }
    }
}
