/*
 * Builds two parts of the settings screen into a LinearLayout supplied by the caller: connection
 * options, and the USB port illustration with the charging current choice. Both builders read
 * SharedPreferences, permission state and FiskerCanReader.INSTANCE.isDetected() to pick rows and
 * initial values, then hand rows to SettingsActivity helpers with callback objects that handle
 * later user changes. Each builder returns c53.a when every row is added, and null if a switch
 * meets an enum constant it does not list. Choice rows are built from one ordered list, so each
 * label, icon and selected index refers to the same position.
 */
package com.evvelin.xcertplay;

import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import unnamed.c53;
import unnamed.ds;
import unnamed.es;
import unnamed.u10;
import unnamed.xs1;
import unnamed.z50;
import unnamed.zq0;

/**
 * Builds sections of the settings screen: the connection options and the
 * USB charging current choice.
 */
public final class AudioSettingsPage implements zq0 {

    /**
     * Used for strings, preferences, dp conversion and palette colours, and as the owner of every
     * row and button built here.
     */
    public final SettingsActivity activity;

    /**
     * Connection options. On a Fisker vehicle this adds the boot launch and startup rows,
     * otherwise the USB auto-confirm and boot start repair controls.
     */
    private final Object buildConnectionSection(Object container) {
        // The container must be a LinearLayout, or this cast throws ClassCastException before
        // anything is added.
        LinearLayout parent = (LinearLayout) container;
        FiskerCanReader fiskerReader = FiskerCanReader.INSTANCE;
        String title = activity.getString(R.string.connect_when_diplay_opens);
        String desc = activity.getString(R.string.default_connection_description);
        SettingsToggleHandler onAutoToggle = new SettingsToggleHandler(activity, false, 17);
        // With nothing stored under "auto_connect", the default is the detection result, so the
        // toggle starts on when isDetected() is true and off otherwise.
        SettingsActivity.addToggleRow(activity, parent, title, desc, activity.getSharedPreferences("diplay", 0).getBoolean("auto_connect", fiskerReader.isDetected()), false, null, onAutoToggle, 48);

        String title1 = activity.getString(R.string.connect_when_iphone_bluetooth_connects);
        // The extra text from settings_fisker_bluetooth_page is passed to u10.j only when
        // isDetected() is true; otherwise an empty string is passed.
        String desc1 = u10.j(activity.getString(R.string.connect_when_iphone_bluetooth_connects_description), fiskerReader.isDetected() ? xs1.i(" ", activity.getString(R.string.settings_fisker_bluetooth_page)) : "");
        // Like "auto_connect", this preference defaults to the detection result when nothing is
        // stored.
        boolean isChecked = activity.getSharedPreferences("diplay", 0).getBoolean("connect_on_phone_bluetooth", fiskerReader.isDetected());
        SettingsToggleHandler onBtToggle = new SettingsToggleHandler(activity, false, 18);
        SettingsActivity.addToggleRow(activity, parent, title1, desc1, isChecked, false, null, onBtToggle, 48);

        // This order fixes row order: labels, icons and the selected index below are all positions
        // in this list, so all three loops must follow it.
        List<ConnectionMode> entries = es.Q(new ConnectionMode[]{ConnectionMode.WIRELESS, ConnectionMode.USB, ConnectionMode.LAST_USED});
        String connLabel = activity.getString(R.string.default_connection_mode);
        ArrayList arrayList = new ArrayList(es.r(entries));
        for (ConnectionMode connectionMode : entries) {
            int labelRes;
            switch (connectionMode) {
                case WIRELESS:
                    labelRes = R.string.default_connection_wireless;
                    break;
                case USB:
                    labelRes = R.string.default_connection_usb;
                    break;
                case LAST_USED:
                    labelRes = R.string.default_connection_last_used;
                    break;
                default:
                    // Each constant in entries needs a case, or the whole section is abandoned and
                    // null is returned instead of c53.a.
                    z50.d();
                    return null;
            }
            arrayList.add(activity.getString(labelRes));
        }
        String savedMode = activity.getSharedPreferences("diplay", 0).getString("default_connection_mode", null);
        // Look up the stored mode by its key; nothing stored or unknown falls back to "last used".
        ConnectionMode pref = null;
        Iterator iterator = ConnectionMode.ENTRIES.iterator();
        while (iterator.hasNext()) {
            ConnectionMode mode = (ConnectionMode) iterator.next();
            // Calling equals on the key means a null savedMode never matches, so a missing
            // preference reaches the fallback below without a NullPointerException.
            if (mode.key.equals(savedMode)) {
                pref = mode;
                break;
            }
        }
        if (pref == null) {
            pref = ConnectionMode.LAST_USED;
        }
        // With the list above, WIRELESS gives index 0, USB gives 1, and a missing or unknown
        // stored key gives LAST_USED at index 2.
        int selected = entries.indexOf(pref);
        ArrayList arrayList2 = new ArrayList(es.r(entries));
        // Icons are added in the same order as the labels, so label and icon at each index
        // describe the same mode.
        for (ConnectionMode mode : entries) {
            IconId icon;
            switch (mode) {
                case LAST_USED:
                    icon = IconId.OPTION_LAST_USED;
                    break;
                case WIRELESS:
                    icon = IconId.STEP_WIFI;
                    break;
                case USB:
                    icon = IconId.STEP_USB;
                    break;
                default:
                    z50.d();
                    return null;
            }
            arrayList2.add(Integer.valueOf(icon.resId));
        }
        // The callback receives entries, the same list the labels, icons and selected index came
        // from.
        SettingsActivity.addChoiceRow(activity, parent, connLabel, arrayList, selected, null, arrayList2, null, null, new SettingsAction3(1, activity, entries), 2000);

        int i = R.string.availability_depends_on_your_head_unit_s_startup_settings;
        ResumeMusicAction autoReady = new ResumeMusicAction(19, activity);
        ResumeMusicAction bootReady = new ResumeMusicAction(20, activity);
        DeferredValue isBootEnabled = new DeferredValue(16);
        SettingsToggleHandler onBootToggle = new SettingsToggleHandler(activity, false, 19);
        activity.addStartupRow(parent, R.string.open_after_the_car_starts, i, autoReady, bootReady, isBootEnabled, onBootToggle);

        boolean createPopUp = false;
        // This branch runs only when no vehicle is detected; it builds the USB auto-confirm and
        // repair controls and returns early, so the rows after it are built only when a vehicle is
        // detected.
        if (!(
                FiskerCanReader.INSTANCE.isDetected()
        )) {
            // The toggle's state comes from whether the ACCESSIBILITY permission is granted, not
            // from a stored preference, so it shows the permission state each time this section is
            // built.
            boolean isUsbConfirmed = PermissionKind.ACCESSIBILITY.isGranted(activity);
            String connMode = activity.getString(R.string.usb_auto_confirm_title);
            String usbConfirmHint = AndroidUtils.formatDescription(R.string.usb_auto_confirm_subtitle, activity, connMode);
            // createPopUp is never changed from false, so this handler, the toggle row and the
            // repair button all get false for that argument.
            SettingsToggleHandler onUsbConfirmToggle = new SettingsToggleHandler(activity, createPopUp, 20);
            SettingsActivity.addToggleRow(activity, parent, connMode, usbConfirmHint, isUsbConfirmed, createPopUp, null, onUsbConfirmToggle, 48);
            String text;
            // When access is already granted only an informational hint is shown; otherwise a
            // button with the ADB icon is offered in its place.
            if (isUsbConfirmed) {
                text = activity.getString(R.string.usb_auto_confirm_active_hint);
                TextView boundText = SettingsActivity.createText(activity, text, 14, activity.palette.activeText, 24);
                boundText.setPadding(0, activity.dp(4), 0, activity.dp(8));
                parent.addView(boundText);
            } else {
                text = activity.getString(R.string.btn_auto_apply_permissions);
                SettingsButton applyButton = activity.createButton(text, true, new ResumeMusicAction(21, activity));
                activity.setButtonIcon(applyButton, IconId.ADB.resId);
                parent.addView(applyButton, activity.buttonLayoutParams(8, 54));
            }
            // The repair button and its description are added whatever the permission state.
            text = activity.getString(R.string.boot_start_repair);
            SettingsButton repairButton = activity.createButton(text, createPopUp, new ResumeMusicAction(22, activity));
            parent.addView(repairButton, activity.buttonLayoutParams(6, 56));

            text = activity.getString(R.string.boot_start_repair_desc);
            TextView boundText1 = SettingsActivity.createText(activity, text, 14, activity.palette.secondaryText, 24);
            boundText1.setPadding(0, activity.dp(8), 0, activity.dp(6));
            parent.addView(boundText1);
            return c53.a;
        }
        boolean bootLaunchEnabled = SettingsHelper.isBootLaunchEnabled(activity);
        boolean bootLaunchGranted = Permission.BOOT_LAUNCH.isGranted(activity);
        int sdkInt = Build.VERSION.SDK_INT;
        // The warning and both buttons appear only if boot launch is enabled, BOOT_LAUNCH is not
        // granted and the device runs API level 29 or higher; if any condition fails, none are
        // added.
        if (bootLaunchEnabled && !bootLaunchGranted && sdkInt >= 29) {
            String text = activity.getString(R.string.settings_fisker_boot_launch_needs_overlay);
            TextView boundText = SettingsActivity.createText(activity, text, 14, activity.palette.warningText, 24);
            String buttonLabel = AndroidUtils.addTextAndGetString(parent, boundText, activity, R.string.btn_open_overlay_setting);
            SettingsButton boundButton = activity.createButton(buttonLabel, false, new SettingsActionTask(activity, false, 14));
            activity.setButtonIcon(boundButton, IconId.CATEGORY_PERMISSIONS.resId);
            parent.addView(boundButton, activity.buttonLayoutParams(8, 54));
            text = activity.getString(R.string.settings_fisker_boot_launch_adb);
            SettingsButton boundButton2 = activity.createButton(text, false, new SettingsActionTask(activity, false, 15));
            // plainMode is set and the label set again after the button is created, so it is drawn
            // in the plain style with the ADB text.
            boundButton2.plainMode = true;
            boundButton2.setText(text);
            parent.addView(boundButton2, activity.buttonLayoutParams(8, 54));
        }

        CarPlaySettings canDataProvider = CarPlaySettings.INSTANCE;

        String text = activity.getString(R.string.settings_fisker_hold_until_picture);
        SettingsToggleHandler2 onHoldUntilPictureToggle = new SettingsToggleHandler2(27, activity);
        String description = AndroidUtils.formatDescription(R.string.settings_fisker_hold_until_picture_description, activity, text);
        // This flag lives in the "fisker_settings" file, not "diplay", and defaults to true when
        // nothing is stored.
        boolean isChecked2 = activity.getSharedPreferences("fisker_settings", 0).getBoolean("hold_until_picture", true);
        SettingsActivity.addToggleRow(activity, parent, text, description, isChecked2, createPopUp, activity.loadIllustration(R.drawable.settings_illus_connection_steps), onHoldUntilPictureToggle, 16);

        text = activity.getString(R.string.settings_fisker_black_start);
        SettingsActivity.addOptionRow(activity, parent, text, "", 2, new SettingsActionTask(3, activity), new SettingsToggleHandler2(28, activity), new CallbackDispatcher(3), null, null, null, null, null, 3968);

        String title5 = activity.getString(R.string.settings_fisker_end_at_power_off);
        String description1 = AndroidUtils.formatDescription(R.string.settings_fisker_end_at_power_off_description, activity, title5);
        // Shown with the settings_illus_parked_car drawable; the SettingsActionTask and
        // SettingsToggleHandler2 arguments are the callbacks for this row.
        SettingsActivity.addIllustratedToggleRow(activity, parent, title5, description1,
                true, new SettingsActionTask(4, activity),
                new SettingsToggleHandler2(29, activity), R.drawable.settings_illus_parked_car, null, null, 384);
        return c53.a;
    }

    /** Adds the Fisker USB port illustration (on Fisker vehicles) and the USB charging current choice. */
    private final Object BuildUsbSection(Object container) {
        LinearLayout b = (LinearLayout) container;
        // The port illustration and its note are added only when a vehicle is detected; the
        // charging choice below is always built.
        if (FiskerCanReader.INSTANCE.isDetected()) {
            ImageView oceanPorts = new ImageView(activity);
            oceanPorts.setImageResource(R.drawable.fisker_usb_ports);
            oceanPorts.setAdjustViewBounds(true);
            oceanPorts.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the picture
            // and the note text below carries its meaning.
            oceanPorts.setImportantForAccessibility(2 /* IMPORTANT_FOR_ACCESSIBILITY_NO */);
            LinearLayout.LayoutParams portLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            portLp.bottomMargin = activity.dp(8);
            b.addView(oceanPorts, portLp);
            String portsNote = activity.getString(R.string.settings_fisker_usb_ports);
            TextView portsNoteView = SettingsActivity.createText(activity, portsNote, 14, activity.palette.secondaryText, 24);
            portsNoteView.setPadding(0, 0, 0, activity.dp(16));
            b.addView(portsNoteView);
            // searchableLabels may be null, so the ports note is recorded for search only when
            // that list exists.
            if (activity.searchableLabels != null) {
                activity.searchableLabels.add(activity.getString(R.string.settings_fisker_usb_ports));
            }
        }
        List<ChargingCurrent> values = ds.i1(ChargingCurrent.ENTRIES);
        String title = activity.getString(R.string.settings_usb_charging);
        ArrayList subLabels = new ArrayList(es.r(values));
        for (ChargingCurrent value : values) {
            // One decimal, in the display locale.
            NumberFormat amps = NumberFormat.getNumberInstance(activity.getResources().getConfiguration()
                    .getLocales().get(0));
            // Minimum and maximum fraction digits are both 1, so 1500 mA formats as "1.5" (or
            // "1,5" in a comma locale) and 2000 mA as "2.0", never "2".
            amps.setMinimumFractionDigits(1);
            amps.setMaximumFractionDigits(1);
            subLabels.add(activity.getString(R.string.settings_usb_charging_amps, amps.format(value.milliamps / 1000.0)));
        }
        // List.indexOf returns -1 when the stored current is not in values; otherwise this is its
        // position in the same order as subLabels and choiceIcons.
        int currentIndex = values.indexOf(SettingsHelper.getUsbChargingCurrent(activity));
        List<String> cardLabels = es.Q(new String[]{activity.getString(R.string.settings_usb_charging_low),
                activity.getString(R.string.settings_usb_charging_reduced),
                activity.getString(R.string.settings_usb_charging_normal)});
        ArrayList choiceIcons = new ArrayList(es.r(values));
        // Icons follow the order of values, matching subLabels index by index.
        for (ChargingCurrent value : values) {
            IconId icon;
            switch (value) {
                case NORMAL:
                    icon = IconId.OPTION_CHARGING_NORMAL;
                    break;
                case REDUCED:
                    icon = IconId.OPTION_CHARGING_REDUCED;
                    break;
                case LOW:
                    icon = IconId.OPTION_CHARGING_LOW;
                    break;
                default:
                    // As in the connection section, an unlisted constant stops the build and null
                    // is returned instead of c53.a.
                    z50.d();
                    return null;
            }
            choiceIcons.add(Integer.valueOf(icon.resId));
        }
        // The callback gets values, the list whose order produced subLabels, choiceIcons and
        // currentIndex.
        SettingsActivity.addChoiceRow(activity, b, title, subLabels, currentIndex, cardLabels, choiceIcons, null, null,
                new SettingsAction3(6, activity, values), 1984);
        return c53.a;
    }
}
