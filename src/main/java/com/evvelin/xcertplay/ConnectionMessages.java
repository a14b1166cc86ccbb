package com.evvelin.xcertplay;

import com.coastplay.R;
import com.evvelin.xcertplay.orchestration.ConnectionPhase;

import java.util.Set;

import unnamed.Collections2;

/**
 * The message shown for each known cause of a failed connection.
 */
public abstract class ConnectionMessages {
    /** Messages that take the car's network name as their one format argument. */
    public static final Set helpMessageIds = Collections2.setOf(new Integer[]{Integer.valueOf(R.string.iphone_not_joined_choose_ssid)});

    public static int errorMessageResId(ConnectionPhase cause) {
        switch (cause) {
            case CHOSEN_IPHONE_NOT_PAIRED:
                return R.string.connection_help_chosen_iphone_not_paired;
            case NO_PAIRED_IPHONE:
                return R.string.connection_help_bluetooth;
            case IPHONE_NOT_CHOSEN:
                return R.string.connection_help_choose_iphone;
            case WIFI_DIRECT_CHANNEL_UNAVAILABLE:
                return R.string.connection_help_wifi_direct_channel;
            case CAR_HOTSPOT_OFF:
            case CAR_HOTSPOT_START_TIMED_OUT:
            case CAR_HOTSPOT_START_FAILED:
                return R.string.connection_help_car_hotspot_off;
            case CAR_HOTSPOT_DETAILS_DIFFER:
                return R.string.connection_help_car_hotspot_details_differ;
            case HOTSPOT_INTERFACE_NOT_FOUND:
                return R.string.connection_help_hotspot_interface_not_found;
            case IPHONE_DID_NOT_JOIN_HOTSPOT:
                return R.string.connection_help_iphone_did_not_join;
            case IPHONE_DID_NOT_JOIN_WPA3_HOTSPOT:
                return R.string.settings_manual_hotspot_wpa3_warning;
            case IPHONE_ON_HOTSPOT_NO_CARPLAY:
                return R.string.iphone_on_hotspot_no_carplay;
            case IPHONE_BLUETOOTH_STILL_REFUSED:
                return R.string.connection_help_iphone_airplane_restart;
            case IPHONE_BLUETOOTH_REFUSED:
                return R.string.connection_help_iphone_bluetooth_refused;
            default:
                return R.string.connection_help_bluetooth_stack_stuck;
        }
    }
}
