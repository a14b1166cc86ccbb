/*
 * Switches between two launcher activity aliases, LauncherGlass and LauncherOriginal, so that the
 * one matching the liquid-glass choice is enabled and the other disabled. applyLauncherAlias
 * queues a DeferredTask on its own single-thread executor, but only when the CAN reader is
 * available. switchLauncherAlias toggles the components, records the launcher_alias_v1 flag in
 * fisker_settings and returns a status text.
 */
package com.evvelin.xcertplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Collections2;
import com.evvelin.xcertplay.DeviceActionFunction;
import unnamed.FailureResult;
import unnamed.Pair3;

public final class LauncherAliasManager {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(9));

    public static void applyLauncherAlias(int flags, Context ctx, boolean liquid) {
        // Bit 2 set: take the launcher style from the saved setting.
        if ((flags & 2) != 0) {
            LiquidGlass liquidGlass = LiquidGlass.INSTANCE;
            // Overrides the liquid argument; for example flags 3 has bit 2 set, flags 1 does not.
            liquid = LiquidGlass.isLiquidGlassEnabled(ctx);
        }
        ValueFormatter callback = new ValueFormatter(24);
        // Without the CAN reader nothing is queued and the callback is never passed on.
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return;
        }
        // The application context is handed over so the queued task does not hold the caller's
        // Activity.
        DeferredTask task = new DeferredTask(liquid, callback, ctx.getApplicationContext(), 5);
        executor.execute(task);
    }

    /**
     * A state of 1 (enabled) gives true and any other explicit state gives false; only the default
     * state 0 falls back to the manifest's enabled attribute.
     */
    public static boolean isComponentEnabled(PackageManager pm, ComponentName component) {
        int state = pm.getComponentEnabledSetting(component);
        if (state != 0) {
            return state == 1;
        }
        Object result2;
        try {
            // 512 is MATCH_DISABLED_COMPONENTS, so a disabled alias is still found; a lookup
            // failure counts as disabled.
            ActivityInfo entry = pm.getActivityInfo(component, 512);
            result2 = entry.enabled;
        } catch (Throwable throwable) {
            result2 = new FailureResult(throwable);
        }
        return ((Boolean) (result2 instanceof FailureResult ? Boolean.valueOf(false) : result2)).booleanValue();
    }

    public static String switchLauncherAlias(Context ctx, boolean liquid) {
        DeviceActionFunction getCar = new DeviceActionFunction(ctx, 2);
        PackageManager pm = ctx.getPackageManager();
        // target is the alias to enable, other the one to disable.
        Pair3 chosen = liquid ? new Pair3("com.evvelin.xcertplay.LauncherGlass", "com.evvelin.xcertplay.LauncherOriginal") : new Pair3("com.evvelin.xcertplay.LauncherOriginal", "com.evvelin.xcertplay.LauncherGlass");
        String target = (String) chosen.first;
        String other = (String) chosen.second;
        ComponentName targetComponent = new ComponentName(ctx.getPackageName(), target);
        ComponentName otherComponent = new ComponentName(ctx.getPackageName(), other);
        Object p;
        try {
            // If either alias is not declared in the manifest, the lookup throws and the method
            // returns before changing anything.
            p = pm.getActivityInfo(targetComponent, 512);
        } catch (Throwable throwable) {
            p = new FailureResult(throwable);
        }
        if (p instanceof FailureResult) {
            return "no aliases";
        }
        Object p2;
        try {
            p2 = pm.getActivityInfo(otherComponent, 512);
        } catch (Throwable throwable) {
            p2 = new FailureResult(throwable);
        }
        if (p2 instanceof FailureResult) {
            return "no aliases";
        }
        boolean targetState = isComponentEnabled(pm, targetComponent);
        boolean otherState = isComponentEnabled(pm, otherComponent);
        String main = new ComponentName(ctx.getPackageName(), "com.evvelin.xcertplay.DiPlayActivity").flattenToShortString();
        SharedPreferences prefs = ctx.getSharedPreferences("fisker_settings", 0);
        // Already in the wanted state: once the flag is set, later calls return "already" at once;
        // the first such call still runs getCar with the main activity.
        if (targetState && !otherState) {
            if (prefs.getBoolean("launcher_alias_v1", false)) {
                return "already";
            }
            String extra = targetComponent.flattenToShortString();
            String backendAttempt = (String) getCar.invoke(extra, Collections2.listOf(main));
            prefs.edit().putBoolean("launcher_alias_v1", true).apply();
            StringBuilder sb = new StringBuilder("already");
            sb.append(backendAttempt != null ? ", " + backendAttempt : "");
            return sb.toString();
        }
        if (!targetState) {
            // Flag 1 is DONT_KILL_APP. The target is enabled before the other is disabled, so the
            // two are never off at the same time.
            pm.setComponentEnabledSetting(targetComponent, 1, 1);
        }
        String extra2 = targetComponent.flattenToShortString();
        // getCar receives the old alias and the main activity; the other alias is disabled only
        // after this call.
        String backendAttempt2 = (String) getCar.invoke(extra2, Collections2.listOf(new String[]{otherComponent.flattenToShortString(), main}));
        if (otherState) {
            pm.setComponentEnabledSetting(otherComponent, 2, 1);
        }
        prefs.edit().putBoolean("launcher_alias_v1", true).apply();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(target);
        sb2.append(" on, ");
        sb2.append(other);
        sb2.append(" off");
        sb2.append(backendAttempt2 != null ? ", " + backendAttempt2 : "");
        // For example "com.evvelin.xcertplay.LauncherGlass on,
        // com.evvelin.xcertplay.LauncherOriginal off". The resolve result is appended after ", "
        // only when it is non-null.
        return sb2.toString();
    }
}
