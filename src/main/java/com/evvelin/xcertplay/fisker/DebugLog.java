package com.evvelin.xcertplay.fisker;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.StringsKt;

/**
 * The Wi-Fi change log: joins, leaves, access-point moves, Wi-Fi switching and default-network
 * changes, one line each, with the last change kept so a dropped session can be explained.
 */
public class DebugLog {
    public static final DebugLog INSTANCE = new DebugLog();
    public static final DebugLog logger = INSTANCE;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    public static final long startedAt = SystemClock.elapsedRealtime();
    /** Joined Wi-Fi networks by android.net.Network; used on the executor only. */
    public static final HashMap joinedNetworks = new HashMap();
    /** Extra context appended to each line (null for none), e.g. what the session is doing. */
    public static final AtomicReference<String> details = new AtomicReference<>();
    public static volatile Change lastChange;
    public static volatile String defaultNetwork;

    public static void log(String line) {
        Log.i("CarPlay-Fisker-Wifi", line);
    }

    public static String formatDetails(String extra) {
        return extra == null || StringsKt.isBlank(extra) ? "" : "; " + StringsKt.trim(extra);
    }

    public static String describe(JoinedNetwork joined, String extra) {
        StringBuilder sb = new StringBuilder("Wi-Fi: joined");
        if (joined.ssid != null) {
            sb.append(" ssid=\"").append(joined.ssid).append('"');
        }
        if (joined.bssid != null) {
            sb.append(" bssid=").append(joined.bssid);
        }
        if (joined.hotspot != null) {
            sb.append(" (").append(joined.hotspot).append(')');
        }
        return sb.append(formatDetails(extra)).toString();
    }

    /** Logs the kind of the default network when it changes. */
    public static void record(String type) {
        if (type.equals(defaultNetwork)) {
            return;
        }
        defaultNetwork = type;
        lastChange = new Change(SystemClock.elapsedRealtime(), "default network now " + type);
        log("Network: default is " + type + formatDetails(details.get()));
    }

    /** The six bytes of a MAC address written with ':' or '-', or null when it is not one. */
    public static ArrayList parse(String mac) {
        if (mac == null) {
            return null;
        }
        List parts = StringsKt.split(StringsKt.trim(mac).toString(), new char[]{':', '-'}, 0, 6);
        if (parts.size() != 6) {
            return null;
        }
        ArrayList bytes = new ArrayList(6);
        for (Object part : parts) {
            Integer value = ((String) part).length() == 2 ? StringsKt.toIntOrNull(16, (String) part) : null;
            if (value == null) {
                return null;
            }
            bytes.add(value);
        }
        return bytes;
    }
}
