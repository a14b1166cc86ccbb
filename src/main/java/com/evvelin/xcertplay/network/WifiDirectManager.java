package com.evvelin.xcertplay.network;

import android.content.Context;
import android.content.SharedPreferences;

/** Where the Wi-Fi Direct group of this install gets its stable name from: the context and its preferences. */
public final class WifiDirectManager {
    public final Context context;
    public final SharedPreferences preferences;

    public WifiDirectManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("diplay_wifi_direct", 0);
    }
}
