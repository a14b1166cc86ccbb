/*
 * Listens to a settings seek bar and turns user drags into stored display settings. Kind 0 edits
 * liquid-glass clarity; any other kind edits backlight brightness, and the enabled flag chooses
 * the dark-mode or light-mode keys in both. Each user change clamps the value, writes the
 * "fisker_settings" preference file, updates shared state and then calls back into
 * SettingsActivity to sync the bar under prefKey. Changes not made by the user are ignored, and
 * only kind 0 acts when a drag ends, posting deferred work to the bar's handler.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.widget.SeekBar;

import com.evvelin.xcertplay.fisker.BacklightController;

import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.MathUtils;
import unnamed.UnaryFunction;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final SettingsActivity host;
    /**
     * True selects the dark-mode field and keys, false the light-mode ones; it does not switch the
     * handler on or off.
     */
    public final boolean enabled;
    public final SeekBar seekBar;
    public final String prefKey;

    public SeekBarChangeHandler(SettingsActivity settings, boolean enabled, SeekBar seekBar, String prefKey, int kind) {
        this.kind = kind;
        this.host = settings;
        this.enabled = enabled;
        this.seekBar = seekBar;
        this.prefKey = prefKey;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                {
                    if (fromUser) {
                        LiquidGlass glass = LiquidGlass.INSTANCE;
                        Context context = this.host;
                        boolean dark = this.enabled;
                        // Runs before the clarity fields are written so LiquidGlass has its state
                        // loaded first.
                        LiquidGlass.ensureLoaded(context);
                        // The bar shows transparency, clarity is stored inverted
                        int clarity = MathUtils.clamp(100 - progress, 0, 100);
                        if (dark) {
                            LiquidGlass.clarity = clarity;
                        } else {
                            LiquidGlass.clarityLight = clarity;
                        }
                        // 0 is Context.MODE_PRIVATE, and apply() commits in memory at once but
                        // writes to disk asynchronously.
                        context.getSharedPreferences("fisker_settings", 0).edit()
                                .putInt(dark ? "liquid_glass_clarity" : "liquid_glass_clarity_light", clarity).apply();
                        // Listeners receive LiquidGlass.currentClarity() rather than the value
                        // just written. The set is copy-on-write, so the loop walks a snapshot and
                        // listeners may be added or removed meanwhile.
                        int current = LiquidGlass.currentClarity();
                        for (UnaryFunction listener : (CopyOnWriteArraySet<UnaryFunction>) LiquidGlass.listeners) {
                            listener.apply(current);
                        }
                        SettingsActivity.syncTransparencyBar(seekBar, this.host, this.enabled, prefKey);
                    }
                    return;
                }
            default:
                {
                    SettingsActivity host = this.host;
                    if (fromUser) {
                        BacklightController controller = BacklightController.INSTANCE;
                        // The bar moves in steps of ten: progress 7 becomes level 70, and any
                        // progress above 10 clamps to 100.
                        int level = MathUtils.clamp(progress * 10, 0, 100);
                        boolean dark = this.enabled;
                        ThemeState themeState = ThemeManager.STATE;
                        // isNight is compared with dark through equals below, so refreshIsNight
                        // must not return null here.
                        Boolean isNight = ThemeManager.refreshIsNight(host);
                        host.getSharedPreferences("fisker_settings", 0).edit()
                                .putInt(dark ? "brightness_dark" : "brightness_light",
                                BacklightController.toStoredLevel(level)).apply();
                        // Apply at once only when the edited mode is the one currently active
                        if ((Boolean) BacklightController.autoApply.get() && isNight.equals(dark)) {
                            // Records the edited mode as last_night in a separate preference file,
                            // then applies the level through the application context with the
                            // reason "changed".
                            host.getSharedPreferences("coastplay_mode_brightness", 0).edit().putBoolean("last_night", dark)
                                    .apply();
                            Context applicationContext = host.getApplicationContext();
                            controller.applyBrightness(applicationContext, dark, 400L, "changed", true);
                        }
                        // Syncs the bar on every user change, whether or not the brightness was
                        // applied.
                        SettingsActivity.syncBrightnessBar(seekBar, host, this.enabled, prefKey);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                {
                    // The runnable is posted rather than run, so it executes on a later turn of
                    // the bar's handler, after the touch callback returns. View.getHandler()
                    // returns null while the bar is detached from a window.
                    seekBar.getHandler().post(new DispatchRunnable(28, host));
                    return;
                }
            default:
                return;
        }
    }
}
