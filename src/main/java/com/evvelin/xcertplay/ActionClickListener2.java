/*
 * Handles clicks on settings rows by running the action picked by kind, with first and second
 * holding the objects that action needs. Kinds 0 and 3 open the audio channel picker for media and
 * navigation. Kind 1 builds the ambient light threshold dialog, kind 2 applies two text fields,
 * kind 4 opens the Wi-Fi Direct channel list, and kind 5 checks usage access. Any other kind opens
 * the light or dark wallpaper chooser. Each branch casts first and second to its own types, so a
 * caller must pair kind with matching objects or the cast fails.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.graphics.Bitmap;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.network.WifiDirectChannels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ActionDispatcher;
import unnamed.ChannelCallback;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.SafeAreaHelperHolder;
import unnamed.SwitchedLambda;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 5 each have a branch, and every other value falls
     * through to the wallpaper chooser.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final SettingsActivity activity;

    /**
     * Fixes kind at 2, so the two fields go straight to applyChannelInputs on click.
     */
    public ActionClickListener2(EditText channelField, EditText offsetField, SettingsActivity settingsActivity) {
        this.kind = 2;
        this.first = channelField;
        this.second = offsetField;
        this.activity = settingsActivity;
    }

    public ActionClickListener2(SettingsActivity settingsActivity, Object first, Object second, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Object first = this.first;
        SettingsActivity settingsActivity = this.activity;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                ListRowView rowView = (ListRowView) first;
                SettingsActionDispatcher updateDisplay = (SettingsActionDispatcher) second;
                int channel = SettingsHelper.mediaChannel(settingsActivity);
                String mediaLabel = settingsActivity.getString(R.string.contrib_audio_home_media_channel_label);
                // The picker starts at the stored media channel, and the same value goes into
                // ChannelCallback with the row and dispatcher; this branch passes false where the
                // navigation branch passes true.
                settingsActivity.showChannelPicker(mediaLabel, channel, false, new ChannelCallback(settingsActivity, channel, rowView, updateDisplay, 4));
                return;
            case 1:
                String dialogTitle = (String) first;
                DisclosureButton disclosureButton = (DisclosureButton) second;
                LinearLayout layout = settingsActivity.createDialogLayout();
                layout.setPadding(settingsActivity.dp(24), settingsActivity.dp(8), settingsActivity.dp(24), settingsActivity.dp(8));
                EditText editText = new EditText(ActivityHolder.themedContext(settingsActivity));
                editText.setSingleLine();
                // Input type 2 is the number class, so the field takes digits, and it starts with
                // the stored threshold.
                editText.setInputType(2);
                editText.setText(String.valueOf(SettingsHelper.ambientThreshold(settingsActivity).threshold));
                layout.addView(editText);
                String hint = settingsActivity.getString(R.string.ambient_light_threshold_hint);
                layout.addView(SettingsActivity.createText(settingsActivity, hint, 14, settingsActivity.palette.secondaryText, 24));
                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(settingsActivity).setTitle(dialogTitle).setView(layout).setPositiveButton(settingsActivity.getString(R.string.save), null);
                ActivityHolder.styleButton(builder, -2);
                // All three buttons get null listeners here; DialogShowListener3 is given the
                // dialog, the field, the disclosure button and the title once the dialog is shown.
                AlertDialog create = builder.setNegativeButton(settingsActivity.getString(R.string.cancel), null).setNeutralButton(settingsActivity.getString(R.string.ambient_light_reset_defaults), null).create();
                create.setOnShowListener(new DialogShowListener3(create, editText, disclosureButton, settingsActivity, dialogTitle));
                SettingsActivity.showWithLayout(create, layout);
                return;
            case 2:
                SettingsActivity.applyChannelInputs((EditText) first, (EditText) second, settingsActivity);
                return;
            case 3:
                ListRowView rowView2 = (ListRowView) first;
                SettingsActionDispatcher updateDisplay2 = (SettingsActionDispatcher) second;
                int channel2 = SettingsHelper.navChannel(settingsActivity);
                String navLabel = settingsActivity.getString(R.string.contrib_audio_home_nav_channel_label);
                settingsActivity.showChannelPicker(navLabel, channel2, true, new ChannelCallback(settingsActivity, channel2, rowView2, updateDisplay2, 3));
                return;
            case 4:
                DisclosureButton disclosureButton2 = (DisclosureButton) first;
                DisplaySettingsHandler displaySettingsHandler = (DisplaySettingsHandler) second;
                // The list holds 0 first, then every band code, then every valid channel; labels,
                // the selected index and the dispatcher all use this one list, so their positions
                // match.
                List<Integer> channels = Collections2.plus(Collections2.plus(Collections2.listOf(0), WifiDirectChannels.bandCodes), WifiDirectChannels.validChannels);
                int selected = SettingsHelper.getWifiDirectChannel(settingsActivity);
                String channelTitle = settingsActivity.getString(R.string.wifi_direct_channel_title);
                ArrayList items = new ArrayList(Collections2.sizeHint(channels));
                Iterator<Integer> it = channels.iterator();
                while (it.hasNext()) {
                    items.add(settingsActivity.channelLabel(it.next()));
                }
                // indexOf gives -1 when the stored channel is not in the list, and that -1 is
                // passed on as it is.
                int indexOf = channels.indexOf(Integer.valueOf(selected));
                ActionDispatcher actionDispatcher = new ActionDispatcher(channels, settingsActivity, disclosureButton2, displaySettingsHandler, 11);
                settingsActivity.showOptionDialog(disclosureButton2, channelTitle, items, indexOf, EmptyIterable.INSTANCE, false, actionDispatcher);
                return;
            case 5:
                AlertDialog dialog = (AlertDialog) first;
                TextView statusText = (TextView) second;
                AppOpsManager appOpsManager = settingsActivity.getSystemService(AppOpsManager.class);
                int myUid = Process.myUid();
                String packageName = settingsActivity.getPackageName();
                // Mode 0 is MODE_ALLOWED, meaning usage access is granted for this uid and
                // package; checkOpNoThrow reports a mode instead of throwing.
                if (appOpsManager.checkOpNoThrow("android:get_usage_stats", myUid, packageName) == 0) {
                    // Once access is granted, the automatic map is turned on and the cluster
                    // layout setting is written before the dialog is dismissed and the UI is
                    // refreshed.
                    SettingsHelper.setAutomaticMapEnabled(settingsActivity, true);
                    Set settingKeys = RootAccess.entries;
                    RootAccess.writeSetting(settingsActivity, "diplay_cluster_layout", 0, "automatic", true);
                    dialog.dismiss();
                    settingsActivity.updateClusterMapUi();
                    String enabledMessage = settingsActivity.getString(R.string.automatic_map_enabled_open_the_cluster_map_card_or_select);
                    FiskerSupport.showToast(settingsActivity, enabledMessage, true);
                    settingsActivity.refreshUi();
                } else {
                    // Without access the dialog stays open and only its status text changes, so
                    // the user can click again after running the command.
                    statusText.setText(settingsActivity.getString(R.string.still_waiting_for_usage_access_check_that_the_command_ran));
                }
                return;
            default:
                PictureImageView thumb = (PictureImageView) first;
                WallpaperVariant variant = (WallpaperVariant) second;
                HomeBackgroundStore homeBackgroundStore = HomeBackgroundStore.INSTANCE;
                // 1 when a custom image file exists for this variant, otherwise 0.
                int hasCustom = HomeBackgroundStore.getCustomBackgroundFile(settingsActivity, variant) != null ? 1 : 0;
                String defaultLabel = settingsActivity.getString(variant == WallpaperVariant.LIGHT ? R.string.settings_fisker_home_wallpaper_default_light : R.string.settings_fisker_home_wallpaper_default);
                CharSequence defaultOption = defaultLabel;
                String variantTitle = settingsActivity.getString(variant == WallpaperVariant.LIGHT ? R.string.settings_fisker_wallpaper_light : R.string.settings_fisker_wallpaper_dark);
                String chooseLabel = settingsActivity.getString(R.string.settings_fisker_home_wallpaper_choose);
                SpannableStringBuilder chooseOption = settingsActivity.accentText(chooseLabel);
                // 48 dp in pixels; at density 2.0 the thumbnail is decoded at 96.
                int thumbSize = (int) (48.0f * settingsActivity.getResources().getDisplayMetrics().density);
                Bitmap thumbnail = HomeBackgroundStore.decodeBackground(settingsActivity, thumbSize, null, variant);
                // When decoding returns no bitmap, the default option stays plain text; otherwise
                // it shows the thumbnail as a rounded icon next to its label.
                if (thumbnail != null) {
                    int spanMode = DrawableSpan.defaultValue;
                    defaultOption = UiHelper.withIcon(settingsActivity, new RoundedImageDrawable(thumbnail, null, 0, 0, settingsActivity.getResources().getDisplayMetrics().density), defaultLabel);
                }
                // Option 0 is the choose entry and option 1 is the default; hasCustom ^ 1 selects
                // 0 when a custom image exists and 1 when none does.
                settingsActivity.showOptionDialog(thumb, variantTitle, Collections2.listOfAll(new CharSequence[]{chooseOption, defaultOption}), hasCustom ^ 1, Collections2.setOf(0), true, new SwitchedLambda(24, settingsActivity, variant));
                return;
        }
    }
}
