package com.evvelin.xcertplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears apps being installed or updated. While transparent launcher icons are on, the icon
 * cache is redrawn so the new icon gets the same treatment.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final IconCacheRedrawer redrawer;
    public final Context appContext;

    public PackageChangeReceiver(int kind, IconCacheRedrawer redrawer, Context context) {
        this.kind = kind;
        this.redrawer = redrawer;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appContext = this.appContext;
        if (!appContext.getSharedPreferences("fisker_settings", 0).getBoolean("transparent_icons", false)) {
            return;
        }
        IconCacheRedrawer.executor.execute(() -> {
            try {
                IconCacheRedrawer.rewriteIcons(appContext);
            } catch (Throwable e) {
                Log.w("CoastPlay-Icons", "icon redraw after a package change failed: " + e.getClass().getSimpleName());
            }
        });
    }
}
