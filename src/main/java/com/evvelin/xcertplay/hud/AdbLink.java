/*
 * Runs shell commands over one ADB client, created lazily and shared through the static instance.
 * Each query first checks the retry window, then reconnects, stores the resulting state and runs
 * the command only when the client reports READY. After a failed connection, queries return null
 * for 30 seconds, and only the first failure in a run is logged. close drops the client so the
 * next query builds a new one.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;

// ADB connection for shell commands. All synchronized.
public final class AdbLink {
    public static final AdbLink instance = new AdbLink("DiPlay-ADB");
    public final String tag;
    public AdbClient adbConnection;
    public volatile AdbState connectionState;
    /**
     * Elapsed-realtime milliseconds before which queries return null at once, set 30 seconds after
     * a failed connect.
     */
    public long retryAfter;
    /**
     * Set after a failure is logged and cleared on a READY connection, so each run of consecutive
     * failures logs once.
     */
    public boolean warned;

    public AdbLink(String tag) {
        this.tag = tag;
    }

    public final synchronized String query(Context context, String command) {
        return queryWithTimeout(context, command, null);
    }

    public final synchronized String queryWithTimeout(Context context, String command, Integer timeout) {
        long now = SystemClock.elapsedRealtime();
        // For example, a failed connect at 100000 sets this to 130000, and a call at 120000
        // returns null without touching the client.
        if (now < retryAfter) {
            return null;
        }
        AdbClient adbClient = adbConnection;
        if (adbClient == null) {
            adbClient = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "", 5555);
            adbConnection = adbClient;
        }
        // connect runs on every query, even with a cached client, and its result is kept in the
        // volatile field so it can be read without the lock.
        AdbState connect = adbClient.connect(false);
        connectionState = connect;
        if (connect != AdbState.READY) {
            retryAfter = now + 30000L;
            if (!warned) {
                warned = true;
                Log.w(tag, "ADB access " + connect);
            }
            return null;
        }
        warned = false;
        // A null timeout means a 5000 ms shell timeout.
        return timeout == null ? adbClient.shell(5000, command) : adbClient.shell(timeout.intValue(), command);
    }

    /**
     * Not synchronized itself; the lock is taken by the method it calls.
     */
    public final String runCommand(Context context, String command) {
        return query(context, command);
    }

    public final String runForOutput(Context context, String command, int timeoutMs) {
        return queryWithTimeout(context, command, timeoutMs);
    }

    public final synchronized void close() {
        AdbClient adbClient = adbConnection;
        if (adbClient != null) {
            adbClient.close();
        }
        // Cleared even when the client was null, so the next query loads the key pair and builds a
        // new client.
        adbConnection = null;
    }
}
