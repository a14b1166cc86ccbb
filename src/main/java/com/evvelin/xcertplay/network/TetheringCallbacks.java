/*
 * Casts an object to a tethering event callback; objects of other types throw ClassCastException.
 */
package com.evvelin.xcertplay.network;

import android.net.TetheringManager;

public abstract class TetheringCallbacks {
    public static TetheringManager.TetheringEventCallback asTetheringEventCallback(Object obj) {
        return (TetheringManager.TetheringEventCallback) obj;
    }
}
