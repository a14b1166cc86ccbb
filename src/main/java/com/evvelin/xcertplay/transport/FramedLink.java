package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;

import java.util.Arrays;

/**
 * iAP2 control-session frames (`40 40 | length:u16 | messageId:u16 | payload`) over a link.
 * Failures of the link reach the callers unchanged, without being declared.
 */
public final class FramedLink {
    public final ConnectionState connection;
    private byte[] buffered = new byte[0];

    public FramedLink(ConnectionState connection) {
        this.connection = connection;
    }

    public static void checkTimeout(long timeoutMillis) {
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("timeoutMillis must not be negative");
        }
    }

    /** The next whole frame, or null when none completed within timeoutMs. */
    public Iap2Frame receive(long timeoutMs) {
        checkTimeout(timeoutMs);
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        try {
            while (true) {
                Iap2Frame frame = parse();
                if (frame != null) return frame;
                long left = (deadline - System.nanoTime()) / 1_000_000L;
                if (left <= 0) return null;
                byte[] chunk = connection.read(left);
                if (chunk == null) return null;
                byte[] joined = Arrays.copyOf(buffered, buffered.length + chunk.length);
                System.arraycopy(chunk, 0, joined, buffered.length, chunk.length);
                buffered = joined;
            }
        } catch (Throwable e) {
            throw sneaky(e);
        }
    }

    private Iap2Frame parse() throws Iap2ProtocolException {
        if (buffered.length < 6) return null;
        if (buffered[0] != 0x40 || buffered[1] != 0x40) {
            throw new Iap2ProtocolException("iAP2 control frame does not start with 40 40", null);
        }
        int length = ((buffered[2] & 0xff) << 8) | (buffered[3] & 0xff);
        if (length < 6) {
            throw new Iap2ProtocolException("iAP2 control frame length " + length + " is below its header", null);
        }
        if (buffered.length < length) return null;
        int messageId = ((buffered[4] & 0xff) << 8) | (buffered[5] & 0xff);
        Iap2Frame frame = new Iap2Frame(messageId, Arrays.copyOfRange(buffered, 6, length));
        buffered = Arrays.copyOfRange(buffered, length, buffered.length);
        return frame;
    }

    public void send(Iap2Frame frame, long timeoutMs) {
        checkTimeout(timeoutMs);
        try {
            connection.write(frame.encode(), timeoutMs);
        } catch (Throwable e) {
            throw sneaky(e);
        }
    }

    public void write(Iap2Frame frame, long timeoutMs) {
        send(frame, timeoutMs);
    }

    /** Wakes the link's waiters so queued bytes are looked at again. */
    public void flush() {
        synchronized (connection.lock) {
            connection.lock.notifyAll();
        }
    }

    public void abort(Throwable error) {
        close();
        throw sneaky(error);
    }

    public void abortOnError(Error error) {
        close();
        throw error;
    }

    public void close() {
        connection.close();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
