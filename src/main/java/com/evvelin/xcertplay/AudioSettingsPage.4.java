/*
 * Builds two groups of settings rows into a LinearLayout that the caller supplies: one group for
 * advanced video, call and audio options, and one for display, split-screen, rotation and
 * side-panel options. Each row reads its starting state from shared preferences or a helper at
 * build time and gets a handler object that reacts to later changes. Which rows exist depends on
 * the API level, on CarPlaySettings.isAvailable(), on resource flags and on stored preferences at
 * the moment of building. So a row that is hidden stays hidden until the page is built again. Both
 * builders return c53.a after appending their rows in a fixed order.
 */
package com.evvelin.xcertplay;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerSettings;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import java.util.List;
import unnamed.ClickAction;
import com.evvelin.xcertplay.DriverRulesHandle;
import unnamed.MultiActionTask;
import unnamed.SwitchedLambda;
import unnamed.c53;
import unnamed.es;
import unnamed.ji0;
import unnamed.zq0;

/**
 * Page builder tied to one SettingsActivity. It is also created, with a number and the activity,
 * as the switch handler for many rows added here.
 */
public final class AudioSettingsPage implements zq0 {

  /**
   * Appends the advanced video, call and audio rows to the LinearLayout passed in as obj. Every
   * switch is drawn through SettingsActivity.addSwitchRow, so row order on screen is the order of
   * these calls.
   */
  private final Object addAudioVideoSettings(Object obj) {
    String decoderName;
    LinearLayout linearLayout = (LinearLayout) obj;
    // Throws NullPointerException at once if the layout is null, before any row is built.
    linearLayout.getClass();
    // This row is offered only on API 29 or later and only when UiHelper reports the car settings
    // package as installed. If either check fails, no row is added.
    if (Build.VERSION.SDK_INT >= 29 && UiHelper.isCarSettingsInstalled(this.activity)) {
      SettingsActivity settingsActivity = this.activity;
      String string = settingsActivity.getString(R.string.settings_hide_byd_call_popup);
      SettingsActivity.addSwitchRow(settingsActivity, linearLayout, string, AndroidUtils.requireString(R.string.settings_hide_byd_call_popup_description, settingsActivity, string), AirPlayPrefs.isHideBydCallPopupEnabled(this.activity), false, (String) null, new AudioSettingsPage(18, this.activity), 48);
    }
    CarPlaySettings carPlaySettings = CarPlaySettings.instance;
    // The video section header and the Fisker video row only appear when CarPlaySettings is
    // available. On other devices the video rows below follow with no header.
    if (carPlaySettings.isAvailable()) {
      this.activity.addSectionHeader(linearLayout, R.string.settings_advanced_video);
      SettingsActivity settingsActivity2 = this.activity;
      String string2 = settingsActivity2.getString(R.string.settings_fisker_video_in_carplay);
      string2.getClass();
      String string3 = this.activity.getString(R.string.settings_fisker_video_in_carplay_description);
      string3.getClass();
      FiskerSettings fiskerSettings = FiskerSettings.instance;
      // Read straight from the "fisker_settings" preferences. It defaults to true when the key has
      // never been written.
      SettingsActivity.addSwitchRow(settingsActivity2, linearLayout, string2, string3, this.activity.getSharedPreferences("fisker_settings", 0).getBoolean("video_in_carplay", true), false, (String) null, new AudioSettingsPage(27, this.activity), 48);
    }
    SettingsActivity settingsActivity3 = this.activity;
    String string4 = settingsActivity3.getString(R.string.efficient_video);
    SettingsActivity.addSwitchRow(settingsActivity3, linearLayout, string4, AndroidUtils.requireString(R.string.use_hevc_leave_off_for_the_widest_head_unit_compatibility, settingsActivity3, string4), AirPlayPrefs.isEfficientVideoEnabled(this.activity), false, (String) null, new AudioSettingsPage(28, this.activity), 48);
    // The software decoder switch is nested under efficient video. It is only built if efficient
    // video was already on when the page was built, so turning efficient video on does not show it
    // until the page is rebuilt.
    if (Build.VERSION.SDK_INT >= 29 && AirPlayPrefs.isEfficientVideoEnabled(this.activity)) {
      SettingsActivity settingsActivity4 = this.activity;
      String string5 = settingsActivity4.getString(R.string.hevc_software_decoder);
      SettingsActivity.addSwitchRow(settingsActivity4, linearLayout, string5, AndroidUtils.requireString(R.string.settings_hevc_software_decoder_description, settingsActivity4, string5), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("hevc_software_decoder", false), false, (String) null, new AudioSettingsPage(29, this.activity), 48);
    }
    // Works out which hardware decoder, if any, the tuning row should name. The MIME type follows
    // the efficient video setting. For example, with efficient video off the type is "video/avc"
    // and the name is looked up through decoderNameForMime.
    boolean hevcEnabled = AirPlayPrefs.isEfficientVideoEnabled(this.activity);
    String mimeType = hevcEnabled ? "video/hevc" : "video/avc";
    // The lookup is skipped only when HEVC is on and the HEVC software decoder is chosen. In that
    // case no hardware decoder is in use and decoderName stays null.
    if (!hevcEnabled || !this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("hevc_software_decoder", false)) {
      decoderName = (String) this.activity.decoderNameForMime.a(mimeType);
    } else {
      decoderName = null;
    }
    // A null name means either the software decoder path or a failed lookup. In both cases the
    // decoder tuning row is left out entirely.
    if (decoderName != null) {
      SettingsActivity settingsActivity5 = this.activity;
      String string6 = settingsActivity5.getString(R.string.settings_mtk_decoder_tuning);
      string6.getClass();
      // The decoder name is put into the description, so the user sees which decoder the tuning
      // applies to.
      String string7 = this.activity.getString(R.string.settings_mtk_decoder_tuning_description, decoderName);
      string7.getClass();
      SettingsActivity.addSwitchRow(settingsActivity5, linearLayout, string6, string7, this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("mtk_decoder_tuning", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 0), 48);
    }
    SettingsActivity settingsActivity6 = this.activity;
    String string8 = settingsActivity6.getString(R.string.smooth_video);
    SettingsActivity.addSwitchRow(settingsActivity6, linearLayout, string8, AndroidUtils.requireString(R.string.smooth_video_description, settingsActivity6, string8), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("smooth_video", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 1), 48);
    SettingsActivity settingsActivity7 = this.activity;
    String string9 = settingsActivity7.getString(R.string.settings_direct_video_output);
    SettingsActivity.addSwitchRow(settingsActivity7, linearLayout, string9, AndroidUtils.requireString(R.string.settings_direct_video_output_description, settingsActivity7, string9), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("direct_video_output", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 2), 48);
    SettingsActivity settingsActivity8 = this.activity;
    String string10 = settingsActivity8.getString(R.string.settings_low_latency_decoder);
    // Unlike most switches here, low_latency_decoder defaults to true when the preference is
    // unset.
    SettingsActivity.addSwitchRow(settingsActivity8, linearLayout, string10, AndroidUtils.requireString(R.string.settings_low_latency_decoder_description, settingsActivity8, string10), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("low_latency_decoder", true), false, (String) null, new SettingsToggleHandler(this.activity, false, 3), 48);
    if (carPlaySettings.isAvailable()) {
      SettingsActivity settingsActivity9 = this.activity;
      String string11 = settingsActivity9.getString(R.string.settings_fisker_rockchip_performance);
      String requireString = AndroidUtils.requireString(R.string.settings_fisker_rockchip_performance_description, settingsActivity9, string11);
      FiskerSettings fiskerSettings2 = FiskerSettings.instance;
      SettingsActivity.addSwitchRow(settingsActivity9, linearLayout, string11, requireString, this.activity.getSharedPreferences("fisker_settings", 0).getBoolean("rockchip_performance", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 4), 48);
    }
    // The calls and audio header is added only with CarPlaySettings available, matching the video
    // header above.
    if (carPlaySettings.isAvailable()) {
      this.activity.addSectionHeader(linearLayout, R.string.settings_advanced_calls_audio);
    }
    SettingsActivity settingsActivity10 = this.activity;
    String string12 = settingsActivity10.getString(R.string.call_echo_cancellation);
    SettingsActivity.addSwitchRow(settingsActivity10, linearLayout, string12, AndroidUtils.requireString(R.string.call_echo_cancellation_description, settingsActivity10, string12), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_echo_cancellation", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 5), 48);
    SettingsActivity settingsActivity11 = this.activity;
    String string13 = settingsActivity11.getString(R.string.call_voice_filter);
    SettingsActivity.addSwitchRow(settingsActivity11, linearLayout, string13, AndroidUtils.requireString(R.string.call_voice_filter_description, settingsActivity11, string13), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_voice_filter", false), false, (String) null, new AudioSettingsPage(19, this.activity), 48);
    // The phone audio route switch is offered only when CarPlaySettings is not available.
    if (!carPlaySettings.isAvailable()) {
      SettingsActivity settingsActivity12 = this.activity;
      String string14 = settingsActivity12.getString(R.string.phone_audio_route);
      // The switch shows on only if HudOverlayChecker reports audio route support and the stored
      // flag is true. On unsupported hardware it shows off even if the preference was saved as
      // true.
      SettingsActivity.addSwitchRow(settingsActivity12, linearLayout, string14, AndroidUtils.requireString(R.string.phone_audio_route_description, settingsActivity12, string14), HudOverlayChecker.isAudioRouteSupported() && this.activity.getSharedPreferences("diplay_byd_outputs", 0).getBoolean("phone_audio_route_experimental", false), false, (String) null, new AudioSettingsPage(20, this.activity), 48);
    }
    SettingsActivity settingsActivity13 = this.activity;
    String string15 = settingsActivity13.getString(R.string.phone_audio_route_apps);
    string15.getClass();
    SettingsActivity settingsActivity14 = this.activity;
    // The same switch is always present, but its description resource is chosen by CarPlaySettings
    // availability.
    SettingsActivity.addSwitchRow(settingsActivity13, linearLayout, string15, settingsActivity14.getString(carPlaySettings.isAvailable() ? R.string.settings_fisker_phone_audio_route_apps_description : R.string.phone_audio_route_apps_description), HudOverlayChecker.isAppAudioRouteEnabled(this.activity), false, (String) null, new AudioSettingsPage(21, this.activity), 48);
    // When app audio routing is on with CarPlaySettings available, a notice is added if the wheel
    // key service is not running. The notice is only added at build time; it is not removed later.
    if (carPlaySettings.isAvailable() && HudOverlayChecker.isAppAudioRouteEnabled(this.activity)) {
      WheelKeyService wheelKeyService = WheelKeyService.instance;
      if (!UiHelper.isWheelKeyServiceRunning()) {
        this.activity.addWheelKeyServiceNotice(linearLayout);
      }
    }
    SettingsActivity settingsActivity15 = this.activity;
    String string16 = settingsActivity15.getString(R.string.settings_disable_media_key_audio_focus);
    SettingsActivity.addSwitchRow(settingsActivity15, linearLayout, string16, AndroidUtils.requireString(R.string.settings_disable_media_key_audio_focus_description, settingsActivity15, string16), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("disable_media_key_audio_focus", false), false, (String) null, new DisplaySettingsHandler(this.activity, false, 6), 48);
    // Audio focus options sit in a nested layout whose visibility follows the audio_focus_enabled
    // preference. 0 is View.VISIBLE and 8 is View.GONE, so with the flag false the child rows
    // exist but are hidden.
    boolean audioFocusEnabled = this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("audio_focus_enabled", false);
    LinearLayout audioFocusLayout = this.activity.createNestedLayout();
    audioFocusLayout.setVisibility(audioFocusEnabled ? 0 : 8);
    SettingsActivity settingsActivity16 = this.activity;
    String string17 = settingsActivity16.getString(R.string.contrib_audio_home_toggle_audio_focus);
    string17.getClass();
    String string18 = this.activity.getString(R.string.contrib_audio_home_toggle_audio_focus_desc);
    string18.getClass();
    // The master switch goes on the outer layout, while its handler is given audioFocusLayout.
    SettingsActivity.addSwitchRow(settingsActivity16, linearLayout, string17, string18, audioFocusEnabled, false, (String) null, new SwitchedLambda(21, this.activity, audioFocusLayout), 48);
    SettingsActivity settingsActivity17 = this.activity;
    String string19 = settingsActivity17.getString(R.string.audio_focus_auto_yield);
    // Child rows are added to audioFocusLayout, not the outer layout. audio_focus_auto_yield
    // defaults to true.
    SettingsActivity.addSwitchRow(settingsActivity17, audioFocusLayout, string19, AndroidUtils.requireString(R.string.audio_focus_auto_yield_desc, settingsActivity17, string19), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("audio_focus_auto_yield", true), false, (String) null, new DisplaySettingsHandler(this.activity, false, 7), 48);
    SettingsActivity settingsActivity18 = this.activity;
    String string20 = settingsActivity18.getString(R.string.settings_navigation_prompt_audio_focus);
    SettingsActivity.addSwitchRow(settingsActivity18, audioFocusLayout, string20, AndroidUtils.requireString(R.string.settings_navigation_prompt_audio_focus_description, settingsActivity18, string20), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("navigation_prompt_audio_focus", false), false, (String) null, new DisplaySettingsHandler(this.activity, false, 8), 48);
    // The nested layout is attached after its children and after the master switch, so it appears
    // directly below that switch.
    linearLayout.addView(audioFocusLayout);
    // This row depends on a boolean resource, so its presence is fixed by the build configuration
    // rather than by a preference.
    if (this.activity.getResources().getBoolean(R.bool.config_advanced_audio_channel_mapping)) {
      SettingsActivity settingsActivity19 = this.activity;
      String string21 = settingsActivity19.getString(R.string.advanced_audio_channel_mapping);
      SettingsActivity.addSwitchRow(settingsActivity19, linearLayout, string21, AndroidUtils.requireString(R.string.use_usage_content_type_routing_instead_of_stream_type, settingsActivity19, string21), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("advanced_audio_channel_mapping", false), false, (String) null, new AudioSettingsPage(22, this.activity), 48);
    }
    SettingsActivity settingsActivity20 = this.activity;
    String string22 = settingsActivity20.getString(R.string.main_buffered_audio);
    SettingsActivity.addSwitchRow(settingsActivity20, linearLayout, string22, AndroidUtils.requireString(R.string.main_buffered_audio_description, settingsActivity20, string22), AirPlayPrefs.isMainBufferedAudioEnabled(this.activity), false, (String) null, new AudioSettingsPage(23, this.activity), 48);
    SettingsActivity settingsActivity21 = this.activity;
    String string23 = settingsActivity21.getString(R.string.settings_speech_without_low_rates);
    // The preference key is speech_without_8_16_khz, while the string resource is named
    // settings_speech_without_low_rates.
    SettingsActivity.addSwitchRow(settingsActivity21, linearLayout, string23, AndroidUtils.requireString(R.string.settings_speech_without_low_rates_description, settingsActivity21, string23), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("speech_without_8_16_khz", false), false, (String) null, new AudioSettingsPage(24, this.activity), 48);
    SettingsActivity settingsActivity22 = this.activity;
    String string24 = settingsActivity22.getString(R.string.settings_call_at_call_rate);
    SettingsActivity.addSwitchRow(settingsActivity22, linearLayout, string24, AndroidUtils.requireString(R.string.settings_call_at_call_rate_description, settingsActivity22, string24), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("call_at_call_rate", false), false, (String) null, new AudioSettingsPage(25, this.activity), 48);
    SettingsActivity settingsActivity23 = this.activity;
    String string25 = settingsActivity23.getString(R.string.settings_car_bluetooth_audio);
    SettingsActivity.addSwitchRow(settingsActivity23, linearLayout, string25, AndroidUtils.requireString(R.string.settings_car_bluetooth_audio_description, settingsActivity23, string25), this.activity.getSharedPreferences("xcertplay_airplay", 0).getBoolean("car_bluetooth_audio", false), false, (String) null, new AudioSettingsPage(26, this.activity), 48);
    ViewGroup viewGroup = linearLayout;
    WifiDriverInstaller wifiDriverInstaller = WifiDriverInstaller.instance;
    DriverRulesHandle driverRulesHandle = WifiKitInstaller.validNames;
    FiskerSettings fiskerSettings3 = FiskerSettings.instance;
    // With CarPlaySettings available, a Wi-Fi driver update row is built from a labelled button.
    // Its task runs once at once, is reused as the click handler, and is queued with
    // WifiDriverInstaller.
    if (carPlaySettings.isAvailable()) {
      String string26 = this.activity.getString(R.string.settings_fisker_wifi_drivers_update_row);
      string26.getClass();
      DisclosureButton button = this.activity.createButton(string26, false, new DeferredValue(25));
      this.activity.setButtonIcon(button, IconId.DOWNLOAD.iconRes);
      // The tag lets other code find this button in the view tree by the string
      // "wifi_drivers_button".
      button.setTag("wifi_drivers_button");
      MultiActionTask multiActionTask = new MultiActionTask(this.activity, button, string26, 10);
      // Run once at build time before the click listener is attached. The same MultiActionTask
      // instance is later given to the click listener and to queueCallback.
      multiActionTask.run();
      button.setOnClickListener(new IndexedClickListener(5, this.activity, multiActionTask));
      // The button wraps its content in width (-2 is WRAP_CONTENT) and is 56 dp tall.
      button.setLayoutParams(new ViewGroup.LayoutParams(-2, this.activity.dpToPx(56)));
      String string27 = this.activity.getString(R.string.settings_fisker_pulse_heading);
      string27.getClass();
      TextView label = this.activity.createLabel(string27);
      // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. The label and the row are skipped by
      // accessibility services, and the row is made unfocusable, leaving the button as the focus
      // target.
      label.setImportantForAccessibility(2);
      View row = SettingsActivity.createLabeledRow(this.activity, label, button, (String) null, (String) null, false, 56);
      // Tapping anywhere on the row goes through a ClickAction built around the button.
      row.setOnClickListener(new ClickAction(7, button));
      row.setFocusable(false);
      row.setImportantForAccessibility(2);
      // The row spans the full width (-1 is MATCH_PARENT) and wraps its content in height.
      viewGroup.addView(row, new LinearLayout.LayoutParams(-1, -2));
      // Queued only after the row is in the layout, so whatever the installer reports back through
      // the task can reach a button already on screen.
      wifiDriverInstaller.queueCallback(this.activity, multiActionTask);
    }
    return c53.a;
  }

  /**
   * Appends display rows to the given LinearLayout: Harman fullscreen, split screen, rotation and
   * side panel. A rotation picture choice follows when rotation is on.
   */
  private final Object addDisplaySettings(Object obj) {
    LinearLayout linearLayout = (LinearLayout) obj;
    linearLayout.getClass();
    CarPlaySettings carPlaySettings = CarPlaySettings.instance;
    // The Harman fullscreen row is offered only when CarPlaySettings is not available.
    if (!carPlaySettings.isAvailable()) {
      SettingsActivity settingsActivity = this.activity;
      String string = settingsActivity.getString(R.string.settings_harman_fullscreen_experimental);
      String requireString = AndroidUtils.requireString(R.string.settings_harman_fullscreen_experimental_description, settingsActivity, string);
      SettingsActivity.addSwitchRow(this.activity, linearLayout, string, requireString, AirPlayPrefs.isHarmanFullscreenEnabled(this.activity), false, (String) null, new SettingsToggleHandler(this.activity, false, 26), 48);
    }
    SettingsActivity settingsActivity2 = this.activity;
    String string2 = settingsActivity2.getString(R.string.split_screen_areas);
    // The default for the split screen "enabled" key is CarPlaySettings availability. For example,
    // on a device where it is available and the key was never written, the switch starts on.
    SettingsActivity.addSwitchRow(settingsActivity2, linearLayout, string2, AndroidUtils.requireString(R.string.split_screen_areas_description, settingsActivity2, string2), this.activity.getSharedPreferences("diplay_split_screen", 0).getBoolean("enabled", carPlaySettings.isAvailable()), false, (String) null, new SettingsToggleHandler(this.activity, false, 27), 48);
    SettingsActivity settingsActivity3 = this.activity;
    String string3 = settingsActivity3.getString(R.string.carplay_rotation);
    String requireString2 = AndroidUtils.requireString(R.string.carplay_rotation_description, settingsActivity3, string3);
    CarPlayRotation carPlayRotation = CarPlayRotation.instance;
    SettingsActivity.addSwitchRow(this.activity, linearLayout, string3, requireString2, CarPlayRotation.isEnabled(this.activity), false, (String) null, new SettingsToggleHandler(this.activity, false, 28), 48);
    SettingsActivity settingsActivity4 = this.activity;
    String string4 = settingsActivity4.getString(R.string.side_panel);
    SettingsActivity.addSwitchRow(settingsActivity4, linearLayout, string4, AndroidUtils.requireString(R.string.side_panel_description, settingsActivity4, string4), this.activity.getSharedPreferences("diplay_side_panel", 0).getBoolean("enabled", false), false, (String) null, new SettingsToggleHandler(this.activity, false, 29), 48);
    // The picture choice row exists only if rotation was on when the page was built. Toggling
    // rotation does not add or remove it here.
    if (CarPlayRotation.isEnabled(this.activity)) {
      SettingsActivity settingsActivity5 = this.activity;
      String string5 = settingsActivity5.getString(R.string.carplay_rotation_picture);
      string5.getClass();
      // Label order must match the order of RotationPictureMode.entries, because the selected
      // index is the current mode's position in entries. For example, a mode in the first position
      // selects "smoother".
      List options = es.Q(new String[]{this.activity.getString(R.string.carplay_rotation_smoother), this.activity.getString(R.string.carplay_rotation_sharper)});
      RotationPictureMode pictureMode = CarPlayRotation.getPictureMode(settingsActivity5);
      ji0 modes = RotationPictureMode.entries;
      // The handler receives the activity and the same entries object used to compute the index,
      // so the chosen index and the saved value are read against the same list.
      SettingsActivity.addChoiceRow(settingsActivity5, linearLayout, string5, options, modes.indexOf(pictureMode), false, false, (String) null, (String) null, (String) null, (CharSequence) null, new PreferenceSaver(settingsActivity5, modes, 0), 2016);
    }
    return c53.a;
  }

  /**
   * Source of every string, preference, helper call and row builder used above, and passed to each
   * handler created here.
   */
  public final SettingsActivity activity;

  public final int index;
}
