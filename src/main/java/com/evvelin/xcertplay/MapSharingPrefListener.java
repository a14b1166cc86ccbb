/*
 * Watches preference changes for the map-sharing key and pushes the current value to the sync
 * action.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.DelegatingAction;

public final class MapSharingPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final DelegatingAction sync;
    public final MapEmbedService service;

    public MapSharingPrefListener(DelegatingAction sync, MapEmbedService service) {
        this.sync = sync;
        this.service = service;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String str) {
        // Reads the value from the service's xcertplay_airplay preferences rather than from the
        // store that changed, defaulting to false. Null keys and all other keys are ignored.
        if (str != null && str.hashCode() == -369746214 && str.equals("launcher_map_sharing")) {
            final SharedPreferences carPlay = service.getSharedPreferences("xcertplay_airplay", Context.MODE_PRIVATE);
            final Boolean enabledObj = carPlay.getBoolean("launcher_map_sharing", false);
            sync.invoke(enabledObj);
        }
    }
}
