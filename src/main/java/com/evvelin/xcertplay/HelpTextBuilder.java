/*
 * Holds ordered lists of string resource ids and turns the instruction and connection help lists
 * into formatted texts. buildInstructionTexts walks the instruction list, then the connection help
 * list through resolveHelpText, and ends with a command text built from the package name. Every
 * text except that last one passes through IconTextFormatter.formatWithIcons with the caller's
 * float. The result follows list order, so reordering a list reorders the output.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.Collections2;

public abstract class HelpTextBuilder {
    /**
     * Status message ids are kept as boxed Integers like the other lists, so lookups and iteration
     * work on Integer values.
     */
    public static final List statusMessageIds = Collections2.listOf(new Integer[]{Integer.valueOf(R.string.getting_carplay_ready), Integer.valueOf(R.string.connecting_to_your_iphone), Integer.valueOf(R.string.reconnecting_to_your_iphone), Integer.valueOf(R.string.looking_for_your_paired_iphone), Integer.valueOf(R.string.connect_your_iphone_with_a_usb_cable), Integer.valueOf(R.string.opening_carplay), Integer.valueOf(R.string.connection_interrupted_retrying), Integer.valueOf(R.string.allow_the_connection_permission_to_continue), Integer.valueOf(R.string.this_head_unit_may_not_support_wireless_carplay_try_a_usb), Integer.valueOf(R.string.iphone_not_connected_bt_wifi), Integer.valueOf(R.string.iphone_not_connected_bluetooth), Integer.valueOf(R.string.iphone_not_on_car_hotspot), Integer.valueOf(R.string.iphone_joined_hotspot), Integer.valueOf(R.string.iphone_on_hotspot_no_carplay), Integer.valueOf(R.string.a_previous_wi_fi_direct_connection_is_still_running_reset), Integer.valueOf(R.string.the_head_unit_couldn_t_start_carplay_wi_fi_check_wi_fi_and), Integer.valueOf(R.string.allow_nearby_devices_for_diplay_in_the_head_unit_s_app_per), Integer.valueOf(R.string.allow_precise_location_for_diplay_in_the_head_unit_s_app_p), Integer.valueOf(R.string.turn_on_bluetooth_in_the_head_unit_s_settings_to_connect), Integer.valueOf(R.string.turn_on_wi_fi_in_the_head_unit_s_settings_to_connect), Integer.valueOf(R.string.iphone_usb_mode_rejected), Integer.valueOf(R.string.car_sees_no_usb_device), Integer.valueOf(R.string.car_sees_usb_device_not_iphone), Integer.valueOf(R.string.hotspot_network_not_ready), Integer.valueOf(R.string.first_tcp_timeout), Integer.valueOf(R.string.wifi_direct_refused_beside_hotspot), Integer.valueOf(R.string.waiting_for_mfi_coprocessor), Integer.valueOf(R.string.requesting_mfi_usb_permission), Integer.valueOf(R.string.could_not_start_carplay_return_to_diplay_and_check_app_per), Integer.valueOf(R.string.vpn_authorization_unavailable), Integer.valueOf(R.string.vpn_authorization_adb_did_not_allow), Integer.valueOf(R.string.vpn_authorization_adb_not_approved), Integer.valueOf(R.string.vpn_authorization_adb_unusable), Integer.valueOf(R.string.no_picture_not_shown), Integer.valueOf(R.string.no_picture_decoder_restarting), Integer.valueOf(R.string.iphone_sent_no_picture)});
    /**
     * Twenty-five connection help ids; resolveHelpText decides per id whether a format argument is
     * passed.
     */
    public static final List connectionHelpIds = Collections2.listOf(new Integer[]{Integer.valueOf(R.string.connection_help_bluetooth), Integer.valueOf(R.string.connection_help_bluetooth_unusable), Integer.valueOf(R.string.connection_help_car_hotspot_details_differ), Integer.valueOf(R.string.connection_help_car_hotspot_off), Integer.valueOf(R.string.connection_help_choose_iphone), Integer.valueOf(R.string.connection_help_chosen_iphone_not_paired), Integer.valueOf(R.string.connection_help_existing_wifi), Integer.valueOf(R.string.connection_help_general), Integer.valueOf(R.string.connection_help_hotspot), Integer.valueOf(R.string.connection_help_hotspot_interface_not_found), Integer.valueOf(R.string.connection_help_iphone_wifi), Integer.valueOf(R.string.connection_help_no_usb_device), Integer.valueOf(R.string.connection_help_permissions), Integer.valueOf(R.string.connection_help_reset_wifi), Integer.valueOf(R.string.connection_help_usb), Integer.valueOf(R.string.connection_help_usb_device_not_iphone), Integer.valueOf(R.string.connection_help_wifi_direct), Integer.valueOf(R.string.connection_help_wifi_direct_beside_hotspot), Integer.valueOf(R.string.connection_help_wifi_direct_channel), Integer.valueOf(R.string.connection_help_iphone_did_not_join), Integer.valueOf(R.string.settings_manual_hotspot_wpa3_warning), Integer.valueOf(R.string.usb_drops_hint), Integer.valueOf(R.string.connection_help_iphone_airplane_restart), Integer.valueOf(R.string.connection_help_iphone_bluetooth_refused), Integer.valueOf(R.string.connection_help_bluetooth_stack_stuck)});
    /**
     * Four instruction ids, always placed first in buildInstructionTexts and formatted without any
     * format argument.
     */
    public static final List fiskerInstructionIds = Collections2.listOf(new Integer[]{Integer.valueOf(R.string.fisker_instructions_wireless), Integer.valueOf(R.string.fisker_instructions_usb), Integer.valueOf(R.string.keep_your_iphone_nearby_with_bluetooth_and_wi_fi_on_allow), Integer.valueOf(R.string.use_a_usb_data_cable_and_unlock_your_iphone_allow_trust_an)});

    /**
     * Ids found in ConnectionMessages.helpMessageIds are formatted with a fixed sample name as
     * their single argument, filling a placeholder in those strings. Other ids are read plain,
     * since getString with an unused extra argument would only ignore it. Both results then go
     * through formatWithIcons with 0 and the caller's float.
     */
    public static CharSequence resolveHelpText(Context context, int i, float f) {
        String string;
        // The int is boxed for the lookup because the set holds Integers.
        if (ConnectionMessages.helpMessageIds.contains(Integer.valueOf(i))) {
            string = context.getString(i, "Fisker Ocean 1234");
        } else {
            string = context.getString(i);
        }
        // Forces a null check before formatting.
        string.getClass();
        return IconTextFormatter.formatWithIcons(context, string, 0, f);
    }

    /**
     * Builds 4 + 25 + 1 = 30 texts in a fixed order: instructions, connection help, then the
     * command line. Each call re-reads the resources through the given context, so the texts
     * follow that context's configuration.
     */
    public static ArrayList buildInstructionTexts(Context context, float f) {
        ArrayList arrayList = new ArrayList();
        Iterator it = fiskerInstructionIds.iterator();
        while (it.hasNext()) {
            int iIntValue = ((Number) it.next()).intValue();
            LinkedHashMap linkedHashMap = IconTextFormatter.stepsByName;
            String string = context.getString(iIntValue);
            string.getClass();
            // Instruction texts skip resolveHelpText, so a placeholder in them would get no
            // argument.
            arrayList.add(IconTextFormatter.formatWithIcons(context, string, 0, f));
        }
        Iterator it2 = connectionHelpIds.iterator();
        while (it2.hasNext()) {
            arrayList.add(resolveHelpText(context, ((Number) it2.next()).intValue(), f));
        }
        // The last entry is a plain String with the package name filled in. It skips
        // formatWithIcons and so gets no icon handling.
        arrayList.add(context.getString(R.string.vpn_authorization_adb_command, context.getPackageName()));
        return arrayList;
    }
}
