package com.evvelin.xcertplay.iap2.session;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.trace.Direction;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.transport.FramedLink;

import unnamed.UnaryFunction;

/**
 * A logging session over a [FramedLink]: every frame received or sent, and the close, is handed
 * to [logger] as a trace line.
 */
public final class Iap2Session implements AutoCloseable {
    /**
     * Every trace line goes through log(), so a failing logger can never interrupt a send, receive
     * or close.
     */
    public final UnaryFunction logger;
    public final String tag;
    public final FramedLink transport;

    public Iap2Session(FramedLink transport, String tag, UnaryFunction logger) {
        this.transport = transport;
        this.tag = tag;
        this.logger = logger;
    }

    /**
     * Swallows any Exception from the logger; Errors still propagate.
     */
    public void log(String line) {
        try {
            logger.apply(line);
        } catch (Exception e) {
            // callback failures are never allowed to break the link
        }
    }

    @Override
    public void close() {
        String tag = this.tag;
        try {
            transport.close();
        } finally {
            // In finally, so the close is traced even when transport.close() throws.
            log("IAP2 CLOSE [" + tag + "]");
        }
    }

    /** Receive the next complete frame and trace it; null when none arrived. */
    public Iap2Frame receive(long timeoutMs) {
        String tag = this.tag;
        try {
            Iap2Frame frame = transport.receive(timeoutMs);
            if (frame != null) {
                Direction rx = Direction.RX;
                try {
                    // A formatting failure must not lose the frame: it is logged as a failed trace
                    // with its message id and the frame is still returned.
                    log(CarPlayCompat.formatTracedFrame(rx, tag, frame));
                } catch (Exception e) {
                    log(CarPlayCompat.formatFailedFrame(rx, tag, frame.messageId, e));
                }
            }
            return frame;
        } catch (Throwable t) {
            // A transport failure has no frame, so no message id; it is logged and then rethrown
            // unchanged.
            log(CarPlayCompat.formatFailedFrame(Direction.RX, tag, null, t));
            throw t;
        }
    }

    /** Send one frame, bounded by [timeoutMs]. */
    public void send(Iap2Frame frame, long timeoutMs) {
        String tag = this.tag;
        // Read before sending so a failure line can still name the message.
        int messageId = frame.messageId;
        try {
            transport.send(frame, timeoutMs);
            // Traced only after transport.send returns, so a TX line means the send completed.
            Direction tx = Direction.TX;
            try {
                log(CarPlayCompat.formatTracedFrame(tx, tag, frame));
            } catch (Exception e) {
                log(CarPlayCompat.formatFailedFrame(tx, tag, messageId, e));
            }
        } catch (Throwable t) {
            log(CarPlayCompat.formatFailedFrame(Direction.TX, tag, messageId, t));
            throw t;
        }
    }
}
