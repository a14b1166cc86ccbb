/*
 * Either builds a settings control or stores a cluster value, depending on the kind fixed at
 * construction. Kinds 0 and 1 take a Boolean that picks dark or light mode. They return a
 * 48dp-tall FrameLayout wrapping an accent-tinted SeekBar, for transparency (kind 0) or brightness
 * (kind 1), and pass the key through to the sync call and to a SeekBarChangeHandler created with
 * the same kind. Any other kind takes an Integer progress and writes it, clamped, to the shared
 * preferences under "cluster_music_" plus the key.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.evvelin.xcertplay.fisker.BacklightController;

import unnamed.Collections2;
import unnamed.IntRange;
import unnamed.Logger;
import unnamed.UnaryFunction;
import unnamed.MathUtils;
import unnamed.Unit;

public final class ClusterControlFactory implements UnaryFunction {
    /**
     * 0 selects the transparency bar, 1 the brightness bar, and every other value the preference
     * write.
     */
    public final int kind;
    public final SettingsActivity activity;
    /**
     * Passed through untouched by kinds 0 and 1; the preference-writing kind accepts only "x", "y"
     * or "size" here.
     */
    public final String key;

    public ClusterControlFactory(int i, SettingsActivity settingsActivity, String str) {
        this.kind = i;
        this.activity = settingsActivity;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = this.activity;
                String str = this.key;
                // The cast throws ClassCastException unless kinds 0 and 1 are invoked with a
                // Boolean.
                boolean passive = ((Boolean) obj).booleanValue();
                SeekBar seekRow = new SeekBar(settingsActivity);
                seekRow.setMax(100);
                LiquidGlass liquidGlass = LiquidGlass.INSTANCE;
                // Must run before the static clarity fields are read below, so the bar starts from
                // the stored values.
                LiquidGlass.loadSettings(settingsActivity);
                // The bar shows the inverse of clarity: a stored clarity of 30 appears as progress
                // 70 on the 0–100 scale.
                int value = 100 - (passive ? LiquidGlass.clarity : LiquidGlass.clarityLight);
                seekRow.setProgress(value);
                // The tag records which mode this bar belongs to, so the dark and light bars can
                // be told apart.
                seekRow.setTag(passive ? "mode-dark-transparency" : "mode-light-transparency");
                SettingsActivity.syncTransparencyBar(seekRow, settingsActivity, passive, str);
                int accent = settingsActivity.palette.accent;
                ColorStateList valueOf = ColorStateList.valueOf(accent);
                seekRow.setProgressTintList(valueOf);
                int accent2 = settingsActivity.palette.accent;
                ColorStateList valueOf2 = ColorStateList.valueOf(accent2);
                seekRow.setThumbTintList(valueOf2);
                // The trailing 0 matches this branch's kind; case 1 passes 1 to the same handler
                // class.
                seekRow.setOnSeekBarChangeListener(new SeekBarChangeHandler(settingsActivity, passive, seekRow, str, 0));
                View row = settingsActivity.withAction(seekRow, new SettingsRowAction(12, settingsActivity));
                FrameLayout frameLayout = new FrameLayout(settingsActivity);
                View view = row;
                // Width -1 is MATCH_PARENT and gravity 16 is CENTER_VERTICAL, so the row fills the
                // width and is centred within the 48dp height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, settingsActivity.dp(48));
                layoutParams.gravity = 16;
                frameLayout.addView(view, layoutParams);
                return frameLayout;
            case 1:
                SettingsActivity settingsActivity2 = this.activity;
                String str2 = this.key;
                boolean dark = ((Boolean) obj).booleanValue();
                SeekBar seekRow2 = new SeekBar(settingsActivity2);
                seekRow2.setMax(10);
                BacklightController backlight = BacklightController.INSTANCE;
                // The bar has ten steps, so the clamped brightness percent is integer-divided by
                // 10; for example, 57 percent shows as step 5.
                seekRow2.setProgress(BacklightController.clampPercent(BacklightController.currentBrightness(settingsActivity2, dark)) / 10);
                seekRow2.setTag(dark ? "mode-dark-brightness" : "mode-light-brightness");
                SettingsActivity.syncBrightnessBar(seekRow2, settingsActivity2, dark, str2);
                int accent3 = settingsActivity2.palette.accent;
                ColorStateList valueOf3 = ColorStateList.valueOf(accent3);
                seekRow2.setProgressTintList(valueOf3);
                int accent4 = settingsActivity2.palette.accent;
                ColorStateList valueOf4 = ColorStateList.valueOf(accent4);
                seekRow2.setThumbTintList(valueOf4);
                seekRow2.setOnSeekBarChangeListener(new SeekBarChangeHandler(settingsActivity2, dark, seekRow2, str2, 1));
                View row2 = settingsActivity2.withAction(seekRow2, new SettingsRowAction(7, settingsActivity2));
                FrameLayout frameLayout2 = new FrameLayout(settingsActivity2);
                View view2 = row2;
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, settingsActivity2.dp(48));
                layoutParams2.gravity = 16;
                frameLayout2.addView(view2, layoutParams2);
                return frameLayout2;
            default:
                Context context = this.activity;
                String str3 = this.key;
                // The cast throws ClassCastException unless this kind is invoked with an Integer.
                int progress = ((Integer) obj).intValue();
                if (Collections2.setOf(new String[]{"x", "y", "size"}).contains(str3)) {
                    // "size" is clamped to 50–300, and "x" and "y" to 5–95. A size of 320 is
                    // stored as 300, and an x of 2 is stored as 5. apply() writes asynchronously
                    // and does not report failure.
                    context.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_music_".concat(str3), MathUtils.clamp(progress, str3.equals("size") ? new IntRange(50, 300) : new IntRange(5, 95))).apply();
                    return Unit.INSTANCE;
                }
                // Any other key is only logged and yields null rather than Unit.INSTANCE, so
                // callers must tolerate a null result.
                Logger.error("Failed requirement.");
                return null;
        }
    }
}
