package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The paired iPhones' long-term public keys as PairingKeyStore keeps them, by pairing id. It is
 * read again after pairings are added or forgotten.
 */
public final class PairingCache {
    public static volatile Map keys = new HashMap();

    public static void refresh(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xcertplay_airplay", 0);
        Set<String> ids = prefs.getStringSet("pairing_ids", null);
        HashMap loaded = new HashMap();
        if (ids != null) {
            for (String id : ids) {
                String encoded = prefs.getString("pairing.".concat(id), null);
                if (encoded != null) {
                    try {
                        loaded.put(id, Base64.decode(encoded, Base64.NO_WRAP));
                    } catch (IllegalArgumentException ignored) {
                        // A damaged entry counts as not paired.
                    }
                }
            }
        }
        keys = loaded;
    }
}
