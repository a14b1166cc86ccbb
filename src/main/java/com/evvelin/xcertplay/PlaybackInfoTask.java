package com.evvelin.xcertplay;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Handles, on the main thread, a message the iPhone sent about the playing item. An answer to a
 * URL request (it carries FCUP_Response_RequestID) completes that waiting request.
 */
public final class PlaybackInfoTask implements Runnable {
    public final Map body;
    public final long id;
    public final int kind;

    public PlaybackInfoTask(Map body, long id, int kind) {
        this.body = body;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object requestId = this.body.get("FCUP_Response_RequestID");
        if (requestId instanceof Number) {
            CompletableFuture waiting = (CompletableFuture) ProjectionController.pendingRequests.get(((Number) requestId).longValue());
            if (waiting != null) {
                waiting.complete(this.body);
                return;
            }
        }
        Log.i("DiPlay-Video", "playback info " + this.id + ": " + this.body.keySet());
    }
}
