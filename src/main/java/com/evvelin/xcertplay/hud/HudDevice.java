package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.StringsKt;
import unnamed.Task;

/**
 * A session with an app_process helper (the ambient light tool, the HUD layout tool): work runs
 * one job at a time on executor; generation tells the jobs of a later start from older ones.
 */
public final class HudDevice {
    public final Context context;
    public final String tag;
    public final HudConnection connection;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(2));
    public final ScheduledExecutorService scheduler = executor;
    public final AtomicLong generation = new AtomicLong();
    public final AtomicLong currentGeneration = generation;
    public volatile SessionState state = new SessionState(SessionPhase.IDLE, 0L, null);
    public volatile Future keepAlive;
    public volatile Pending pendingApply;
    public volatile long lastApplyNanos;

    public HudDevice(Context context, Class toolClass, String tag) {
        this.context = context.getApplicationContext();
        this.tag = tag;
        this.connection = new HudConnection(toolClass.getName(), UUID.randomUUID().toString().replace("-", ""));
    }

    public final CompletableFuture submit(Task task) {
        return CompletableFuture.supplyAsync(task::invoke, executor);
    }

    /** The helper's answer, or null; starts nothing. */
    public final String request(long timeoutMs, String command) {
        return connection.request(timeoutMs, command);
    }

    /** Starts the helper for this generation. */
    public final void launch(long forGeneration) {
        if (!connection.open(context)) {
            throw new IllegalStateException("worker-launch-failed");
        }
    }

    /** Starts a lamp session from seed (null: the helper reads the current lamps); gives the begun snapshot. */
    public final CompletableFuture begin(Snapshot seed) {
        return submit(new ActionContinuation(24, seed, this));
    }

    /** Queues one lamp change; a newer change replaces one not yet sent. */
    public final CompletableFuture apply(int area, int color, int brightness) {
        CompletableFuture future = new CompletableFuture();
        long current = generation.get();
        Pending previous = pendingApply;
        if (previous != null) {
            previous.future.completeExceptionally(new CancellationException("superseded"));
        }
        pendingApply = new Pending(current, area, color, brightness, future);
        executor.execute(new WorkerTask(this, current, 1));
        return future;
    }

    /** Ends the session of this generation with reason; later generations are not touched. */
    public final void handleFailure(long forGeneration, String reason) {
        if (generation.get() != forGeneration) {
            return;
        }
        Log.w(tag, "helper session failed: " + reason);
        state = new SessionState(SessionPhase.FAILED, forGeneration, reason);
        stopSession();
    }

    /** Stops the helper; the next begin starts a new one. */
    public final void close() {
        long current = generation.incrementAndGet();
        if (state.phase == SessionPhase.ACTIVE) {
            request(3000, "stop");
            request(1000, "close");
        }
        state = new SessionState(SessionPhase.IDLE, current, null);
        stopSession();
    }

    public final void stopSession() {
        Future alive = keepAlive;
        if (alive != null) {
            alive.cancel(false);
        }
        keepAlive = null;
        Pending pending = pendingApply;
        pendingApply = null;
        if (pending != null) {
            pending.future.completeExceptionally(new CancellationException("session-ended"));
        }
        connection.close();
    }

    public static String describeFailure(Throwable error) {
        String message = error.getMessage();
        return error.getClass().getSimpleName() + (message == null ? "" : ":" + StringsKt.take(80, message));
    }

    /** "color brightness area" as the helper echoes an applied change. */
    public static Values parseApplied(String text) {
        List<Integer> numbers = parseInts(text, 3);
        return new Values(numbers.get(0), numbers.get(1), numbers.get(2));
    }

    /** "frontColor backColor frontBrightness backBrightness area" of a begun session. */
    public static Snapshot parseSeed(String text) {
        List<Integer> numbers = parseInts(text, 5);
        return new Snapshot(numbers.get(0), numbers.get(1), numbers.get(2), numbers.get(3), numbers.get(4));
    }

    public static List<Integer> parseInts(String text, int count) {
        List<Integer> numbers = new java.util.ArrayList<>();
        for (Object part : StringsKt.split(StringsKt.trim(text).toString(), new char[]{' '}, 0, 6)) {
            numbers.add(Integer.parseInt((String) part));
        }
        if (numbers.size() != count) {
            throw new IllegalArgumentException("expected " + count + " numbers: " + text);
        }
        return numbers;
    }
}
