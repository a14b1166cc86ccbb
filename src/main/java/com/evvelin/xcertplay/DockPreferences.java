/*
 * Persists the chosen DockPosition by enum name in the diplay_carplay_dock preferences and reads
 * it back.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.Iterator;

import unnamed.ContentEquality;
import unnamed.EnumList;

public final class DockPreferences {
    public static DockPosition getSavedDock(Context context) {
        Object obj;
        EnumList enumList = DockPosition.entries;
        Iterator it = AndroidUtils.wrapWith(enumList, enumList);
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            // Compares enum names with the stored string, so renaming a constant makes an old
            // saved value fall back to the default.
            if (ContentEquality.areEqual(((DockPosition) obj).name(), context.getSharedPreferences("diplay_carplay_dock", 0).getString("dock", null))) {
                break;
            }
        }
        DockPosition carPlayClient = (DockPosition) obj;
        // With no saved value or no matching name, defaults to BOTTOM when the CAN reader is
        // available and AUTOMATIC otherwise.
        return carPlayClient == null ? FiskerCanReader.INSTANCE.isAvailable() ? DockPosition.BOTTOM : DockPosition.AUTOMATIC : carPlayClient;
    }

    public static void saveDock(Context context, DockPosition carPlayClient) {
        context.getClass();
        carPlayClient.getClass();
        context.getSharedPreferences("diplay_carplay_dock", 0).edit().putString("dock", carPlayClient.name()).apply();
    }
}
