package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.Chunk;
import com.evvelin.xcertplay.airplay.CommandHandler;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Collections2;
import unnamed.CipherException;
import unnamed.FailureResult;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.ResultUnwrap;
import unnamed.SegmentedCipherStream;
import unnamed.SwitchedLambda;
import unnamed.Unit;

/**
 * One VehicleState stream to the phone. Inbound frames go to the handler; outbound
 * data is framed and encrypted with the stream cipher, or queued while the stream is not ready.
 */
public final class VehicleStateConnection implements Closeable {

    /** Guards `pendingWrites`, `outputStream` and `cipher`. */
    public final Object lock = new Object();

    /** Data written before the stream is ready. Guarded by `lock`. */
    public final ArrayList<byte[]> pendingWrites = new ArrayList<byte[]>();

    /** Output stream to the phone. Guarded by `lock`. */
    public OutputStream outputStream;

    /** Stream cipher. Guarded by `lock`. */
    public SegmentedCipherStream cipher;

    /** Worker thread of the stream. */
    public volatile Thread workerThread;

    /** The accepted socket, so it can be closed from outside. */
    public Socket socket;

    /** Listener. */
    public ServerSocket serverSocket;

    /** When set, closing skips the half-close of the socket. */
    public volatile boolean streamEnded;

    /** Worker thread finished. */
    public final CountDownLatch closedLatch = new CountDownLatch(1);

    /** Set once the stream is closed. */
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public final String name;
    public final byte[] encryptionKey;
    public final byte[] encryptionIv;
    public final InetAddress localAddress;
    public final CommandHandler logger;
    public final SwitchedLambda handler;
    /** localAddress and the two key halves under the names the accept task uses. */
    public final InetAddress address;
    public final byte[] pairingKey;
    public final byte[] sessionKey;

    public VehicleStateConnection(String name, byte[] encryptionKey, byte[] encryptionIv, InetAddress localAddress,
                                  CommandHandler logger, SwitchedLambda handler) {
        this.name = name;
        this.encryptionKey = encryptionKey;
        this.encryptionIv = encryptionIv;
        this.localAddress = localAddress;
        this.logger = logger;
        this.handler = handler;
        this.address = localAddress;
        this.pairingKey = encryptionKey;
        this.sessionKey = encryptionIv;
    }

    /**
     * Closes the stream; later calls do nothing. Off the worker thread it first
     * half-closes the socket and waits up to [graceMillis] for the worker to finish,
     * then closes the socket and the listener.
     */
    public void shutdown(long graceMillis) {
        // Only the first call gets past this compare-and-set. Concurrent or later callers return
        // at once, without waiting for the close to finish.
        if (!closed.compareAndSet(false, true)) return;
        synchronized (lock) {
            // With output gone and closed set, later write() calls drop their data instead of
            // queuing it.
            pendingWrites.clear();
            outputStream = null;
        }

        Socket accepted = socket;
        // Skipped on the worker thread, which would otherwise wait for its own finish until
        // graceMillis passes.
        if (accepted != null && Thread.currentThread() != workerThread) {
            if (!streamEnded) {
                // A half-close signals end of data to the phone while its remaining data can still
                // be read. It is skipped when the stream has already ended.
                try { accepted.shutdownOutput(); } catch (Throwable ignored) {}
            }
            Object awaited;
            try {
                // await returns false on timeout. An interrupt becomes a FailureResult and then
                // counts as false.
                awaited = closedLatch.await(graceMillis, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                awaited = new FailureResult(e);
            }
            Boolean fallback = Boolean.FALSE;
            // This only logs. The socket is closed either way below.
            if (!(Boolean) (awaited instanceof FailureResult ? fallback : awaited)) {
                logger.log(LogFormat.newBuilder("vehicleState: ", name, " stream: the phone had not ended its side after ",
                        graceMillis).append(" ms; closing").toString());
            }
        }

        if (accepted != null) {
            // Closing the socket makes a read blocked on it fail, which ends the worker.
            try { accepted.close(); } catch (Throwable ignored) {}
        }
        try { ServerSocket server = serverSocket; if (server != null) server.close(); } catch (Throwable ignored) {}
    }

    public void finish(long graceMillis) { shutdown(graceMillis); }

    @Override
    public void close() {
        // Uses a fixed 250 ms grace period.
        shutdown(250L);
    }

    /**
     * Reads the encrypted stream, reassembles the frames (32-byte header with size, type
     * and timestamp) and passes each payload to the handler. "sync" frames are answered
     * with an empty "rply" frame; "rply" frames are dropped.
     */
    public void readLoop(Socket socket, SegmentedCipherStream cipher) throws IOException, CipherException {
        InputStream input = socket.getInputStream();
        byte[] raw = new byte[16 * 1024];
        // Holds trailing ciphertext that did not yet form a whole cipher chunk. It is prepended to
        // the next read.
        byte[] residual = new byte[0];
        // Holds decrypted bytes that do not yet form a whole frame.
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        while (true) {
            int read = input.read(raw);
            // End of stream ends the loop normally. A partial frame still in pending is dropped.
            if (read < 0) return;
            Chunk chunk = cipher.decryptChunks(Collections2.plus(residual, Arrays.copyOf(raw, read)));
            residual = chunk.remainder;
            pending.write(chunk.decrypted);
            byte[] bytes = pending.toByteArray();
            int offset = 0;
            // The 32-byte header must be complete before the size can be read.
            while (bytes.length - offset >= 32) {
                // The size is big-endian, which is the ByteBuffer default, and counts the header
                // too.
                int size = ByteBuffer.wrap(bytes, offset, 4).getInt();
                // The size must be between 32 and 4 MiB (4194304 bytes). Anything outside that
                // ends the loop, because framing can no longer be trusted.
                if (size < 32 || size > 4 * 1024 * 1024) {
                    Logger.log(LogFormat.concat("implausible package size ", size));
                    return;
                }
                // The frame is incomplete. Leave it for the next read.
                if (bytes.length - offset < size) break;
                int type = ByteBuffer.wrap(bytes, offset + 4, 4).getInt();
                // Bytes 20 to 27 hold the timestamp, which the reply echoes. Bytes 8 to 19 are not
                // read here.
                long timestamp = ByteBuffer.wrap(bytes, offset + 20, 8).getLong();
                byte[] payload = unnamed.Collections2.copyOfRange(bytes, offset + 32, offset + size);
                offset += size;

                // Frame types are four ASCII characters read as a big-endian int.
                if (type != 0x72706C79 /* rply */) {
                    if (type == 0x73796E63 /* sync */) {
                        // The reply is written under lock so it cannot interleave with write(). It
                        // uses the outbound cipher field, not the inbound cipher parameter. With
                        // no output stream, no reply is sent but the payload is still handled.
                        synchronized (lock) {
                            OutputStream out = outputStream;
                            if (out != null) {
                                SegmentedCipherStream ackCipher = this.cipher;
                                out.write(ackCipher.encryptChunks(AirPlayMessages.buildFramedPacket(
                                        timestamp, new byte[0], 0x72706C79 /* rply */, 0)));
                                out.flush();
                            }
                        }
                    }

                    // sync payloads also reach the handler, after the reply.
                    handler.invoke(payload);
                }
            }
            // Keeps the unread tail. For example, 50 bytes holding one 40-byte frame leave 10
            // bytes for the next round.
            pending.reset();
            pending.write(unnamed.Collections2.copyOfRange(bytes, offset, bytes.length));
        }
    }


    /**
     * Sends data to the phone as an "asyn"/"cmnd" frame. While the stream is not
     * ready the data is queued, unless the connection is already closed.
     */
    public void send(byte[] data) { write(data); }

    public void write(byte[] data) {
        synchronized (lock) {
            OutputStream out = outputStream;
            SegmentedCipherStream cipher = this.cipher;
            // Data is queued unframed and unencrypted.
            if (out == null || cipher == null) {
                // After close, data is dropped silently.
                if (!closed.get()) pendingWrites.add(data);
                return;
            }
            Object written;
            try {
                // Outbound frames always carry timestamp 0.
                out.write(cipher.encryptChunks(AirPlayMessages.buildFramedPacket(0L, data, 0x6173796E /* asyn */, 0x636D6E64 /* cmnd */)));
                out.flush();
                written = Unit.INSTANCE;
            } catch (Throwable e) {
                written = new FailureResult(e);
            }
            // A failed write is only logged, never rethrown. Later writes try the same stream
            // again.
            Throwable cause = ResultUnwrap.exceptionOf(written);
            if (cause != null) {
                logger.log("vehicleState: " + name + " stream write failed: " + cause.getMessage());
            }
        }
    }

}
