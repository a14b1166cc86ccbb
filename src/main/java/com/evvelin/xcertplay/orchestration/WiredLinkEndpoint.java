/*
 * A packet channel in one of two shapes chosen by the constructor, with the same three fields cast
 * according to mode. In the monitoring shape, target is the controller, guard an inner endpoint
 * and delegate a LinkIoMonitor; every receive and send goes straight to the inner endpoint's
 * delegate channel, logs its bytes through the controller and records direction, outcome and
 * elapsed time. In the forwarding shape, delegate is the real channel, target its owner and guard
 * an AtomicBoolean. The inner endpoint must be a forwarding one, because its delegate is cast to
 * PacketChannel.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.transport.ChannelOwner;
import com.evvelin.xcertplay.transport.IphoneUsbException;
import com.evvelin.xcertplay.transport.PacketChannel;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Collections2;
import unnamed.Ranges;

public final class WiredLinkEndpoint implements PacketChannel, Closeable {
    public final int mode;
    public final Object delegate;
    public final Object guard;
    public final Closeable target;

    // mode 0 wraps another link and reports its I/O; mode 1 forwards to a channel and closes its owner once
    public WiredLinkEndpoint(SessionController controller, WiredLinkEndpoint link) {
        mode = 0;
        this.target = controller;
        this.guard = link;
        // The monitor is built from the controller and its connectionDiagnostic method.
        this.delegate = new LinkIoMonitor(
                new ActionDispatcher(1, controller, SessionController.class,
                        "connectionDiagnostic", "connectionDiagnostic(Ljava/lang/String;)V", 0, 23));
    }

    public WiredLinkEndpoint(PacketChannel inner, ChannelOwner owner) {
        mode = 1;
        this.delegate = inner;
        this.target = owner;
        // Starts false; close flips it to true exactly once.
        this.guard = new AtomicBoolean(false);
    }

    @Override
    public final byte[] receive(int maxBytes, long timeoutMs) throws IOException {
        switch (mode) {
            case 1:
                return ((PacketChannel) delegate).receive(maxBytes, timeoutMs);
            default:
                LinkIoMonitor diag = (LinkIoMonitor) delegate;
                SessionController controller = (SessionController) target;
                long startNs = System.nanoTime();
                // Starts as FAILED, so an exception from the inner receive is recorded as a
                // failure by the finally block.
                WaitOutcome outcome = WaitOutcome.FAILED;
                byte[] bytes;
                try {
                    WiredLinkEndpoint link = (WiredLinkEndpoint) guard;
                    // Uses the inner endpoint's channel directly instead of its receive method.
                    PacketChannel iap2 = (PacketChannel) link.delegate;
                    bytes = iap2.receive(maxBytes, timeoutMs);
                    // null means a timeout and an empty array means end of stream; both are
                    // returned as they are. Only non-null results are logged, so a timeout writes
                    // no RX line.
                    if (bytes == null) {
                        outcome = WaitOutcome.TIMED_OUT;
                    } else if (bytes.length == 0) {
                        outcome = WaitOutcome.ENDED;
                    } else {
                        outcome = WaitOutcome.COMPLETED;
                    }
                    if (bytes != null) {
                        controller.logDiagnostic("wired link RX " + SessionController.describeBytes(bytes));
                    }
                } finally {
                    long elapsedMs = SessionController.elapsedSince(startNs);
                    // Runs on every path, so each read is recorded once, success or not.
                    diag.record(AccessMode.READ, outcome, elapsedMs);
                }
                return bytes;
        }
    }

    @Override
    public final void send(byte[] bytes) throws IOException {
        switch (mode) {
            case 1:
                ((PacketChannel) delegate).send(bytes);
                return;
            default:
                LinkIoMonitor diag = (LinkIoMonitor) delegate;
                SessionController controller = (SessionController) target;
                long startNs = System.nanoTime();
                WaitOutcome outcome = WaitOutcome.FAILED;
                try {
                    controller.logDiagnostic("wired link TX begin "
                            + SessionController.describeBytes(bytes));
                    // Splits the payload into 256-byte slices and stops after the slice that
                    // starts at lastFull. With 600 bytes and lastFull at 512, the slices are
                    // 0–256, 256–512 and 512–600, so 256, 256 and 88 bytes are sent. When lastFull
                    // is negative no slice is sent.
                    int step = 256;
                    int maxEnd = bytes.length - 1;
                    int start = 0;
                    int lastFull = Ranges.lastElement(0, maxEnd, step);
                    if (lastFull >= 0) {
                        while (true) {
                            WiredLinkEndpoint link = (WiredLinkEndpoint) guard;
                            PacketChannel iap2 = (PacketChannel) link.delegate;
                            int end = start + step;
                            // Math.min trims the final slice to the array's end.
                            int endIdx = Math.min(end, bytes.length);
                            byte[] slice = Collections2.copyOfRange(bytes, start, endIdx);
                            iap2.send(slice);
                            if (start == lastFull) break;
                            start = end;
                        }
                    }
                    controller.logDiagnostic("wired link TX completed bytes=" + bytes.length);
                    // Set only after every slice has been sent, so a failure part-way through is
                    // recorded as FAILED.
                    outcome = WaitOutcome.COMPLETED;
                } finally {
                    long elapsedMs = SessionController.elapsedSince(startNs);
                    diag.record(AccessMode.WRITE, outcome, elapsedMs);
                }
        }
    }

    @Override
    public final void close() throws IOException {
        switch (mode) {
            case 1:
                ChannelOwner owner = (ChannelOwner) target;
                AtomicBoolean closed = (AtomicBoolean) guard;
                // Only the first close does anything; the finally closes the owner even when
                // closing the channel throws.
                if (closed.compareAndSet(false, true)) {
                    try {
                        ((PacketChannel) delegate).close();
                    } finally {
                        owner.close();
                    }
                }
                break;
            default:
                LinkIoMonitor diag = (LinkIoMonitor) delegate;
                try {
                    // Closing the inner endpoint closes its channel and owner at most once; the
                    // monitor is finished even if that close throws.
                    WiredLinkEndpoint link = (WiredLinkEndpoint) guard;
                    link.close();
                } finally {
                    diag.finish();
                }
        }
    }
}
