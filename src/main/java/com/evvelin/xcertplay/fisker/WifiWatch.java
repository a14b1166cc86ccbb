package com.evvelin.xcertplay.fisker;

import android.content.Context;

import com.evvelin.xcertplay.ActionDispatcher;

import java.util.HashMap;

/** The Wi-Fi change log as the network callback names it; ownerLookup names the iPhone whose hotspot a BSSID is. */
public final class WifiWatch extends DebugLog {
    public static final HashMap networks = joinedNetworks;
    public static final WifiWatch ownerLookup = new WifiWatch();
    public static final WifiWatch extraInfo = ownerLookup;

    /** The stored name of the iPhone with this hotspot BSSID, or null when none is known. */
    public final String lookup(String bssid) {
        Context context = FiskerSupport.appContext;
        return context == null ? null : (String) new ActionDispatcher(context, 0).invoke(bssid);
    }

    public final String value() {
        return details.get();
    }

    public static String formatExtra(String extra) {
        return formatDetails(extra);
    }
}
