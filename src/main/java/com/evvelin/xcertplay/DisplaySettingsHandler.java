/*
 * Serves as one callback object for many settings controls. The kind passed to a constructor picks
 * one branch of invoke, and that branch casts the argument to the type its control delivers:
 * Boolean for toggles, Integer for sliders and pickers, String for text, or a search result. Many
 * branches write the value into one of several SharedPreferences files, sometimes after clamping
 * or rounding it, and then ask the shared SettingsActivity to refreshUi so the screen shows the
 * change. Other branches build views, format labels or return strings for the caller to show.
 * Because the cast depends on kind, a value of the wrong type for the kind throws
 * ClassCastException.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.coastplay.R;

import java.util.List;

import unnamed.f9;
import unnamed.EmptySetValue;
import unnamed.MathUtils;
import unnamed.x21;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.ClusterSongDisplay;
import com.evvelin.xcertplay.hud.HudDeviceFinder;
import com.evvelin.xcertplay.hud.HudManager;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.airplay.SettingRanges;
import com.evvelin.xcertplay.settings.SettingFields;
import com.evvelin.xcertplay.update.UpdateState;
import unnamed.c53;

public final class DisplaySettingsHandler implements UnaryFunction {
    /**
     * Branch selector for invoke; it is final, so one instance always drives the same setting.
     */
    public final int kind;
    /**
     * Activity whose preferences, dialogs and refreshUi the branches use; the handler keeps it for
     * its own lifetime.
     */
    public final SettingsActivity activity;

    /**
     * General constructor; kind must match the type the control will pass to invoke, e.g. kind 17
     * expects an Integer percentage.
     */
    public DisplaySettingsHandler(int kind2, SettingsActivity activity2) {
        this.kind = kind2;
        this.activity = activity2;
        switch (kind2) {
            default:
                CarPlaySettings carPlaySettings = CarPlaySettings.INSTANCE;
        }
    }

    /**
     * Always fixes kind to 19, so this instance only formats the mode-percent label.
     */
    public DisplaySettingsHandler(SettingsSection section, SettingsActivity activity2) {
        this.kind = 19;
        this.activity = activity2;
    }

    /**
     * Takes the kind as its last argument; selected is not stored.
     */
    public DisplaySettingsHandler(SettingsActivity activity2, boolean selected, int kind2) {
        this.kind = kind2;
        this.activity = activity2;
    }

    /**
     * Runs the branch for kind on the given value and returns a built view, a string to show, a
     * SettingFields record, or the shared c53.a value used by the branches that only have side
     * effects.
     */
    @Override
    public final Object invoke(Object obj) {
        int kind2 = this.kind;
        // Interface size that case 18 stores when the chosen step is 0.
        int defaultPercent = 100;
        // Serves as the clickable and focusable flag in case 4 and as the full-size flag in case
        // 17, where it is cleared unless the percent is exactly 100; it is a fresh local on every
        // call.
        boolean z = true;
        switch (kind2) {
            case 0:
                SettingsActivity settingsActivity = this.activity;
                Object value = obj;
                // True reports the wallpaper change; false only dismisses a dialog still held in
                // pendingDialog and does nothing when there is none.
                if (((Boolean) value).booleanValue()) {
                    settingsActivity.notifyWallpaperChanged();
                } else {
                    AlertDialog pending = settingsActivity.pendingDialog;
                    if (pending != null) {
                        pending.dismiss();
                    }
                }
                return c53.a;
            case 1:
                SettingsActivity settingsActivity2 = this.activity;
                Object value2 = obj;
                if (((Boolean) value2).booleanValue()) {
                    // Pairing starts only when no phone_address is stored yet, so turning the
                    // toggle on with a known phone changes nothing here.
                    if (settingsActivity2.getSharedPreferences("diplay", 0).getString("phone_address", (String) null) == null) {
                        settingsActivity2.startPhonePairing();
                    }
                } else {
                    // Turning the toggle off clears connect_on_phone_bluetooth first, refreshes
                    // the screen, then shows a dialog about nearby-devices access.
                    settingsActivity2.getSharedPreferences("diplay", 0).edit().putBoolean("connect_on_phone_bluetooth", false).apply();
                    settingsActivity2.refreshUi();
                    String string = settingsActivity2.getString(R.string.nearby_devices);
                    String string2 = settingsActivity2.getString(R.string.allow_nearby_devices_so_diplay_can_connect_to_your_paired);
                    settingsActivity2.showInfoDialog(string, string2);
                }
                return c53.a;
            case 2:
                SettingsActivity settingsActivity3 = this.activity;
                UpdateState updateState = (UpdateState) obj;
                // The update state is not applied here; it is wrapped in a ServerTask of kind 1
                // and handed to runOnUi.
                settingsActivity3.runOnUi(new ServerTask(1, settingsActivity3, updateState));
                return c53.a;
            case 3:
                SettingsActivity settingsActivity4 = this.activity;
                String str = (String) obj;
                FiskerSupport.showToast(settingsActivity4, str, true);
                return c53.a;
            case 4:
                SettingsActivity settingsActivity5 = this.activity;
                Object value3 = obj;
                FrameLayout frameLayout = new FrameLayout(settingsActivity5);
                frameLayout.setTag("home-wallpaper-thumbnail");
                LinearLayout linearLayout = new LinearLayout(settingsActivity5);
                linearLayout.setOrientation(0);
                linearLayout.setGravity(16);
                // The toggle row sits on the left and the thumbnail to its right; the Boolean
                // picks the dark variant when true and the light one when false.
                linearLayout.addView(SettingsActivity.createToggleRow(settingsActivity5, ((Boolean) value3).booleanValue()), new LinearLayout.LayoutParams(-2, -2));
                WallpaperVariant variant = ((Boolean) value3).booleanValue() ? WallpaperVariant.DARK : WallpaperVariant.LIGHT;
                // Thumbnail size is 48 dp in pixels, e.g. 96 px at density 2.0; the cast drops any
                // fraction.
                int dp = (int) (((float) 48) * settingsActivity5.getResources().getDisplayMetrics().density);
                HomeBackgroundStore homeBackgroundStore = HomeBackgroundStore.INSTANCE;
                Bitmap bitmap = HomeBackgroundStore.loadThumbnail(settingsActivity5, dp, HomeBackgroundStore.customWallpaper(settingsActivity5, variant), variant);
                // A 1x1 placeholder keeps the drawable valid when no thumbnail can be loaded.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                View pictureImageView = new PictureImageView(settingsActivity5, new RoundedImageDrawable(bitmap, null, 0, 0, settingsActivity5.getResources().getDisplayMetrics().density));
                // These tags tell the light and dark thumbnails apart from the outer
                // home-wallpaper-thumbnail frame.
                pictureImageView.setTag(variant == WallpaperVariant.LIGHT ? "home-wallpaper-light-thumbnail" : "home-wallpaper-dark-thumbnail");
                pictureImageView.setClickable(z);
                pictureImageView.setFocusable(z);
                pictureImageView.setImportantForAccessibility(1);
                pictureImageView.setForeground(settingsActivity5.getSelectableForeground());
                String string3 = settingsActivity5.getString(variant == WallpaperVariant.LIGHT ? R.string.settings_fisker_wallpaper_light : R.string.settings_fisker_wallpaper_dark);
                String string4;
                // The spoken description pairs the variant label with whether a custom wallpaper
                // is set, e.g. the light label plus the default-light text when none is stored.
                if (HomeBackgroundStore.customWallpaper(settingsActivity5, variant) != null) {
                    string4 = settingsActivity5.getString(R.string.settings_fisker_home_wallpaper_custom);
                } else {
                    string4 = settingsActivity5.getString(variant == WallpaperVariant.LIGHT ? R.string.settings_fisker_home_wallpaper_default_light : R.string.settings_fisker_home_wallpaper_default);
                }
                pictureImageView.setContentDescription(string3 + ", " + string4);
                // The listener is built with the variant, so it knows which thumbnail was tapped.
                pictureImageView.setOnClickListener(new ActionClickListener2(settingsActivity5, pictureImageView, variant, 6));
                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                marginLayoutParams.setMarginStart(settingsActivity5.dp(12));
                linearLayout.addView(pictureImageView, marginLayoutParams);
                frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(-2, -2, 17));
                return frameLayout;
            case 5:
                // Returns only the toggle row, without the thumbnail that case 4 adds.
                return SettingsActivity.createToggleRow(this.activity, ((Boolean) obj).booleanValue());
            case 6:
                SettingsActivity settingsActivity6 = this.activity;
                Object value4 = obj;
                x21 config = SettingsHelper.config;
                // Cases 6 to 8 each write one Boolean into the xcertplay_airplay file under a
                // different audio-focus key and then refresh.
                AndroidUtils.putBoolean(settingsActivity6, "xcertplay_airplay", 0, "disable_media_key_audio_focus", ((Boolean) value4).booleanValue());
                settingsActivity6.refreshUi();
                return c53.a;
            case 7:
                SettingsActivity settingsActivity7 = this.activity;
                Object value5 = obj;
                x21 config2 = SettingsHelper.config;
                AndroidUtils.putBoolean(settingsActivity7, "xcertplay_airplay", 0, "audio_focus_auto_yield", ((Boolean) value5).booleanValue());
                settingsActivity7.refreshUi();
                return c53.a;
            case 8:
                SettingsActivity settingsActivity8 = this.activity;
                Object value6 = obj;
                x21 config3 = SettingsHelper.config;
                AndroidUtils.putBoolean(settingsActivity8, "xcertplay_airplay", 0, "navigation_prompt_audio_focus", ((Boolean) value6).booleanValue());
                settingsActivity8.refreshUi();
                return c53.a;
            case 9:
                SettingsActivity settingsActivity25 = this.activity;
                // Only the Integer 1 selects the HUD output; every other value, such as 2 or -1,
                // is treated as 0.
                int selection = ((Integer) obj).intValue() == 1 ? 1 : 0;
                // While outputSwitchBlocked is set, the call is ignored and no state changes.
                if (!settingsActivity25.outputSwitchBlocked) {
                    synchronized (settingsActivity25.outputLock) {
                        // The generation is bumped under outputLock, the same lock held around
                        // setHudOutput. Both ready flags are reset before either branch runs, so
                        // they are reset even when the HUD branch ends by only requesting a
                        // device.
                        settingsActivity25.outputGeneration++;
                    }
                    settingsActivity25.outputReady = false;
                    settingsActivity25.outputStarted = false;
                    if (selection == 0) {
                        settingsActivity25.setOutputActive(false);
                        synchronized (settingsActivity25.outputLock) {
                            HudOverlayChecker.setHudOutput(settingsActivity25, false);
                        }
                        // Switching away from the HUD drops the current session, track, pending
                        // items and last selection before refreshing.
                        settingsActivity25.currentSession = null;
                        settingsActivity25.currentTrack = null;
                        settingsActivity25.pendingItems = EmptySetValue.INSTANCE;
                        settingsActivity25.lastSelection = null;
                        settingsActivity25.refreshUi();
                        // The assignment records mirroring availability in mirroringActive, and
                        // mirroring starts only when it is true.
                        if (settingsActivity25.mirroringActive = settingsActivity25.isMirroringAvailable()) {
                            settingsActivity25.startMirroring();
                        }
                    } else if (HudDeviceFinder.Companion.find(settingsActivity25) == null) {
                        settingsActivity25.requestHudDevice(true);
                    } else {
                        synchronized (settingsActivity25.outputLock) {
                            HudOverlayChecker.setHudOutput(settingsActivity25, true);
                        }
                        settingsActivity25.currentSession = null;
                        settingsActivity25.currentTrack = null;
                        settingsActivity25.pendingItems = EmptySetValue.INSTANCE;
                        // Unlike the off path, lastSelection is kept here, and the output is
                        // restarted before the refresh.
                        settingsActivity25.restartOutput();
                        settingsActivity25.refreshUi();
                        if (settingsActivity25.isMirroringAvailable()) {
                            settingsActivity25.startHudOutput();
                        }
                    }
                }
                return c53.a;
            case 10:
                SettingsActivity settingsActivity9 = this.activity;
                String str2 = (String) obj;
                List list = CarButtons.pulseImages;
                // The name is trimmed and cut to at most 24 characters, e.g. "  My Car  " becomes
                // "My Car".
                String name = StringsKt.take(24, StringsKt.trim(str2).toString());
                SharedPreferences.Editor edit = settingsActivity9.getSharedPreferences("fisker_settings", 0).edit();
                // An empty or all-blank name removes car_button_name instead of storing an empty
                // string.
                if (name.length() == 0) {
                    edit.remove("car_button_name");
                } else {
                    edit.putString("car_button_name", name);
                }
                edit.apply();
                // Returns the name as CarButtons resolves it for the selected car model, read
                // after the edit was applied.
                String resolveButtonName = CarButtons.resolveButtonName(settingsActivity9, SettingsHelper.selectedCarModel(settingsActivity9));
                settingsActivity9.refreshUi();
                return resolveButtonName;
            case 11:
                SettingsActivity settingsActivity10 = this.activity;
                Object value7 = obj;
                List outputKeys = HudOverlayChecker.outputKeys;
                // Enabling stores the flag, starts mirroring, then tells ClusterSongDisplay;
                // disabling skips mirroring but still updates the display and refreshes.
                AndroidUtils.putBoolean(settingsActivity10, "diplay_byd_outputs", 0, "cluster_song", ((Boolean) value7).booleanValue());
                if (((Boolean) value7).booleanValue()) {
                    settingsActivity10.startMirroring();
                }
                boolean hudEnabled = HudManager.standalone;
                ClusterSongDisplay.setEnabled(((Boolean) value7).booleanValue());
                settingsActivity10.refreshUi();
                return c53.a;
            case 12:
                SettingsActivity settingsActivity11 = this.activity;
                Object value8 = obj;
                List outputKeys2 = HudOverlayChecker.outputKeys;
                // Only stores the gate flag; no refresh or display update follows.
                AndroidUtils.putBoolean(settingsActivity11, "diplay_byd_outputs", 0, "cluster_song_gate", ((Boolean) value8).booleanValue());
                return c53.a;
            case 13:
                SettingsActivity settingsActivity12 = this.activity;
                Object value9 = obj;
                List outputKeys3 = HudOverlayChecker.outputKeys;
                AndroidUtils.putBoolean(settingsActivity12, "diplay_byd_outputs", 0, "cluster_song_on_change", ((Boolean) value9).booleanValue());
                boolean hudEnabled2 = HudManager.standalone;
                Object state = ClusterSongDisplay.overlayState;
                Context context = ClusterSongDisplay.appContext;
                // The display is re-enabled from the stored settings through isClusterSongEnabled,
                // and only when ClusterSongDisplay already has an appContext; otherwise just the
                // preference changes.
                if (context != null) {
                    ClusterSongDisplay.setEnabled(HudOverlayChecker.isClusterSongEnabled(context));
                }
                return c53.a;
            case 14:
                this.activity.onOptionToggled((Boolean) obj);
                return c53.a;
            case 15:
                this.activity.onAlternateOptionToggled((Boolean) obj);
                return c53.a;
            case 16:
                SettingsActivity settingsActivity13 = this.activity;
                SettingsSearchResult settingsSearchResult = (SettingsSearchResult) obj;
                // Copies a search result's fields into SettingFields and resolves its category
                // through the activity.
                return new SettingFields(settingsSearchResult.title, settingsSearchResult.values, settingsSearchResult.description, settingsSearchResult.keywords, settingsActivity13.resolveCategory(settingsSearchResult.category));
            case 17:
                CarPlaySettings carPlaySettings = CarPlaySettings.INSTANCE;
                SettingsActivity settingsActivity14 = this.activity;
                // CarPlaySettings clamps the percent before it is stored, and the companion
                // full-size Boolean key is true only when the clamped value is exactly 100.
                int s = CarPlaySettings.clampSizePercent(((Integer) obj).intValue());
                SharedPreferences.Editor editor = CarPlaySettings.prefs(settingsActivity14).edit();
                editor.putInt("carplay_size_percent", s);
                if (s != 100) {
                    z = false;
                }
                editor.putBoolean("fisker_ocean_carplay_size", z);
                editor.apply();
                settingsActivity14.refreshUi();
                return c53.a;
            case 18:
                SettingsActivity settingsActivity15 = this.activity;
                int step = ((Integer) obj).intValue();
                List steps = DisplayScale.steps;
                // Step 0 maps to 100 percent; any other step goes through
                // DisplayScale.percentForStep.
                int percent = step != 0 ? DisplayScale.percentForStep(step) : defaultPercent;
                settingsActivity15.getSharedPreferences("diplay", 0).edit().putInt("interface_size_percent", percent).apply();
                ((HostActions) settingsActivity15.host).refresh();
                return c53.a;
            case 19:
                // Maps a slider index to a percentage as index * 10 + 60, e.g. 0 gives 60, 4 gives
                // 100 and 9 gives 150.
                return this.activity.getString(R.string.settings_mode_percent, new Object[]{Integer.valueOf((((Integer) obj).intValue() * 10) + 60)});
            case 20:
                SettingsActivity settingsActivity16 = this.activity;
                Object value11 = obj;
                settingsActivity16.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("cluster_music_enabled", ((Boolean) value11).booleanValue()).apply();
                settingsActivity16.refreshUi();
                return c53.a;
            case 21:
                SettingsActivity settingsActivity17 = this.activity;
                Object value12 = obj;
                // Only the Integer 1 stores true; any other choice stores false.
                AndroidUtils.putBoolean(settingsActivity17, "xcertplay_airplay", 0, "cluster_music_permanent", ((Integer) value12).intValue() == 1);
                return c53.a;
            case 22:
                CarPlaySettings carPlaySettings2 = CarPlaySettings.INSTANCE;
                SettingsActivity settingsActivity18 = this.activity;
                int intValue = ((Integer) obj).intValue();
                SharedPreferences.Editor editor2 = CarPlaySettings.prefs(settingsActivity18).edit();
                // The pixel count is clamped to 0..240 and rounded to the nearest multiple of 8,
                // with halves rounding up. For example, 37 gives 41 / 8 = 5, so 40; 3 gives 0; 300
                // clamps to 240 and stays 240.
                editor2.putInt("climate_bar_pixels", ((MathUtils.clamp(intValue, 0, 240) + 4) / 8) * 8);
                editor2.apply();
                return c53.a;
            case 23:
                SettingsActivity settingsActivity19 = this.activity;
                Object value13 = obj;
                x21 config4 = SettingsHelper.config;
                // Cases 23 and 24 write speedometer Booleans; only this enable switch refreshes
                // the screen.
                settingsActivity19.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("cluster_speedometer_enabled", ((Boolean) value13).booleanValue()).apply();
                settingsActivity19.refreshUi();
                return c53.a;
            case 24:
                SettingsActivity settingsActivity20 = this.activity;
                Object value14 = obj;
                x21 config5 = SettingsHelper.config;
                AndroidUtils.putBoolean(settingsActivity20, "xcertplay_airplay", 0, "cluster_speedometer_album_color", ((Boolean) value14).booleanValue());
                return c53.a;
            case 25:
                SettingsActivity settingsActivity21 = this.activity;
                Object value15 = obj;
                x21 config6 = SettingsHelper.config;
                // Cases 25 to 28 store the speedometer's x, y, size and opacity after
                // SettingRanges.normalize fits each value into its own range; none of them
                // refresh.
                settingsActivity21.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_speedometer_x", SettingRanges.normalize(((Integer) value15).intValue(), SettingRanges.X_RANGE)).apply();
                return c53.a;
            case 26:
                SettingsActivity settingsActivity22 = this.activity;
                Object value16 = obj;
                x21 config7 = SettingsHelper.config;
                settingsActivity22.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_speedometer_y", SettingRanges.normalize(((Integer) value16).intValue(), SettingRanges.Y_RANGE)).apply();
                return c53.a;
            case 27:
                SettingsActivity settingsActivity23 = this.activity;
                Object value17 = obj;
                x21 config8 = SettingsHelper.config;
                settingsActivity23.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_speedometer_size", SettingRanges.normalize(((Integer) value17).intValue(), SettingRanges.SIZE_RANGE)).apply();
                return c53.a;
            case 28:
                SettingsActivity settingsActivity24 = this.activity;
                Object value18 = obj;
                x21 config9 = SettingsHelper.config;
                settingsActivity24.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_speedometer_opacity", SettingRanges.normalize(((Integer) value18).intValue(), SettingRanges.OPACITY_RANGE)).apply();
                return c53.a;
            default:
                // Every kind outside 0..28, negative ones included, formats the channel summary
                // from the Integer value.
                return this.activity.getString(R.string.wifi_direct_channel_summary, new Object[]{this.activity.formatChannel((Integer) obj)});
        }
    }
}
