package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;

/** Reading the joined Wi-Fi: the BSSID from "iw dev wlan0 link" and whether the addresses are an iPhone hotspot's. */
public final class WifiLinkParser {
    public static String parseConnectedBssid(String text) {
        return IphoneHotspotDetector.parseConnectedBssid(text);
    }

    public static boolean isIphoneSubnet(ArrayList addresses, ArrayList gateways) {
        return IphoneHotspotDetector.isIphoneSubnet(addresses, gateways);
    }
}
