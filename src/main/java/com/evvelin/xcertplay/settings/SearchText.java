/*
 * Turns settings text into normalized forms so that a typed search word can be matched against
 * setting titles and their keyword lists. normalizeText is the shared first step: it applies
 * compatibility decomposition, drops nonspacing marks, recomposes, passes the text through
 * AndroidUtils.toLowerCaseIn with Locale.ROOT, and puts a space wherever letters and digits meet.
 * toSearchKey collapses that result into one key with no separators, while tokenize splits it into
 * a set of tokens, which matchKind then scores a word against. All members are static and the
 * patterns are built once when the class loads, so no call order is needed and no mutable state is
 * shared.
 */
package com.evvelin.xcertplay.settings;

import com.coastplay.R;
import com.evvelin.xcertplay.AndroidUtils;

import java.text.Normalizer;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.RegexPattern;

/**
 * Declared abstract and given only static members, so it is never instantiated and serves as a
 * holder for the search tables and helpers.
 */
public abstract class SearchText {

    // Pairs of (setting title, search keywords) string resources
    public static final List<Pair3<Integer, Integer>> settingEntries = Collections2.listOf(
            new Pair3<>(R.string.connection, R.string.search_keywords_connection),
            new Pair3<>(R.string.settings_display, R.string.search_keywords_display),
            new Pair3<>(R.string.audio, R.string.search_keywords_audio),
            new Pair3<>(R.string.settings_navigation, R.string.search_keywords_navigation),
            new Pair3<>(R.string.settings_vehicle, R.string.search_keywords_vehicle),
            new Pair3<>(R.string.settings_ultra, R.string.search_keywords_ultra),
            new Pair3<>(R.string.diagnostics, R.string.search_keywords_diagnostics),
            new Pair3<>(R.string.settings_advanced, R.string.search_keywords_advanced),
            new Pair3<>(R.string.about, R.string.search_keywords_about),
            new Pair3<>(R.string.settings_permissions, R.string.search_keywords_permissions),
            new Pair3<>(R.string.app_permissions, R.string.search_keywords_permissions),
            new Pair3<>(R.string.connection_setup, R.string.search_keywords_connection_setup),
            new Pair3<>(R.string.settings_fisker_select_iphone, R.string.search_keywords_select_iphone),
            new Pair3<>(R.string.settings_fisker_hotspot_details, R.string.search_keywords_hotspot),
            new Pair3<>(R.string.settings_fisker_hotspot_off, R.string.search_keywords_hotspot_timer),
            new Pair3<>(R.string.settings_fisker_hotspot_no_phone, R.string.search_keywords_hotspot_timer),
            new Pair3<>(R.string.settings_car_hotspot_control, R.string.search_keywords_hotspot),
            new Pair3<>(R.string.auto_car_hotspot_title, R.string.search_keywords_hotspot),
            new Pair3<>(R.string.settings_car_hotspot_config_title, R.string.search_keywords_hotspot),
            new Pair3<>(R.string.settings_fisker_restore_wifi, R.string.search_keywords_restore_wifi),
            new Pair3<>(R.string.connect_when_diplay_opens, R.string.search_keywords_auto_connect),
            new Pair3<>(R.string.connect_when_iphone_bluetooth_connects, R.string.search_keywords_bluetooth_reconnect),
            new Pair3<>(R.string.default_connection_mode, R.string.search_keywords_connection_mode),
            new Pair3<>(R.string.open_after_the_car_starts, R.string.search_keywords_auto_start),
            new Pair3<>(R.string.settings_fisker_hold_until_picture, R.string.search_keywords_black_start),
            new Pair3<>(R.string.settings_fisker_black_start, R.string.search_keywords_black_start),
            new Pair3<>(R.string.settings_fisker_end_at_power_off, R.string.search_keywords_power_off),
            new Pair3<>(R.string.settings_usb_connection, R.string.search_keywords_usb),
            new Pair3<>(R.string.settings_usb_charging, R.string.search_keywords_usb_charging),
            new Pair3<>(R.string.carplay_night_mode, R.string.search_keywords_day_night),
            new Pair3<>(R.string.settings_accent_color, R.string.search_keywords_accent_color),
            new Pair3<>(R.string.ambient_light_threshold_title, R.string.search_keywords_brightness),
            new Pair3<>(R.string.settings_fisker_home_liquid_glass, R.string.search_keywords_liquid_glass),
            new Pair3<>(R.string.settings_appearance, R.string.search_keywords_appearance),
            new Pair3<>(R.string.settings_fisker_liquid_glass_clarity, R.string.search_keywords_glass),
            new Pair3<>(R.string.settings_mode_transparency, R.string.search_keywords_glass),
            new Pair3<>(R.string.settings_mode_wallpaper, R.string.search_keywords_wallpaper),
            new Pair3<>(R.string.settings_mode_brightness, R.string.search_keywords_mode_brightness),
            new Pair3<>(R.string.settings_fisker_settings_background, R.string.search_keywords_settings_background),
            new Pair3<>(R.string.settings_microphone, R.string.search_keywords_microphone),
            new Pair3<>(R.string.settings_ultra_climate_controls, R.string.search_keywords_ultra_climate_controls),
            new Pair3<>(R.string.settings_ultra_car_controls, R.string.search_keywords_ultra_car_controls),
            new Pair3<>(R.string.settings_ultra_car_status, R.string.search_keywords_ultra_car_status),
            new Pair3<>(R.string.settings_ultra_session_pause, R.string.search_keywords_session_pause),
            new Pair3<>(R.string.settings_fisker_home_wallpaper, R.string.search_keywords_wallpaper),
            new Pair3<>(R.string.picture_adjustments, R.string.search_keywords_picture),
            new Pair3<>(R.string.carplay_size, R.string.search_keywords_carplay_size),
            new Pair3<>(R.string.settings_fisker_climate_bar, R.string.search_keywords_climate_bar),
            new Pair3<>(R.string.resolution, R.string.search_keywords_resolution),
            new Pair3<>(R.string.frame_rate, R.string.search_keywords_frame_rate),
            new Pair3<>(R.string.carplay_dock, R.string.search_keywords_dock),
            new Pair3<>(R.string.settings_fisker_cluster_band, R.string.search_keywords_cluster_band),
            new Pair3<>(R.string.hide_the_status_bar, R.string.search_keywords_system_bars),
            new Pair3<>(R.string.hide_the_navigation_bar, R.string.search_keywords_system_bars),
            new Pair3<>(R.string.temporary_system_bars, R.string.search_keywords_system_bars),
            new Pair3<>(R.string.settings_fisker_picture_in_picture, R.string.search_keywords_pip),
            new Pair3<>(R.string.settings_fisker_return_to_carplay, R.string.search_keywords_return_to_carplay),
            new Pair3<>(R.string.adapt_pip_resolution, R.string.search_keywords_multi_window),
            new Pair3<>(R.string.settings_fisker_transparent_icons, R.string.search_keywords_transparent_icons),
            new Pair3<>(R.string.settings_interface_size, R.string.search_keywords_interface_size),
            new Pair3<>(R.string.settings_menus_size, R.string.search_keywords_interface_size),
            new Pair3<>(R.string.safe_area, R.string.search_keywords_safe_area),
            new Pair3<>(R.string.black_corner_overlay, R.string.search_keywords_corners),
            new Pair3<>(R.string.contrib_audio_home_media_channel_label, R.string.search_keywords_audio_stream),
            new Pair3<>(R.string.contrib_audio_home_nav_channel_label, R.string.search_keywords_audio_stream),
            new Pair3<>(R.string.settings_navigation_attenuation, R.string.search_keywords_guidance_volume),
            new Pair3<>(R.string.settings_music_buffer_wireless, R.string.search_keywords_music_buffer),
            new Pair3<>(R.string.settings_music_buffer_wired, R.string.search_keywords_music_buffer),
            new Pair3<>(R.string.settings_fisker_resume_music, R.string.search_keywords_resume_music),
            new Pair3<>(R.string.report_location_to_iphone, R.string.search_keywords_location),
            new Pair3<>(R.string.settings_fisker_speed, R.string.search_keywords_tunnels),
            new Pair3<>(R.string.wheel_speed_for_tunnels, R.string.search_keywords_tunnels),
            new Pair3<>(R.string.car_battery_for_the_iphone, R.string.search_keywords_ev_routing),
            new Pair3<>(R.string.charging_connectors, R.string.search_keywords_connectors),
            new Pair3<>(R.string.settings_max_dc_charging, R.string.search_keywords_dc_charging),
            new Pair3<>(R.string.low_charge_warning, R.string.search_keywords_low_charge),
            new Pair3<>(R.string.settings_steering_wheel, R.string.search_keywords_driving_side),
            new Pair3<>(R.string.driving_side, R.string.search_keywords_driving_side),
            new Pair3<>(R.string.settings_wheel_keys, R.string.search_keywords_wheel_keys),
            new Pair3<>(R.string.wheel_siri_key, R.string.search_keywords_siri),
            new Pair3<>(R.string.wheel_siri_double_press, R.string.search_keywords_siri_double_press),
            new Pair3<>(R.string.wheel_media_play_pause, R.string.search_keywords_play_pause),
            new Pair3<>(R.string.settings_external_controller, R.string.search_keywords_controller),
            new Pair3<>(R.string.settings_fisker_car_button_heading, R.string.search_keywords_car_button),
            new Pair3<>(R.string.settings_fisker_iphone_name, R.string.search_keywords_iphone_name),
            new Pair3<>(R.string.settings_gesture_fingers_label, R.string.search_keywords_quick_menu),
            new Pair3<>(R.string.settings_quick_menu_carplay_around, R.string.search_keywords_quick_menu_carplay_around),
            new Pair3<>(R.string.settings_fisker_ultra_mutual_auth, R.string.search_keywords_mutual_auth),
            new Pair3<>(R.string.settings_fisker_ultra_theme, R.string.search_keywords_theme),
            new Pair3<>(R.string.settings_reconnect_on_window_size, R.string.search_keywords_window_size),
            new Pair3<>(R.string.settings_fisker_vehicle_data, R.string.search_keywords_vehicle_data),
            new Pair3<>(R.string.settings_fisker_car_status, R.string.search_keywords_car_status),
            new Pair3<>(R.string.update_check, R.string.search_keywords_update),
            new Pair3<>(R.string.home_update, R.string.search_keywords_update),
            new Pair3<>(R.string.settings_background_update_checks, R.string.search_keywords_update),
            new Pair3<>(R.string.backup_title, R.string.search_keywords_backup),
            new Pair3<>(R.string.save_diagnostic_report, R.string.search_keywords_report),
            new Pair3<>(R.string.settings_report_on_phone, R.string.search_keywords_report),
            new Pair3<>(R.string.settings_fps_counter, R.string.search_keywords_fps_counter),
            new Pair3<>(R.string.debug_logs, R.string.search_keywords_logs),
            new Pair3<>(R.string.settings_privacy_logs, R.string.search_keywords_privacy),
            new Pair3<>(R.string.settings_fisker_unit_details, R.string.search_keywords_logs),
            new Pair3<>(R.string.settings_no_picture_help, R.string.search_keywords_no_picture),
            new Pair3<>(R.string.settings_fisker_video_in_carplay, R.string.search_keywords_video_in_carplay),
            new Pair3<>(R.string.video_while_parked, R.string.search_keywords_video_in_carplay),
            new Pair3<>(R.string.efficient_video, R.string.search_keywords_hevc),
            new Pair3<>(R.string.hevc_software_decoder, R.string.search_keywords_hevc),
            new Pair3<>(R.string.smooth_video, R.string.search_keywords_video_decoding),
            new Pair3<>(R.string.settings_direct_video_output, R.string.search_keywords_video_decoding),
            new Pair3<>(R.string.settings_low_latency_decoder, R.string.search_keywords_video_decoding),
            new Pair3<>(R.string.settings_fisker_rockchip_performance, R.string.search_keywords_performance),
            new Pair3<>(R.string.call_echo_cancellation, R.string.search_keywords_calls),
            new Pair3<>(R.string.call_voice_filter, R.string.search_keywords_calls),
            new Pair3<>(R.string.phone_audio_route_apps, R.string.search_keywords_calls),
            new Pair3<>(R.string.settings_call_at_call_rate, R.string.search_keywords_calls),
            new Pair3<>(R.string.settings_disable_media_key_audio_focus, R.string.search_keywords_audio_focus),
            new Pair3<>(R.string.contrib_audio_home_toggle_audio_focus, R.string.search_keywords_audio_focus),
            new Pair3<>(R.string.settings_navigation_prompt_audio_focus, R.string.search_keywords_audio_focus),
            new Pair3<>(R.string.main_buffered_audio, R.string.search_keywords_buffered_music),
            new Pair3<>(R.string.settings_car_bluetooth_audio, R.string.search_keywords_bluetooth_audio),
            new Pair3<>(R.string.settings_fisker_wifi_drivers_update_row, R.string.search_keywords_wifi_drivers),
            new Pair3<>(R.string.carplay_map_on_instrument_cluster_experimental, R.string.search_keywords_dashboard_map),
            new Pair3<>(R.string.split_screen_areas, R.string.search_keywords_split_screen),
            new Pair3<>(R.string.carplay_rotation, R.string.search_keywords_rotation),
            new Pair3<>(R.string.side_panel, R.string.search_keywords_side_panel),
            new Pair3<>(R.string.settings_reset_settings, R.string.search_keywords_reset),
            new Pair3<>(R.string.settings_forget_iphones, R.string.search_keywords_forget_iphones),
            new Pair3<>(R.string.language_app_language, R.string.search_keywords_language)
    );

    /**
     * Matches runs of Unicode nonspacing marks, which after NFKD are the accents split off their
     * base letters, such as the acute that NFKD separates from é.
     */
    public static final RegexPattern combiningMarks = new RegexPattern("\\p{Mn}+");

    // Boundary between a letter and a digit, in either order
    public static final RegexPattern scriptBoundary =
            new RegexPattern("(?<=\\p{L})(?=\\p{N})|(?<=\\p{N})(?=\\p{L})");

    /**
     * Matches any run of characters that are neither letters nor numbers, so spaces, punctuation
     * and symbols all act as separators and are removed as one run.
     */
    public static final RegexPattern nonWordChars = new RegexPattern("[^\\p{L}\\p{N}]+");

    /**
     * Covers the hyphen-minus, U+2010 hyphen, U+2011 non-breaking hyphen, the apostrophe, U+2019
     * right single quotation mark and the period, so words joined by these can also be searched as
     * one run of letters.
     */
    public static final RegexPattern hyphenPattern = new RegexPattern("[-\u2010\u2011'\u2019.]");

    /**
     * Because normalizeText adds spaces at letter-digit boundaries and this removes every
     * non-letter, non-digit run afterwards, those spaces vanish again: "café5g" normalizes to
     * "cafe 5 g" and its key is "cafe5g". Text made only of separators gives an empty key.
     */
    public static String toSearchKey(String text) {
        return nonWordChars.replace(normalizeText(text), "");
    }

    /**
     * Returns 2 for an exact token match, 1 for a prefix match (or a substring match
     * for words in certain scripts), and 0 otherwise.
     */
    public static int matchKind(String word, LinkedHashSet<String> tokens) {
        // An exact hit takes priority, so a word that both equals one token and prefixes another
        // still scores 2.
        if (tokens.contains(word)) {
            return 2;
        }
        // Tries prefix matches next, returning at the first token for which
        // StringNumbers.startsWith, called with false as its third argument, accepts word as the
        // start of that token. With tokens {wi, fi, 5, g, wifi}, the word "wif" matches "wifi"
        // here and scores 1.
        if (!tokens.isEmpty()) {
            Iterator<String> it = tokens.iterator();
            while (it.hasNext()) {
                if (StringsKt.startsWith(it.next(), word, false)) {
                    return 1;
                }
            }
        }
        // Reached only when neither an exact nor a prefix match was found. The scan looks for the
        // first character whose Unicode script falls into one of the five cases below; characters
        // of other scripts are skipped.
        for (int index = 0; index < word.length(); index++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(word.charAt(index));
            // Character.UnicodeScript.of returns UNKNOWN rather than null for unassigned code
            // points, so the null branch is a guard that yields -1, which no case accepts. The
            // table is indexed by the script's ordinal and maps each listed script to a case
            // number.
            int scriptCase = script == null ? -1 : ScriptSwitchMap.$SwitchMap$java$lang$Character$UnicodeScript[script.ordinal()];
            // The first character of a listed script settles the result: the whole word is then
            // checked for a substring match in any token, so a word of such a script can match in
            // the middle of a token and not only at its start.
            if (scriptCase == 1 || scriptCase == 2 || scriptCase == 3 || scriptCase == 4 || scriptCase == 5) {
                if (!tokens.isEmpty()) {
                    Iterator<String> it2 = tokens.iterator();
                    while (it2.hasNext()) {
                        if (StringsKt.contains(it2.next(), word, false)) {
                            return 1;
                        }
                    }
                }
                // Returns at once after the substring check, so characters later in word are never
                // examined even if they belong to other scripts.
                return 0;
            }
        }
        // Reached when word has no character of a listed script, including an empty word, so a
        // word with no exact or prefix hit scores 0. With tokens {wi, fi, 5, g, wifi}, the word
        // "ifi" ends here unless it contains a listed script.
        return 0;
    }

    /**
     * Shared by toSearchKey and tokenize, so a title and a query are folded the same way and
     * become comparable. NFKD also turns compatibility characters into plain ones, for example
     * full-width digits into ASCII digits and the "ﬁ" ligature into "fi".
     */
    public static String normalizeText(String text) {
        // Decomposing first is needed so that accents become separate nonspacing marks that the
        // next step can strip; removing \p{Mn} from composed text would leave "é" untouched.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFKD);
        // Recomposes whatever is left after the marks are removed, so characters that keep their
        // combining parts, such as those with spacing or enclosing marks that \p{Mn} does not
        // match, return to composed form. "café" becomes "cafe".
        String stripped = Normalizer.normalize(combiningMarks.replace(decomposed, ""), Normalizer.Form.NFC);
        // The boundary split runs last, after the case pass, so "Wifi6E" becomes "wifi 6 e" before
        // any splitting or key building.
        return scriptBoundary.replace(AndroidUtils.toLowerCaseIn(Locale.ROOT, stripped, Locale.ROOT), " ");
    }

    /**
     * Produces both the separate pieces and the versions of words joined by hyphens, apostrophes
     * or periods, so that either spelling can match. For "wi-fi 5g" the normalized text is "wi-fi
     * 5 g", the plain split gives wi, fi, 5, g, and the split after removing hyphens gives wifi,
     * 5, g.
     */
    public static LinkedHashSet<String> tokenize(String text) {
        String normalized = normalizeText(text);
        RegexPattern separators = nonWordChars;
        // The pieces split from the original text come first and those from the joined text
        // follow, which decides the set's iteration order and so which token matchKind tests
        // first.
        List parts = Collections2.plus(separators.split(normalized), separators.split(hyphenPattern.replace(normalized, "")));
        // A LinkedHashSet drops the duplicates produced by the second split while keeping
        // first-seen order; the example above yields {wi, fi, 5, g, wifi}.
        LinkedHashSet<String> tokens = new LinkedHashSet<>();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            String part = (String) it.next();
            // Skips empty pieces, such as those a split can yield when the text begins with a
            // separator, so an empty string never becomes a token that every word would
            // prefix-match.
            if (part.length() > 0) {
                tokens.add(part);
            }
        }
        // Text made only of separators returns an empty set, for which matchKind can only return
        // 0.
        return tokens;
    }
}
