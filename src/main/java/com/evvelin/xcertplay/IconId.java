/*
 * Pairs each icon the interface can show with one drawable resource id, covering category icons,
 * settings cards, setup steps, general and action icons, option choices, slider ends and EV
 * charging plug faces. Each constant hands its R.drawable id to the constructor, which keeps it in
 * iconRes for the life of the process.
 */
package com.evvelin.xcertplay;

import com.coastplay.R;

/**
 * Icons the app can show, each bound to its drawable resource in {@link #iconRes}.
 */
public enum IconId {
    // Category icons.
    CATEGORY_OVERVIEW(R.drawable.ic_dp_overview),
    CATEGORY_CONNECTION(R.drawable.ic_dp_connection),
    CATEGORY_DISPLAY(R.drawable.ic_dp_display),
    CATEGORY_AUDIO(R.drawable.ic_dp_audio),
    CATEGORY_NAVIGATION(R.drawable.ic_dp_navigation),
    CATEGORY_VEHICLE(R.drawable.ic_dp_vehicle),
    /**
     * The drawable is the dashboard image, not one with ultra in its name, so search by the
     * drawable name when replacing this art.
     */
    CATEGORY_ULTRA(R.drawable.ic_dp_dashboard),
    CATEGORY_PERMISSIONS(R.drawable.ic_dp_permissions),
    CATEGORY_DIAGNOSTICS(R.drawable.ic_dp_diagnostics),
    CATEGORY_ADVANCED(R.drawable.ic_dp_advanced),
    CATEGORY_ABOUT(R.drawable.ic_dp_about),

    // Card icons.
    CARD_STATUS(R.drawable.ic_dp_card_status),
    CARD_CONNECTION_SETUP(R.drawable.ic_dp_card_connection_setup),
    /**
     * Shares its drawable with nothing else here, but the drawable is named for automation rather
     * than start and stop.
     */
    CARD_START_AND_STOP(R.drawable.ic_dp_automation),
    CARD_PICTURE(R.drawable.ic_dp_card_picture),
    /**
     * Uses the split-screen drawable for the screen layout card.
     */
    CARD_SCREEN_LAYOUT(R.drawable.ic_coast_split),
    CARD_VIDEO_AND_AUDIO(R.drawable.ic_coast_video),
    /**
     * Audio routing is drawn with the audio streams card image.
     */
    CARD_AUDIO_ROUTING(R.drawable.ic_dp_card_audio_streams),
    CARD_LOCATION(R.drawable.ic_dp_card_location),
    /**
     * The BYD navigation card uses the HUD card drawable.
     */
    CARD_BYD_NAVIGATION(R.drawable.ic_dp_card_hud),
    CARD_CARPLAY_CONTROLS(R.drawable.ic_dp_controls),
    CARD_WHEEL_KEYS(R.drawable.ic_coast_wheel),
    /**
     * The navigation wheel card shows the wheel volume image, which is a different drawable from
     * CARD_WHEEL_KEYS.
     */
    CARD_NAVIGATION_WHEEL(R.drawable.ic_dp_card_wheel_volume),
    CARD_CAR_BUTTON(R.drawable.ic_dp_car_button),
    CARD_ULTRA(R.drawable.ic_dp_card_ultra),
    /**
     * The permissions card uses the access card image, while CATEGORY_PERMISSIONS uses a separate
     * permissions drawable.
     */
    CARD_PERMISSIONS(R.drawable.ic_dp_card_access),
    CARD_REPORTS(R.drawable.ic_dp_card_reports),
    CARD_VERSION(R.drawable.ic_dp_card_version),
    CARD_BACKUP(R.drawable.ic_dp_card_backup),
    CARD_OPEN_SOURCE(R.drawable.ic_dp_card_open_source),
    CARD_CAUTION(R.drawable.ic_dp_card_caution),
    CARD_LAUNCHER_BUBBLE(R.drawable.ic_dp_bubble),
    CARD_CLUSTER_MAP(R.drawable.ic_coast_map),
    CARD_RESET(R.drawable.ic_dp_card_reset),

    // Setup step icons.
    STEP_IPHONE(R.drawable.ic_coast_step_iphone),
    STEP_BLUETOOTH(R.drawable.ic_coast_step_bluetooth),
    STEP_WIFI(R.drawable.ic_coast_step_wifi),
    STEP_CAR_HOTSPOT(R.drawable.ic_coast_step_hotspot),
    STEP_CARPLAY(R.drawable.ic_coast_step_carplay),
    STEP_USB(R.drawable.ic_coast_usb),
    STEP_ARROW(R.drawable.ic_coast_step_arrow),
    STEP_AIRPLANE(R.drawable.ic_coast_step_airplane),
    STEP_TRUST(R.drawable.ic_coast_step_trust),
    /**
     * Listed with the setup steps, but its drawable has no step prefix.
     */
    POWER(R.drawable.ic_coast_power),

    // General UI icons.
    ADB(R.drawable.ic_dp_card_adb),
    LANGUAGE(R.drawable.ic_dp_language),
    BACK(R.drawable.ic_dp_back),
    CAR_HOME(R.drawable.ic_dp_car),
    SETTINGS(R.drawable.ic_coast_settings),
    NAV_HOME(R.drawable.ic_coast_nav_home),
    NAV_RECENTS(R.drawable.ic_coast_nav_recents),
    SEARCH(R.drawable.ic_dp_search),
    DAY(R.drawable.ic_dp_day),
    NIGHT(R.drawable.ic_dp_night),

    // Chevrons and disclosure arrows.
    CHEVRON(R.drawable.ic_dp_chevron),
    DISCLOSURE(R.drawable.ic_dp_chevron_up_down),
    NEXT(R.drawable.ic_coast_next),

    // Action icons.
    MORE(R.drawable.ic_coast_more),
    CLOSE(R.drawable.ic_coast_close),
    CHECK(R.drawable.ic_coast_check),
    RETRY(R.drawable.ic_coast_retry),
    DISCONNECT(R.drawable.ic_coast_disconnect),
    SETUP_GUIDE(R.drawable.ic_coast_guide),
    PICTURE_ADJUSTMENTS(R.drawable.ic_coast_tune),
    // Help and feedback.
    FEEDBACK(R.drawable.ic_coast_feedback),
    SEND(R.drawable.ic_coast_send),
    HELP(R.drawable.ic_coast_help),

    // Files and updates.
    FOLDER(R.drawable.ic_coast_folder),
    DOWNLOAD(R.drawable.ic_coast_download),
    SKIP_WAIT(R.drawable.ic_coast_skip_wait),
    INSTALL(R.drawable.ic_coast_install),

    // Backup, restore, and reset.
    RESET_SETTINGS(R.drawable.ic_coast_reset_settings),
    RESTORE_SETTINGS(R.drawable.ic_coast_restore),
    FORGET_IPHONE(R.drawable.ic_coast_forget_iphone),

    /**
     * This entry and BACK_TO_ORIGINAL sit without a group heading; the latter is drawn with the
     * undo image.
     */
    DRIVERS_TRY(R.drawable.ic_coast_try),
    BACK_TO_ORIGINAL(R.drawable.ic_coast_undo),

    /**
     * A single key image, distinct from the wheel drawable used by CARD_WHEEL_KEYS.
     */
    WHEEL_KEY(R.drawable.ic_coast_key),

    // Option icons.
    OPTION_FOLLOW_SYSTEM(R.drawable.ic_opt_follow_system),
    OPTION_AMBIENT_LIGHT(R.drawable.ic_opt_ambient_light),
    OPTION_SCHEDULE(R.drawable.ic_opt_schedule),
    OPTION_LAST_USED(R.drawable.ic_opt_last_used),
    OPTION_CHARGING_NORMAL(R.drawable.ic_opt_charging_normal),
    OPTION_CHARGING_REDUCED(R.drawable.ic_opt_charging_reduced),
    OPTION_CHARGING_LOW(R.drawable.ic_opt_charging_low),
    OPTION_DOCK_AUTO(R.drawable.ic_opt_dock_auto),
    OPTION_DOCK_AUTO_RIGHT(R.drawable.ic_opt_dock_auto_right),
    OPTION_DOCK_SIDE_LEFT(R.drawable.ic_opt_dock_side_left),
    OPTION_DOCK_SIDE_RIGHT(R.drawable.ic_opt_dock_side_right),
    OPTION_DOCK_BOTTOM(R.drawable.ic_opt_dock_bottom),
    OPTION_SIZE_WIDTH(R.drawable.ic_opt_size_width),
    OPTION_SIZE_HEIGHT(R.drawable.ic_opt_size_height),
    OPTION_FINGERS_2(R.drawable.ic_opt_fingers_2),
    OPTION_FINGERS_3(R.drawable.ic_opt_fingers_3),
    OPTION_FINGERS_4(R.drawable.ic_opt_fingers_4),
    OPTION_FINGERS_OFF(R.drawable.ic_opt_fingers_off),
    // Release-track option icons.
    OPTION_TRACK_STABLE(R.drawable.ic_opt_track_stable),
    OPTION_TRACK_BETA(R.drawable.ic_opt_track_beta),
    OPTION_CHOOSE_IMAGE(R.drawable.ic_opt_choose_image),
    OPTION_WALLPAPER(R.drawable.ic_opt_wallpaper),
    // Microphone source option icons.
    OPTION_MIC_CAR(R.drawable.ic_opt_mic_car),
    OPTION_MIC_PULSE(R.drawable.ic_opt_mic_pulse),
    /**
     * MIC_TEST and MIC_PLAY use drawables from the general set rather than option drawables,
     * despite their place under the microphone options.
     */
    MIC_TEST(R.drawable.ic_coast_mic_test),
    MIC_PLAY(R.drawable.ic_coast_play),
    OPTION_HEAD_UNIT(R.drawable.ic_opt_head_unit),

    // Slider end icons (brightness, glass, size).
    SLIDER_BRIGHTNESS_LOW(R.drawable.ic_coast_sun_min),
    SLIDER_BRIGHTNESS_HIGH(R.drawable.ic_coast_sun_max),
    SLIDER_GLASS_CLEAR(R.drawable.ic_coast_glass_clear),
    SLIDER_GLASS_FROST(R.drawable.ic_coast_glass_frost),
    SLIDER_SIZE_SMALL(R.drawable.ic_coast_size_small),
    SLIDER_SIZE_LARGE(R.drawable.ic_coast_size_large),
    SLIDER_CARPLAY_SMALL(R.drawable.ic_coast_carplay_app_small),
    SLIDER_CARPLAY_LARGE(R.drawable.ic_coast_carplay_app_large),

    // EV charging plug icons, front view.
    PLUG_CCS1(R.drawable.ic_plug_ccs1),

    /**
     * Each front-view plug here has a matching entry in the profile group below, with the same
     * name plus a PROFILE suffix and a drawable ending in profile.
     */
    PLUG_CCS2(R.drawable.ic_plug_ccs2),

    PLUG_J1772(R.drawable.ic_plug_j1772),

    PLUG_CHADEMO(R.drawable.ic_plug_chademo),

    PLUG_TYPE2(R.drawable.ic_plug_type2),

    PLUG_GBT_DC(R.drawable.ic_plug_gbt_dc),

    PLUG_GBT_AC(R.drawable.ic_plug_gbt_ac),

    /** North American Charging Standard plug. */
    PLUG_NACS(R.drawable.ic_plug_nacs),

    // EV charging plug icons, profile view.
    PLUG_CCS1_PROFILE(R.drawable.ic_plug_ccs1_profile),

    /**
     * Keep these in step with the front-view group: adding a plug type there without its profile
     * twin leaves the profile lookup by name with no match.
     */
    PLUG_CCS2_PROFILE(R.drawable.ic_plug_ccs2_profile),

    PLUG_J1772_PROFILE(R.drawable.ic_plug_j1772_profile),

    PLUG_CHADEMO_PROFILE(R.drawable.ic_plug_chademo_profile),

    PLUG_TYPE2_PROFILE(R.drawable.ic_plug_type2_profile),

    PLUG_GBT_DC_PROFILE(R.drawable.ic_plug_gbt_dc_profile),

    PLUG_GBT_AC_PROFILE(R.drawable.ic_plug_gbt_ac_profile),

    /** Profile view of {@link #PLUG_NACS}. */
    PLUG_NACS_PROFILE(R.drawable.ic_plug_nacs_profile);

    /**
     * A single shared instance created during class initialisation, once the constants above
     * exist.
     */
    public static final IconIdCompanion Companion = new IconIdCompanion();
    /**
     * A compile-time R.drawable id. Generated resource ids can differ between builds, so the
     * constant's name, not this number, is the stable key to store.
     */
    public final int iconRes;

    /**
     * Enum constructors are implicitly private; it runs once per constant during class
     * initialisation, in declaration order. Inserting a constant shifts the ordinal() and values()
     * position of every later one.
     */
    IconId(int iconRes) {
        this.iconRes = iconRes;
    }
}
