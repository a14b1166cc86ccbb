package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the long-term public keys of paired iPhones in prefs "xcertplay_airplay": the key under
 * "pairing.<id>" (Base64) and the id in the set "pairing_ids".
 */
public final class PairingKeyStore {
    public final Context context;

    public PairingKeyStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public final synchronized void save(String pairingId, byte[] publicKey) {
        SharedPreferences prefs = this.context.getSharedPreferences("xcertplay_airplay", 0);
        Set<String> ids = new HashSet<>(prefs.getStringSet("pairing_ids", new HashSet<>()));
        ids.add(pairingId);
        prefs.edit().putString("pairing.".concat(pairingId), Base64.encodeToString(publicKey, Base64.NO_WRAP))
                .putStringSet("pairing_ids", ids).commit();
        PairingCache.refresh(this.context);
    }
}
