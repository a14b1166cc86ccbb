package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/** Records UI actions such as a feedback tap in the event log and in logcat. */
public final class UiEvents {
    public static final UiEventLog log = new UiEventLog();

    public static void record(Context context, UiEventKind kind) {
        log.add(SystemClock.elapsedRealtime(), kind);
        Log.i("CoastPlay-UI", "event " + kind.name().toLowerCase(java.util.Locale.ROOT));
    }
}
