package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.BinaryFunction;

/**
 * The AirPlay video item the car's player shows for the iPhone: the event channel and uuid of
 * the item, and the requests sent to the iPhone (by id) that wait for its answer. Messages go
 * out through eventSink (channel id, message), set by whoever opened the channel.
 */
public final class ProjectionController {
    public static final ProjectionController INSTANCE = new ProjectionController();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile Context context;
    /** The iPhone's event channel for the playing item; null while nothing plays. */
    public static volatile Long eventChannelId;
    public static volatile Object playbackUuid;
    public static volatile BinaryFunction eventSink;
    public static final AtomicLong requestIds = new AtomicLong(1L);
    public static final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

    public static void sendEvent(long channelId, Map message) {
        BinaryFunction sink = eventSink;
        if (sink == null) {
            Log.w("DiPlay-Video", "no event channel to send " + message.get("type"));
            return;
        }
        sink.invoke(Long.valueOf(channelId), message);
    }

    /** Ends the item: no channel any more, and requests still waiting are answered with null. */
    public static void stop() {
        eventChannelId = null;
        playbackUuid = null;
        Iterator iterator = pendingRequests.values().iterator();
        while (iterator.hasNext()) {
            ((CompletableFuture) iterator.next()).complete(null);
            iterator.remove();
        }
    }
}
