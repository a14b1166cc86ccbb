/*
 * Process-wide static registry of named Surfaces, kept in insertion order. setSurface stores or
 * removes one entry, then notifies surfaceListener for that key and runs changeListener.
 * dispatchSurfaces replays every stored entry to surfaceListener. setScaleFactor accepts only
 * finite positive values and posts a DispatchTask2 on the main looper when the value actually
 * changes.
 */
package com.evvelin.xcertplay;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.ContentEquality;
import unnamed.Logger;

public abstract class SurfaceRegistry {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final LinkedHashMap surfaces = new LinkedHashMap();

    public static double scaleFactor = 2.6666666666666665;

    public static SurfaceCallback surfaceListener;
    public static HostActivityAction changeListener;

    public static boolean isReady;

    public static final CopyOnWriteArraySet addedListeners = new CopyOnWriteArraySet();
    public static final CopyOnWriteArraySet removedListeners = new CopyOnWriteArraySet();

    /**
     * Returns true as soon as it finds a key other than "card". An empty map, or one holding only
     * "card", returns false.
     */
    public static boolean hasNonCardSurface() {
        Set set = surfaces.keySet();
        set.getClass();
        if (set.isEmpty()) return false;
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            if (!ContentEquality.equal((String) iterator.next(), "card")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries are replayed in insertion order. Nothing happens if no surfaceListener is set.
     */
    public static void dispatchSurfaces() {
        SurfaceCallback f = surfaceListener;
        if (f != null) {
            Iterator iterator = surfaces.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (java.util.Map.Entry)iterator.next();
                f.onSurfaceChanged((String)entry.getKey(), (Surface)entry.getValue());
            }
        }
    }

    public static void setSurface(String key, Surface surface) {
        LinkedHashMap surfaces = SurfaceRegistry.surfaces;
        // A null surface removes the key. If nothing was stored under it, the method returns
        // before notifying anyone, so removing the same key twice notifies only once.
        if (surface == null) {
            Object value = surfaces.remove(key);
            if (value == null) {
                return;
            }
        } else {
            surfaces.put(key, surface);
        }
        SurfaceCallback f = surfaceListener;
        if (f != null) {
            f.onSurfaceChanged(key, surface);
        }
        HostActivityAction g = changeListener;
        if (g != null) {
            g.invoke();
        }
    }

    public static void setScaleFactor(double d) {
        boolean b = true;
        // Only finite, positive values pass. NaN, infinities, zero and negatives all fail: for
        // example, 3.0 is accepted and 0.0 reaches Logger.fail.
        if (!(Math.abs(d) <= Double.MAX_VALUE) || d <= 0.0) {
            b = false;
        }
        if (b) {
            // A repeat of the current value returns early, so no task is posted for it.
            if (scaleFactor == d) {
                return;
            }
            scaleFactor = d;
            mainHandler.post(new DispatchTask2(16));
            return;
        }
        Logger.fail("Failed requirement.");
    }
}
