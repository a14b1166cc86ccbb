/*
 * Finds the saved UpdateChannel by scanning UpdateChannel.entries for a constant whose name()
 * equals the stored string.
 */
package com.evvelin.xcertplay.update;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ContentEquality;
import unnamed.IteratorWrapper;
import unnamed.EnumList;

/// Reads the stored update track; STABLE when none is stored or the stored name is unknown.
public final class UpdateChannelPrefs {
    private static final String PREFS_NAME = "diplay_update_availability";
    private static final String primordial_track = "track";

    public static UpdateChannel load(Context context) {
        // Reads the app-private preferences file; the value stored under the track key is the only
        // input.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Object found = null;
        String stored = prefs.getString(primordial_track, null);
        if (stored != null) {
            EnumList entries = UpdateChannel.entries;
            IteratorWrapper iterator = new IteratorWrapper(0, entries);
            // The first matching constant wins; a stored name that matches none leaves found null,
            // and load falls through to the default.
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (ContentEquality.areEqual(((UpdateChannel) next).name(), stored)) {
                    found = next;
                    break;
                }
            }
            UpdateChannel channel = (UpdateChannel) found;
            if (channel != null) {
                return channel;
            }
        }
        return UpdateChannel.STABLE;
    }
}
