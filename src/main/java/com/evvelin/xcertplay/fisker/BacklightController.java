/*
 * Keeps a light and a dark backlight level in the "fisker_settings" preferences and chooses which
 * level to apply. applyBrightness(Context, int) records the clamped level in lastWrittenLevel.
 * When settingEnabled returns true, it also fills in whichever of "brightness_light" and
 * "brightness_dark" is absent. targetLevel reads these back in the order stored key, recorded
 * level, then 50. scheduleApply gives a BrightnessApplyTask to asyncRunner after a delay and keeps
 * the returned handle in pendingWrite, so the next call can invoke that handle before it schedules
 * again.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.airplay.VehicleStateTask;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.DispatchAdapter;
import unnamed.Lazy;
import unnamed.MathUtils;
import unnamed.Task;
import unnamed.UnaryFunction;

// Keeps separate day and night backlight levels in 10 % steps and schedules their application.
public final class BacklightController {
    /**
     * Handle returned by the last asyncRunner.schedule call; it is read and replaced only inside
     * the synchronized scheduleApply.
     */
    public static Task pendingWrite;
    public static volatile Boolean lastApplied;
    /**
     * Clamped level from the last applyBrightness(Context, int) call, or null before the first
     * one, in which case targetLevel falls back to 50; volatile so other threads see the latest
     * write.
     */
    public static volatile Integer lastWrittenLevel;
    public static volatile boolean written;
    public static final BacklightController INSTANCE = new BacklightController();

    public static final DispatchAdapter writeAction = new DispatchAdapter(
            2, BacklightController.INSTANCE, BacklightController.class,
            "write", "write(Landroid/content/Context;I)Lcom/evvelin/xcertplay/fisker/FiskerBacklight$Result;", 0, 13);
    public static final ActionDispatcher readAction = new ActionDispatcher(
            1, BacklightController.INSTANCE, BacklightController.class,
            "read", "read(Landroid/content/Context;)Ljava/lang/Integer;", 0, 2);

    public static final CallbackDispatcher asyncRunner = new CallbackDispatcher(14);
    public static final VehicleStateTask settingEnabled = new VehicleStateTask(20);
    public static volatile UnaryFunction logger = new FiskerDispatcher(13);
    public static final Lazy prefsLock = new Lazy(new VehicleStateTask(21));

    // Remembers the level read from the backlight and, when enabled, stores it as the day and night
    // level wherever none is stored yet.
    public static void applyBrightness(Context context, int level) {
        // Clamping comes first, so both the recorded level and any seeded preference are 10 %
        // steps; for example 47 becomes 50.
        int clampedLevel = clampPercent(level);
        lastWrittenLevel = Integer.valueOf(clampedLevel);
        // The level is recorded even when the setting is off; only the seeding of preferences is
        // skipped.
        if (!((Boolean) settingEnabled.invoke())) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
        ArrayList missing = new ArrayList();
        // Checks light (false) before dark (true), so the log line names light first when both are
        // missing.
        Iterator iterator = Collections2.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE}).iterator();
        while (iterator.hasNext()) {
            Boolean dark = (Boolean) iterator.next();
            if (!prefs.contains(dark ? "brightness_dark" : "brightness_light")) {
                missing.add(dark);
            }
        }
        // Keys that are already present are never overwritten, so a stored level outlives later
        // calls.
        if (missing.isEmpty()) return;
        SharedPreferences.Editor edit = prefs.edit();
        int size = missing.size();
        for (int index = 0; index < size; index++) {
            Boolean dark = (Boolean) missing.get(index);
            edit.putInt(dark.booleanValue() ? "brightness_dark" : "brightness_light", clampedLevel);
        }
        // apply() writes to disk in the background, but readStoredLevel in this process sees the
        // new values at once.
        edit.apply();
        UnaryFunction lineParser = logger;
        String who = Collections2.joinToString(missing, " and ", null, null, new FiskerDispatcher(14), 30);
        lineParser.invoke("Brightness: " + who + " set to " + clampedLevel + " % (the backlight's level at Ridgeway's first read)");
    }

    // Rounds to the nearest 10 % step within 0..100.
    public static int clampPercent(int level) {
        // Math.round on level / 10 rounds half up and the result is then clamped: 47 → 4.7 → 5 →
        // 50, 45 → 50, 150 → 150 → 100, −3 → 0.
        return MathUtils.clamp(Math.round(level / 10.0F) * 10, 0, 100);
    }

    public static Integer readStoredLevel(Context context, boolean dark) {
        SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
        String key;
        if (dark) {
            key = "brightness_dark";
        } else {
            key = "brightness_light";
        }
        // An absent key gives null so that targetLevel can fall back, which means the default of
        // 100 below is never returned.
        if (!prefs.contains(key)) {
            return null;
        }
        // Clamped again so that a value written elsewhere without rounding still comes back as a
        // 10 % step.
        return clampPercent(prefs.getInt(key, 100));
    }

    // Stored level, else the last level read, else 50.
    public static int targetLevel(Context context, boolean dark) {
        Integer stored = readStoredLevel(context, dark);
        if (stored != null) {
            return stored;
        }
        Integer last = lastWrittenLevel;
        if (last != null) {
            return last;
        }
        return 50;
    }

    // Replaces any pending application with a new one after delayMs.
    public final synchronized void scheduleApply(Context context, boolean dark, long delayMs, String cause, boolean force) {
        Task previous = pendingWrite;
        if (previous != null) {
            // The method is synchronized, so two callers cannot both read and invoke the same
            // previous handle.
            previous.invoke();
        }
        // delayMs goes to asyncRunner; the other arguments travel with the task.
        pendingWrite = (Task) asyncRunner.schedule(delayMs, new BrightnessApplyTask(context, dark, force, cause));
    }

    /**
     * This method and the wrappers below only delegate and add no state or checks.
     */
    public static Integer readSavedBrightness(Context context, boolean dark) {
        return readStoredLevel(context, dark);
    }

    public final synchronized void scheduleWrite(Context context, boolean dark, long delayMs, String cause, boolean force) {
        scheduleApply(context, dark, delayMs, cause, force);
    }

    // Other names the settings page uses for the members above.
    public static final VehicleStateTask autoApply = settingEnabled;

    public static int currentBrightness(Context context, boolean dark) {
        return targetLevel(context, dark);
    }

    public static int toStoredLevel(int level) {
        return clampPercent(level);
    }

    public final void applyBrightness(Context context, boolean dark, long delayMs, String cause, boolean force) {
        scheduleApply(context, dark, delayMs, cause, force);
    }
}
