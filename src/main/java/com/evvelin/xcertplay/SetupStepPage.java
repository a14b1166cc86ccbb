/*
 * Fills a LinearLayout handed to invoke with the controls for one part of the setup and settings
 * screen, with stepKind choosing the part. Kind 0 adds HUD and cluster switches, kind 1 adds
 * iPhone pairing and permissions buttons, kind 2 adds a connect-phone button, and any other kind
 * adds a USB button. Each switch and button gets its callback from a SettingToggleListener,
 * ResumeMusicAction or ActivityActionHandler built with a numeric kind and the same host activity.
 * The fiskerVariant flag changes texts, adds icons and hint rows, and in kind 1 places two buttons
 * side by side. Every branch returns Unit.INSTANCE, and the views are attached to the passed
 * layout.
 */
package com.evvelin.xcertplay;

import android.content.ComponentName;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.coastplay.R;

import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.Unit;

import com.evvelin.xcertplay.hud.FceClusterOutput;
import com.evvelin.xcertplay.hud.HudServiceClient;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.ServiceReplyParser;

/**
 * invoke must receive the section's container, cast to LinearLayout; a null container throws
 * NullPointerException at getClass().
 */
public final class SetupStepPage implements UnaryFunction {
    public final int stepKind;
    public final SettingsActivity host;
    public final boolean fiskerVariant;

    public SetupStepPage(SettingsActivity settingsActivity, boolean fiskerSettings, int stepKind) {
        this.stepKind = stepKind;
        this.host = settingsActivity;
        this.fiskerVariant = fiskerSettings;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object obj) {
        int kind = this.stepKind;
        SettingsActivity host = this.host;
        Unit unit = Unit.INSTANCE;
        boolean fiskerVariant = this.fiskerVariant;
        switch (kind) {
            case 0:
                LinearLayout layout = (LinearLayout) obj;
                layout.getClass();
                String string = host.getString(R.string.navigation_on_hud_and_instrument_cluster);
                string.getClass();
                String string2 = host.getString(R.string.show_phone_navigation_arrows_distance_and_street_names_on);
                string2.getClass();
                // The switch starts from HudOverlayChecker.isNavigationOverlayEnabled, while
                // changes go through SettingToggleListener kind 1, which stores navigation_enabled
                // in diplay_byd_outputs.
                SettingsActivity.addSwitchRow(host, layout, string, string2, HudOverlayChecker.isNavigationOverlayEnabled(host), false, null, new SettingToggleListener(1, host), 48);
                FceClusterOutput fceClusterOutput = FceClusterOutput.instance;
                // The FCE row appears only when isFceAvailable returns true. Its starting state
                // reads the key that SettingToggleListener kind 2 writes, and is off when that key
                // has never been stored.
                if (FceClusterOutput.isFceAvailable()) {
                    String string3 = host.getString(R.string.settings_fce_cluster_guidance);
                    SettingsActivity.addSwitchRow(host, layout, string3, AndroidUtils.requireString(R.string.settings_fce_cluster_guidance_description, host, string3), host.getSharedPreferences("diplay_byd_outputs", 0).getBoolean("fce_cluster_guidance_experimental", false), false, null, new SettingToggleListener(2, host), 48);
                }
                ComponentName componentName = HudServiceClient.COMPONENT;
                // The song row is gated by ServiceReplyParser.isEnabled and reflects hud_song,
                // which SettingToggleListener kind 3 writes, with off as the default.
                if (ServiceReplyParser.isEnabled(host)) {
                    String string4 = host.getString(R.string.song_on_hud);
                    SettingsActivity.addSwitchRow(host, layout, string4, AndroidUtils.requireString(R.string.song_on_hud_description, host, string4), host.getSharedPreferences("diplay_byd_outputs", 0).getBoolean("hud_song", false), false, null, new SettingToggleListener(3, host), 48);
                }
                // The Fisker section is appended after the switches, so it appears below them.
                if (fiskerVariant) {
                    host.addFiskerSection(layout);
                }
                return unit;
            case 1:
                ViewGroup group = (LinearLayout) obj;
                group.getClass();
                String string5 = host.getString(fiskerVariant ? R.string.fisker_pair_hint : R.string.keep_bluetooth_and_wi_fi_on_your_iphone_pair_with_the_car);
                string5.getClass();
                group.addView(SettingsActivity.createText(host, string5, 16, host.palette.primaryText, 24));
                String stringK;
                // Non-Fisker uses defaultPairingSummary. Fisker with a chosen iPhone shows the
                // chosen label, a middle dot and the phone's name. Fisker without one shows the
                // select-iPhone prompt.
                if (!fiskerVariant) {
                    stringK = host.defaultPairingSummary();
                } else if (ColorSchemes.getChosenIphone(host) != null) {
                    stringK = LogFormat.concat(host.getString(R.string.home_select_chosen), " · ", ColorSchemes.getChosenIphoneName(host));
                } else {
                    stringK = host.getString(R.string.settings_fisker_select_iphone);
                    stringK.getClass();
                }
                DisclosureButton disclosureButtonCreateRow = host.createButton(stringK, false, new ResumeMusicAction(10, host));
                int i = IconId.STEP_IPHONE.iconRes;
                // registerStep pairs each button in this branch with its step icon resource.
                host.registerStep(disclosureButtonCreateRow, i);
                if (fiskerVariant) {
                    // Fisker labels can include a phone name, so they are kept to one line and cut
                    // with an ellipsis at the end.
                    disclosureButtonCreateRow.setSingleLine(true);
                    disclosureButtonCreateRow.setEllipsize(TextUtils.TruncateAt.END);
                }
                String string6 = host.getString(R.string.review_app_permissions);
                string6.getClass();
                DisclosureButton disclosureButtonCreateRow2 = host.createButton(string6, false, new ResumeMusicAction(11, host));
                int i2 = IconId.CATEGORY_PERMISSIONS.iconRes;
                host.registerStep(disclosureButtonCreateRow2, i2);
                if (fiskerVariant) {
                    String string7 = host.getString(R.string.settings);
                    string7.getClass();
                    DisclosureButton disclosureButtonCreateRow3 = host.createButton(string7, false, new ResumeMusicAction(12, host));
                    disclosureButtonCreateRow3.setContentDescription(host.getString(R.string.fisker_bluetooth_settings));
                    int i3 = IconId.STEP_BLUETOOTH.iconRes;
                    host.registerStep(disclosureButtonCreateRow3, i3);
                    ViewGroup linearLayoutCreateRowGroup = host.createRowLayout();
                    // Width 0 with weight 1 lets the iPhone button take whatever width remains
                    // beside the 240 dp settings button and its 16 dp start margin; both buttons
                    // are 56 dp tall.
                    linearLayoutCreateRowGroup.addView(disclosureButtonCreateRow, new LinearLayout.LayoutParams(0, host.dp(56), 1.0f));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(host.dp(240), host.dp(56));
                    layoutParams.setMarginStart(host.dp(16));
                    linearLayoutCreateRowGroup.addView(disclosureButtonCreateRow3, layoutParams);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the container,
                    // is as tall as its buttons and sits 12 dp below the text above.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams2.topMargin = host.dp(12);
                    group.addView(linearLayoutCreateRowGroup, layoutParams2);
                    group.addView(disclosureButtonCreateRow2, host.buttonParams(12, 60));
                } else {
                    // Without the variant, both buttons are stacked using the host's
                    // buttonParams(12, 60).
                    group.addView(disclosureButtonCreateRow, host.buttonParams(12, 60));
                    group.addView(disclosureButtonCreateRow2, host.buttonParams(12, 60));
                }
                return unit;
            case 2:
                LinearLayout layout3 = (LinearLayout) obj;
                layout3.getClass();
                String string8 = host.getString(R.string.connect_phone);
                string8.getClass();
                DisclosureButton disclosureButtonCreateRow4 = host.createButton(string8, true, new ResumeMusicAction(17, host));
                if (fiskerVariant) {
                    String string9 = host.getString(R.string.connect_phone);
                    string9.getClass();
                    // The Fisker label is rebuilt from the same text plus the STEP_CARPLAY icon,
                    // passing the button's text color as read after the button was created.
                    disclosureButtonCreateRow4.setText(ColorSchemes.iconLabel(host, string9, IconId.STEP_CARPLAY.iconRes, disclosureButtonCreateRow4.getCurrentTextColor(), 22));
                }
                // Fisker uses addHintRow to place the hint together with the button; otherwise the
                // text and the button are added as two separate views.
                if (fiskerVariant) {
                    String string10 = host.getString(R.string.fisker_connect_hint);
                    string10.getClass();
                    SettingsActivity.addHintRow(host, layout3, string10, disclosureButtonCreateRow4);
                } else {
                    String string11 = host.getString(R.string.return_from_car_settings_to_diplay_then_connect_accept_the);
                    string11.getClass();
                    layout3.addView(SettingsActivity.createText(host, string11, 16, host.palette.primaryText, 24));
                    layout3.addView(disclosureButtonCreateRow4, host.buttonParams(12, 60));
                }
                return unit;
            default:
                LinearLayout layout4 = (LinearLayout) obj;
                layout4.getClass();
                String string12 = host.getString(R.string.connect_with_usb);
                string12.getClass();
                // The USB branch follows kind 2's pattern, but its button runs
                // ActivityActionHandler kind 2 and the Fisker label uses the STEP_USB icon.
                DisclosureButton disclosureButtonCreateRow5 = host.createButton(string12, false, new ActivityActionHandler(2, host));
                if (fiskerVariant) {
                    String string13 = host.getString(R.string.connect_with_usb);
                    string13.getClass();
                    disclosureButtonCreateRow5.setText(ColorSchemes.iconLabel(host, string13, IconId.STEP_USB.iconRes, disclosureButtonCreateRow5.getCurrentTextColor(), 22));
                }
                if (fiskerVariant) {
                    String string14 = host.getString(R.string.fisker_usb_hint);
                    string14.getClass();
                    SettingsActivity.addHintRow(host, layout4, string14, disclosureButtonCreateRow5);
                } else {
                    String string15 = host.getString(R.string.use_a_usb_data_cable_and_the_car_s_usb_data_port_unlock_yo);
                    string15.getClass();
                    layout4.addView(SettingsActivity.createText(host, string15, 16, host.palette.primaryText, 24));
                    layout4.addView(disclosureButtonCreateRow5, host.buttonParams(12, 60));
                }
                return unit;
        }
    }
}
