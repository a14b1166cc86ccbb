package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.HudStore;

/**
 * When the HUD was last given the app's label ("diplay_hud" / "label_posted_at", wall clock);
 * the app shown again posts it anew. Lock order: LOCK, then the store's lock.
 */
public final class HudCache {
    public static final Object LOCK = new Object();
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(14));
    public static Future pendingTask;
    public static HudStore store;

    public static HudStore get(Context context) {
        synchronized (LOCK) {
            if (store == null) {
                store = new HudStore();
                long postedAt = context.getSharedPreferences("diplay_hud", 0).getLong("label_posted_at", 0L);
                synchronized (store.lock) {
                    store.lastUpdate = postedAt > 0L ? postedAt : null;
                }
            }
            return store;
        }
    }
}
