/*
 * Callback that stores one integer setting of the small cluster window card and redraws its
 * preview. The mode fixed at construction picks the preference key and the list that
 * WindowLayout.nearestValue is given with the input. Mode 0 writes the card size, mode 1 the x
 * position and any other mode the y position. Each branch then asks the shared
 * SettingsHelper.prefsRefresher, when one is registered, to refresh, and invalidates the preview
 * view.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;

import com.evvelin.xcertplay.airplay.WindowLayout;

import unnamed.SafeAreaHelperHolder;
import unnamed.Unit;
import unnamed.UnaryFunction;

public final class ClusterCardPrefSetter implements UnaryFunction {
    public final int mode;
    public final SettingsActivity context;
    public final CardPreview view;

    public ClusterCardPrefSetter(SettingsActivity context, CardPreview view, int mode) {
        this.mode = mode;
        this.context = context;
        this.view = view;
    }

    /**
     * Input must be an Integer; a null or another type fails on the cast or unboxing before
     * anything is written.
     */
    @Override
    public final Object invoke(Object input) {
        switch (this.mode) {
            case 0:
                {
                    Context context = this.context;
                    View view = this.view;
                    int value = (Integer) input;
                    SafeAreaHelperHolder holder = SettingsHelper.holder;
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the refresh below already sees the new value.
                    context.getSharedPreferences("xcertplay_airplay", 0).edit()
                            .putInt("cluster_small_window_card_size",
                            WindowLayout.nearestValue(value, WindowLayout.scaleSteps)).apply();
                    PrefsRefresher prefsRefresher = SettingsHelper.prefsRefresher;
                    if (prefsRefresher != null) {
                        prefsRefresher.refresh();
                    }
                    // Invalidating asks the preview to redraw on the next frame.
                    view.invalidate();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Context context = this.context;
                    View view = this.view;
                    int value = (Integer) input;
                    SafeAreaHelperHolder holder = SettingsHelper.holder;
                    context.getSharedPreferences("xcertplay_airplay", 0).edit()
                            .putInt("cluster_small_window_card_x",
                            WindowLayout.nearestValue(value, WindowLayout.fpsRange)).apply();
                    PrefsRefresher prefsRefresher = SettingsHelper.prefsRefresher;
                    if (prefsRefresher != null) {
                        prefsRefresher.refresh();
                    }
                    view.invalidate();
                    return Unit.INSTANCE;
                }
            // Every mode other than 0 and 1 lands here and writes the y position.
            default:
                {
                    Context context = this.context;
                    View view = this.view;
                    int value = (Integer) input;
                    SafeAreaHelperHolder holder = SettingsHelper.holder;
                    context.getSharedPreferences("xcertplay_airplay", 0).edit()
                            .putInt("cluster_small_window_card_y",
                            WindowLayout.nearestValue(value, WindowLayout.qualityRange)).apply();
                    PrefsRefresher prefsRefresher = SettingsHelper.prefsRefresher;
                    if (prefsRefresher != null) {
                        prefsRefresher.refresh();
                    }
                    view.invalidate();
                    return Unit.INSTANCE;
                }
        }
    }
}
