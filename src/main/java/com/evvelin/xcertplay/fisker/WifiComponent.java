/*
 * Six components, five labelled wifi-* and one labelled bt-firmware; the Companion field holds an
 * empty helper instance.
 */
package com.evvelin.xcertplay.fisker;

public enum WifiComponent
{
    WIFI_DRIVER("wifi-driver"),
    WIFI_FIRMWARE("wifi-firmware"),
    WIFI_NVRAM("wifi-nvram"),
    WIFI_CLM("wifi-clm"),
    WIFI_CONFIG("wifi-config"),
    BT_FIRMWARE("bt-firmware");

    public static final WifiComponentCompanion Companion = new WifiComponentCompanion();
    public final String label;

    WifiComponent(String label) {
        this.label = label;
    }
}
