package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbStream;

import unnamed.LogFormat;
import unnamed.StringsKt;

/**
 * An app_process helper started over the head unit's adbd, talked to one line at a time: each
 * request is "<token> <command>", each answer a line followed by "done". All synchronized.
 */
public final class HudConnection {
    public final String toolClass;
    public final String token;
    public AdbClient client;
    public AdbStream stream;
    public volatile ConnectionState state = ConnectionState.IDLE;

    public HudConnection(String toolClass, String token) {
        this.toolClass = toolClass;
        this.token = token;
    }

    /** Starts the helper from this APK unless it runs already; false when adbd refused. */
    public final synchronized boolean open(Context context) {
        if (stream != null && !stream.closed) {
            return true;
        }
        state = ConnectionState.CONNECTING;
        if (client == null) {
            client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
        }
        String apk = context.getApplicationInfo().sourceDir;
        String classPath = LogFormat.concat("'", StringsKt.replace(apk == null ? "" : apk, "'", "'\"'\"'"), "'");
        stream = client.openShell("CLASSPATH=" + classPath + " app_process /system/bin " + toolClass + " " + token);
        state = stream != null ? ConnectionState.READY : ConnectionState.FAILED;
        return stream != null;
    }

    /** The helper's answer line, or null when it did not answer in time (the link is then failed). */
    public final synchronized String request(long timeoutMs, String command) {
        AdbStream current = stream;
        if (current == null || state != ConnectionState.READY) {
            return null;
        }
        String reply = current.sendCommand((int) timeoutMs, token + " " + command);
        if (reply == null) {
            state = ConnectionState.FAILED;
            return null;
        }
        String last = null;
        for (Object line : StringsKt.lines(reply)) {
            String text = StringsKt.trim((String) line).toString();
            if (text.length() > 0 && !text.equals("done")) {
                last = text;
            }
        }
        return last;
    }

    public final synchronized void close() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
        if (client != null) {
            client.close();
            client = null;
        }
        state = ConnectionState.CLOSED;
    }
}
