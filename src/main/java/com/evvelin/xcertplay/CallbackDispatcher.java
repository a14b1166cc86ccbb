/*
 * Packs many unrelated two-argument callbacks into one class, choosing the behaviour by kind. The
 * cases cover compose text emission, ADB settings changes, a clamped stage step, root shell
 * commands, delayed state callbacks, logging, download progress and small argument arrays. Each
 * case casts its two arguments to the types its call site passes, so a kind paired with the wrong
 * site fails with ClassCastException. Several cases only check their arguments and return c53.a.
 * execute, runShell and schedule forward to invoke unchanged.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.evvelin.xcertplay.adb.AdbUtil;
import com.evvelin.xcertplay.fisker.BacklightController;
import com.evvelin.xcertplay.fisker.CancelHandle;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.HeadUnitSound;
import com.evvelin.xcertplay.update.ChannelHolder;
import com.evvelin.xcertplay.update.DownloadTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.IndexedRunnable;
import unnamed.MathUtils;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.TextElement;
import unnamed.Composer;
import unnamed.Collections2;
import unnamed.BinaryFunction;
import unnamed.c53;

public final class CallbackDispatcher implements BinaryFunction {
    /**
     * Chooses the case in invoke; any value outside 0 to 26 falls to the default branch.
     */
    public final int kind;

    public CallbackDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Always 1, so case 16 returns true exactly when error is null.
        int elapsedWaitCount = 1;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) arg1;
                int $this$updateChangedFlags = ((Integer) arg2).intValue();
                // Bit 0 of the changed flags, and whether bits 0 and 1 together differ from 2,
                // decide whether the composer emits; otherwise the rest of the group is skipped.
                boolean isRestorable = composer.shouldEmit($this$updateChangedFlags & 1, ($this$updateChangedFlags & 3) != 2);
                if (isRestorable) {
                    TextElement.emit("Linux I2C device", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6);
                } else {
                    composer.skipRemaining();
                }
                return c53.a;
            case 1:
                Context context = (Context) arg1;
                AdbUtil adbUtil = (AdbUtil) arg2;
                // The wheel key service is added to the enabled accessibility services (kept as they are).
                String service = new android.content.ComponentName(context, WheelKeyService.class).flattenToString();
                // The shell snippet reads the current list. It leaves the list alone when the
                // service is already in it, and sets it to the service alone when it reads null or
                // empty. Otherwise it appends the service after a colon. It then sets
                // accessibility_enabled to 1.
                return AdbGrants.run(context.getApplicationContext(), Collections2.listOf("s=$(settings get secure enabled_accessibility_services); case \"$s\" in *" + service + "*) ;; null|'') settings put secure enabled_accessibility_services " + service + ";; *) settings put secure enabled_accessibility_services \"$s:" + service + "\";; esac; settings put secure accessibility_enabled 1"), true);
            case 2:
                Context it = (Context) arg1;
                AdbUtil adbUtil2 = (AdbUtil) arg2;
                return AdbGrants.grant(it, Collections2.singletonList(PermissionKind.OVERLAY), adbUtil2, 4);
            case 3:
                int stage = ((Integer) arg1).intValue();
                boolean reset = ((Boolean) arg2).booleanValue();
                // Steps the stage up by one when the flag is true and down by one otherwise, held
                // within 0 to 10; for example 10 with true stays 10, and 0 with false stays 0.
                return MathUtils.clamp(stage + (reset ? 1 : -1), 0, 10);
            // Cases 4, 5, 23, 24, 26 and the default only cast their arguments, calling getClass()
            // on some as a null check, and return c53.a.
            case 4:
                ((Integer) arg1).getClass();
                Intent intent = (Intent) arg2;
                return c53.a;
            case 5:
                ((Long) arg1).getClass();
                Long j = (Long) arg2;
                return c53.a;
            case 6:
                String command = (String) arg1;
                long timeoutMs = ((Long) arg2).longValue();
                // The timeout goes first in runRootCommand, in the opposite order to this
                // callback's arguments; cases 9, 10 and 22 do the same.
                return FiskerSupport.runRootCommand(timeoutMs, command);
            case 7:
                long graceMs = ((Long) arg1).longValue();
                Task setLiveState = (Task) arg2;
                // DelayedCallback gets the task and the grace period on its own named thread,
                // marked daemon so it does not hold up JVM exit.
                Thread thread = new Thread(new DelayedCallback(setLiveState, graceMs, 1), "VehicleStateHold");
                thread.setDaemon(true);
                thread.start();
                return c53.a;
            case 8:
                String command2 = (String) arg1;
                int writeIndicator = ((Integer) arg2).intValue();
                // The integer goes first in runRootCommandWithValue; cases 12 and 13 do the same.
                return FiskerSupport.runRootCommandWithValue(writeIndicator, command2);
            case 9:
                String command3 = (String) arg1;
                long timeoutMs2 = ((Long) arg2).longValue();
                return FiskerSupport.runRootCommand(timeoutMs2, command3);
            case 10:
                String command4 = (String) arg1;
                long timeoutMs3 = ((Long) arg2).longValue();
                return FiskerSupport.runRootCommand(timeoutMs3, command4);
            case 11:
                long intervalMs = ((Long) arg1).longValue();
                Task effect = (Task) arg2;
                // The effect runs on HeadUnitSound's shared scheduler after intervalMs, and the
                // future comes back inside a CancelHandle tagged 0; case 14 uses tag 1.
                ScheduledFuture future = HeadUnitSound.scheduler.schedule(new IndexedRunnable(8, effect), intervalMs, timeUnit);
                return new CancelHandle(future, 0);
            case 12:
                String it2 = (String) arg1;
                int value = ((Integer) arg2).intValue();
                return FiskerSupport.runRootCommandWithValue(value, it2);
            case 13:
                String command5 = (String) arg1;
                int writeIndicator2 = ((Integer) arg2).intValue();
                return FiskerSupport.runRootCommandWithValue(writeIndicator2, command5);
            case 14:
                long graceMs2 = ((Long) arg1).longValue();
                Task setLiveState2 = (Task) arg2;
                // Same pattern as case 11, but on the executor that prefsLock.getValue() returns.
                ScheduledFuture future2 = ((ScheduledExecutorService) BacklightController.prefsLock.getValue()).schedule(new IndexedRunnable(9, setLiveState2), graceMs2, timeUnit);
                return new CancelHandle(future2, 1);
            case 15:
                Network dis = (Network) arg1;
                NetworkCapabilities dis2 = (NetworkCapabilities) arg2;
                return c53.a;
            case 16:
                Object request = arg1;
                Throwable error = (Throwable) arg2;
                return error != null ? false : elapsedWaitCount != 0;
            case 17:
                String tag = (String) arg1;
                Throwable t2 = (Throwable) arg2;
                Log.w("xcertplay-usb", tag, t2);
                return c53.a;
            case 18:
                String account = (String) arg1;
                Throwable t = (Throwable) arg2;
                return c53.a;
            case 19:
                int preferred = ((Integer) arg1).intValue();
                int actual = ((Integer) arg2).intValue();
                // Logged when the preferred port was taken and another one was bound instead, for
                // example preferred 7000 and actual 7001.
                Log.w("xcertplay-usb", LogFormat.concat("AirPlay port ", preferred, " is in use; listening on ", actual, " instead"));
                return c53.a;
            case 20:
                // Argument arrays start with 0, the first argument and false; case 20 adds the
                // string second argument, and case 21 ignores arg2.
                return new Object[]{0, arg1, Boolean.FALSE, (String) arg2};
            case 21:
                return new Object[]{0, arg1, Boolean.FALSE};
            case 22:
                String command6 = (String) arg1;
                long timeoutMs4 = ((Long) arg2).longValue();
                return FiskerSupport.runRootCommand(timeoutMs4, command6);
            case 23:
                ((Long) arg1).getClass();
                ((Long) arg2).getClass();
                return c53.a;
            case 24:
                ((Long) arg1).getClass();
                ((Long) arg2).getClass();
                return c53.a;
            case 25:
                long receivedBytes = ((Long) arg1).longValue();
                long totalBytes = ((Long) arg2).longValue();
                // Progress is recorded against the primary channel with the byte counts exactly as
                // given.
                DownloadTracker.recordProgress(ChannelHolder.primary, receivedBytes, totalBytes);
                return c53.a;
            case 26:
                ((Long) arg1).getClass();
                Long j3 = (Long) arg2;
                return c53.a;
            default:
                ((Long) arg1).getClass();
                Long j4 = (Long) arg2;
                return c53.a;
        }
    }

    // The same call under the names the Fisker root-shell and backlight callers use.
    public final Object execute(Object arg1, Object arg2) {
        return invoke(arg1, arg2);
    }

    public final Object runShell(Object arg1, Object arg2) {
        return invoke(arg1, arg2);
    }

    public final Object schedule(Object arg1, Object arg2) {
        return invoke(arg1, arg2);
    }
}
