package com.evvelin.xcertplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * Calls of newer Android APIs, kept in one class that is loaded only on releases that have them.
 */
public final class PlatformCompat {

    /** Marks a path that uses API 26 classes; it has nothing to do. */
    public static void doNothing() {
    }

    /** API 26: no default focus highlight on view. */
    public static void disableFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    /** API 33: registers receiver so only the system and this app can send to it. */
    public static Intent registerNotExportedBroadcastReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Waits up to millis for process to exit; false on timeout or interruption. */
    public static boolean waitForProcess(Process process, long millis) {
        try {
            return process.waitFor(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
