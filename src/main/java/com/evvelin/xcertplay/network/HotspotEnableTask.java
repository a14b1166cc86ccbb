/*
 * Opens an ADB session to port 5555 on the loopback interface. When the session is READY, it uses
 * the shell to run the car-hotspot start command built from this app's installed package path. The
 * task returns true only when that start was requested, and it also writes true to successFlag,
 * which autoEnable reads in place of an unreadable hotspot state. The client is placed in adbRef
 * before use and closed on both the normal and the failing path.
 */
package com.evvelin.xcertplay.network;

import android.content.Context;

import com.evvelin.xcertplay.TaskDispatcher;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.Closeables;
import unnamed.DispatchAdapter;
import unnamed.Task;
import unnamed.UnaryFunction;

/** Tries to start the car hotspot over a loopback ADB connection. */
public final class HotspotEnableTask implements Task {
    public final Context appContext;
    public final AtomicReference adbRef;
    public final Task readyCheck;
    public final long timeoutNanos;
    public final UnaryFunction logger;
    public final AtomicReference successFlag;

    public HotspotEnableTask(Context appContext, AtomicReference adbRef, Task readyCheck,
                      long timeoutNanos,
                      UnaryFunction logger,
                      AtomicReference successFlag) {
        this.appContext = appContext;
        this.adbRef = adbRef;
        this.readyCheck = readyCheck;
        this.timeoutNanos = timeoutNanos;
        this.logger = logger;
        this.successFlag = successFlag;
    }

    @Override
    public Object invoke() {
        try {
            Context context;
            Task readyCheck;
            AtomicReference successFlag;
            context = this.appContext;
            readyCheck = this.readyCheck;
            successFlag = this.successFlag;
            AdbClient adbClient = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
            // Set before any connect attempt, so adbRef holds the client even if connecting
            // throws.
            adbRef.set(adbClient);

            boolean startRequested = false;
            try {
                boolean adbTrusted = (Boolean) readyCheck.invoke();
                long timeoutNanos = this.timeoutNanos;
                AdbState adbState;
                // readyCheck is the stop flag passed by autoEnable, and timeoutNanos is an
                // absolute System.nanoTime deadline. A stop, a passed deadline or an interrupt
                // skips connecting and leaves adbState null.
                if (!adbTrusted
                        && !Thread.currentThread().isInterrupted()
                        && System.nanoTime() < timeoutNanos) {
                    adbState = adbClient.connect(false);
                } else {
                    adbState = null;
                }
                UnaryFunction logger = this.logger;
                // Only non-READY connection states are logged; null means no connection was
                // attempted.
                if (adbState != null && adbState != AdbState.READY) {
                    logger.apply("car hotspot: ADB access=" + adbState);
                }
                if (adbState == AdbState.READY) {
                    TaskDispatcher taskDispatcher =
                            new TaskDispatcher(context, 20);
                    // Wraps the client's shell(String, int) method as the callable that
                    // startCarHotspot runs commands through.
                    DispatchAdapter launch = new DispatchAdapter(2, adbClient, AdbClient.class, "shell", "shell(Ljava/lang/String;I)Ljava/lang/String;", 0, 18);
                    String sourcePath = context.getApplicationInfo().sourceDir;
                    startRequested = HotspotWifiUtils.startCarHotspot(timeoutNanos, readyCheck, taskDispatcher, launch, logger, CarHotspotStartMain.buildLaunchCommand(sourcePath));
                    if (startRequested) {
                        successFlag.set(true);
                    }
                }
            } catch (Throwable th) {
                // The client is closed on the failing path too, and then the original throwable is
                // rethrown.
                Closeables.closeFinally(adbClient, th);
                throw th;
            }
            adbClient.close();
            return startRequested;
        } catch (Throwable undeclared) {
            // Lets checked exceptions, including InterruptedException, leave invoke unchanged;
            // tryFallbackStart catches them and flags interrupts again.
            throw sneakyThrow(undeclared);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
