package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The paired iPhones as the app keeps them: only the chosen one, by its address in the "diplay"
 * preferences ("phone_address"); no list is stored beside it.
 */
public final class PairedPhoneStore {
    public final SharedPreferences prefs;

    public PairedPhoneStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("diplay", 0);
    }

    public final PairedPhones loadState() {
        String address = prefs.getString("phone_address", null);
        return new PairedPhones(new ArrayList(), address != null ? UiHelper.normalizeLocale(address) : "");
    }

    public final void saveState(PairedPhones state) {
        prefs.edit().putString("phone_address", state.primaryAddress).apply();
    }
}
