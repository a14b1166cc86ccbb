/*
 * Runs one-line commands over an open ADB stream identified by a local and remote id pair.
 * sendCommand writes the command, then reads replies from inbox. It acknowledges each WRTE with
 * OKAY and feeds its payload to a DeviceFilter until an OKAY has arrived and the filter reports a
 * complete response. A single shared scheduler thread arms a task on this stream for each
 * command's deadline, and close sends CLSE once and runs closeAction. Both methods are
 * synchronized, so a close from another thread waits for a running command to finish.
 */
package com.evvelin.xcertplay.adb;

import com.evvelin.xcertplay.NamedThreadFactory;
import com.evvelin.xcertplay.SettingsActionDispatcher;

import java.io.Closeable;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ActionTask;
import unnamed.DeviceFilter;
import unnamed.TaskDispatcher;
import unnamed.Charsets;
import unnamed.MathUtils;
import unnamed.StringsKt;

public final class AdbStream implements Closeable {
    /**
     * Static, so every stream shares one scheduler thread for its deadline tasks.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(13));
    public final int localId;
    public final int remoteId;
    public final SettingsActionDispatcher transport;
    public final TaskDispatcher inbox;
    public final AdbCallbacks timeoutSetter;
    public final TaskDispatcher closeAction;
    /**
     * Volatile, so reads outside the lock also see a close; once it is true, sendCommand returns
     * null at once.
     */
    public volatile boolean closed;

    public AdbStream(int localId, int remoteId, SettingsActionDispatcher transport, TaskDispatcher inbox, AdbCallbacks timeoutSetter, TaskDispatcher closeAction) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.transport = transport;
        this.inbox = inbox;
        this.timeoutSetter = timeoutSetter;
        this.closeAction = closeAction;
    }

    public final synchronized String sendCommand(int timeoutMs, String cmd) {
        if (closed) return null;
        // Commands over 1024 UTF-8 bytes or containing CR or LF are refused with null, so the text
        // sent is exactly one line ending in the newline appended below.
        if (cmd.getBytes(Charsets.UTF_8).length > 1024 || StringsKt.contains(cmd, '\n') || StringsKt.contains(cmd, '\r')) {
            return null;
        }
        // Clamped to 1 to 10000 ms: 0 becomes 1 and 60000 becomes 10000.
        timeoutMs = MathUtils.clamp(timeoutMs, 1, 10000);
        Future<?> timer = scheduler.schedule(new ActionTask(25, this), timeoutMs, TimeUnit.MILLISECONDS);
        try {
            long deadlineNanos = System.nanoTime() + (long) timeoutMs * 1000000L;
            transport.invoke(new AdbMessage(AdbClient.WRTE, localId, (cmd + "\n").getBytes(Charsets.UTF_8), remoteId));
            DeviceFilter command = new DeviceFilter(4);
            boolean seenOkay = false;
            int packets = 0;
            // Replies may arrive in either order; the loop ends only after an OKAY has been seen
            // and the filter reports a complete response.
            while (!seenOkay || !command.complete) {
                // Caps the exchange at 64 packets, so a peer that keeps writing cannot hold the
                // lock indefinitely.
                if (++packets > 64) throw new IOException("interactive packet limit");
                long remainingMs = (deadlineNanos - System.nanoTime()) / 1000000L;
                // Remaining time is truncated to whole milliseconds, so less than 1 ms left counts
                // as expired.
                if (remainingMs <= 0L) throw new SocketTimeoutException("interactive deadline");
                // Each read gets the remaining time, at least 1 ms, as its timeout, so the whole
                // exchange stays within the deadline.
                timeoutSetter.invoke(Math.max(1, (int) remainingMs));
                AdbMessage message = (AdbMessage) inbox.invoke();
                // Incoming packets carry the ids swapped relative to outgoing ones, so arg0 must
                // be the remote id and arg1 the local id.
                if (message.arg0 != remoteId || message.arg1 != localId) {
                    throw new IOException("wrong interactive stream");
                }
                if (message.command == AdbClient.WRTE) {
                    transport.invoke(new AdbMessage(AdbClient.OKAY, localId, new byte[0], remoteId));
                    command.appendResponse(message.payload);
                } else if (message.command == AdbClient.CLSE) {
                    throw new IOException("interactive stream ended");
                } else if (message.command != AdbClient.OKAY) {
                    throw new IOException("unexpected interactive packet");
                } else {
                    seenOkay = true;
                }
            }
            return command.readResponseText();
        } catch (IOException ignored) {
            close();
            return null;
        } finally {
            // Cancelled without interrupting, whether the command finished, failed or threw.
            timer.cancel(false);
        }
    }

    @Override
    public final synchronized void close() {
        // The flag is set before anything is sent, so repeated or reentrant calls return at once
        // and CLSE goes out no more than once.
        if (closed) return;
        closed = true;
        try {
            // Send errors are ignored, so closeAction still runs when the transport is already
            // gone.
            transport.invoke(new AdbMessage(AdbClient.CLSE, localId, new byte[0], remoteId));
        } catch (java.lang.Throwable ignored) {
        }
        closeAction.invoke();
    }
}
