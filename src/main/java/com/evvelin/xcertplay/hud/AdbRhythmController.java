package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.adb.AdbStream;
import unnamed.Closeables;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.StringsKt;

/**
 * Runs the rhythm through an app_process helper over a local adb session that stays open between calls;
 * a bad reply drops the session and the next call reconnects.
 */
public final class AdbRhythmController implements RhythmController {
    public static final AdbRhythmController INSTANCE = new AdbRhythmController();

    /**
     * Static, so every caller shares one adb client and one helper stream.
     */
    public static AdbClient connection;
    public static AdbStream helperSession;

    /**
     * Closes the stream before its client and swallows errors from either close, so both fields
     * end up null even when a close fails.
     */
    public static void closeSessions() {
        try {
            AdbStream session = helperSession;
            if (session != null) {
                session.close();
            }
        } catch (Throwable ignored) {
        }
        helperSession = null;
        try {
            AdbClient client = connection;
            if (client != null) {
                client.close();
            }
        } catch (Throwable ignored) {
        }
        connection = null;
    }

    /**
     * Example: path /data/app/x.apk with mode --stdin gives CLASSPATH='/data/app/x.apk'
     * app_process /system/bin, then the helper class name, then --stdin as the last argument.
     */
    public static String buildCommand(Context context, String mode) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        // Throws NullPointerException at once if the APK path is null.
        sourceDir.getClass();
        // Single-quote the APK path for the shell, escaping any quote inside it.
        String sourcePath = "'" + StringsKt.replace(sourceDir, "'", "'\\''") + "'";
        String className = BydCarMusicRhythmTool.class.getName();
        return StringsKt.concatHead("CLASSPATH=", sourcePath, " app_process /system/bin ", className, " ") + mode;
    }

    /**
     * Returns the ready stream or null, and each null path clears both fields first.
     */
    public static AdbStream connectHelper(Context context) {
        closeSessions();
        AdbClient nextConnection = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
        connection = nextConnection;
        if (nextConnection.connect(false) != AdbState.READY) {
            Log.w("DiPlay-CarRhythm", "no adb access");
            closeSessions();
            return null;
        }
        // In --stdin mode the one helper process keeps reading later commands from this stream.
        AdbStream session = nextConnection.openShell(buildCommand(context, "--stdin"));
        if (session == null) {
            closeSessions();
            return null;
        }
        // Only a trimmed last line of ready within the 10000 timeout counts; any other reply,
        // including none, abandons the attempt.
        String trimmedLastLine = CommandParser.trimmedLastLine(session.sendCommand(10000, "ping"));
        if (!ContentEquality.areEqual(trimmedLastLine, "ready")) {
            Log.w("DiPlay-CarRhythm", "helper not ready");
            // The stream is not yet in helperSession, so closeSessions would miss it.
            session.close();
            closeSessions();
            return null;
        }
        helperSession = session;
        return session;
    }

    /**
     * Connects only when no stream is held. A reply other than started clears both fields, so the
     * next call reconnects.
     */
    @Override
    public boolean start(Context context) {
        context.getClass();
        AdbStream session = helperSession;
        if (session == null) {
            session = connectHelper(context);
            if (session == null) {
                return false;
            }
        }
        String reply = CommandParser.trimmedLastLine(session.sendCommand(5000, "start"));
        if (ContentEquality.areEqual(reply, "started")) {
            return true;
        }
        Log.w("DiPlay-CarRhythm", "helper replied " + reply);
        closeSessions();
        return false;
    }

    /**
     * Never connects. A null reply keeps the stream; any non-null reply other than stopped closes
     * it.
     */
    @Override
    public void stop(Context context) {
        context.getClass();
        AdbStream session = helperSession;
        if (session != null) {
            String trimmedLastLine = CommandParser.trimmedLastLine(session.sendCommand(5000, "stop"));
            boolean unexpectedReply = trimmedLastLine != null && !trimmedLastLine.equals("stopped");
            if (unexpectedReply) {
                Log.w("DiPlay-CarRhythm", "helper replied ".concat(trimmedLastLine));
                closeSessions();
            }
        }
    }

    /** Runs the helper once with `--probe` and reports whether it answered "supported"; false on any fault. */
    public boolean probeSupport(Context context) {
        context.getClass();
        Object result;
        try {
            // Held only in this local, so the shared fields are untouched.
            AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
            boolean supported = false;
            try {
                if (client.connect(false) == AdbState.READY) {
                    String line = CommandParser.trimmedLastLine(client.shell(5000, buildCommand(context, "--probe")));
                    supported = ContentEquality.areEqual(line, "supported");
                }
            } catch (Throwable th) {
                // On error the client goes to Closeables.closeFinally along with the error, and
                // the error is rethrown to the outer catch, which yields false.
                try {
                    throw th;
                } catch (Throwable th2) {
                    Closeables.closeFinally(client, th);
                    throw th2;
                }
            }
            client.close();
            result = supported;
        } catch (Throwable th3) {
            result = new FailureResult(th3);
        }
        Boolean bool = Boolean.FALSE;
        return (Boolean) (result instanceof FailureResult ? bool : result);
    }

}
