package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.transport.PacketChannel;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CipherException;
import unnamed.Pair3;
import unnamed.SegmentedCipherStream;

/**
 * iAP2 carried inside the AirPlay session after the Bluetooth handoff: a stream the phone
 * connects to, encrypted in chunks like the other data streams. ServerTask kind 23 accepts and
 * reads it; the bytes reach the listener (a CarPlayBridge over this tunnel), which queues them for
 * receive.
 */
public final class IapTunnel implements PacketChannel, Closeable {
    public final AirPlaySession2 session;
    public final InetAddress peerAddress;
    public final ServerSocket server;
    public final SegmentedCipherStream cipher;
    public final IapTunnelLog logger;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicLong receivedCount = new AtomicLong();
    public final CountDownLatch connectedLatch = new CountDownLatch(1);
    public volatile Socket socket;
    /** Guards pending, pendingBytes and failure; waiters are woken on every change. */
    public final Object lock = new Object();
    public final ArrayDeque pending = new ArrayDeque();
    public int pendingBytes;
    public Exception failure;
    /** Closed when too much data waits unread. */
    public final Closeable channel = this;

    public IapTunnel(AirPlaySession2 session, InetAddress peerAddress, ServerSocket server, byte[] readKey, byte[] writeKey) {
        this.session = session;
        this.peerAddress = peerAddress;
        this.server = server;
        this.cipher = new SegmentedCipherStream(readKey, writeKey);
        this.logger = new IapTunnelLog(new CarPlayBridge(this));
    }

    /** Decrypts the complete chunks of what was read; the second value is the incomplete rest. */
    public Pair3 splitFrames(byte[] buffered) throws CipherException {
        Chunk chunk = cipher.decryptChunks(buffered);
        return new Pair3(chunk.decrypted, chunk.remainder);
    }

    /** Hands the decrypted bytes on and keeps nothing back. */
    public byte[] handlePayload(byte[] payload) {
        if (payload.length > 0) {
            receivedCount.addAndGet(payload.length);
            logger.listener.onTunnelData(payload);
        }
        return new byte[0];
    }

    @Override
    public byte[] receive(int maxBytes, long timeoutMs) throws IOException {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        synchronized (lock) {
            while (pending.isEmpty()) {
                if (failure != null) {
                    throw new IOException("AirPlay iAP tunnel failed", failure);
                }
                if (closed.get()) {
                    return new byte[0];
                }
                long waitMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                if (waitMs <= 0) {
                    return null;
                }
                try {
                    lock.wait(waitMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted", e);
                }
            }
            byte[] first = (byte[]) pending.pollFirst();
            if (first.length > maxBytes) {
                pending.addFirst(Arrays.copyOfRange(first, maxBytes, first.length));
                first = Arrays.copyOf(first, maxBytes);
            }
            pendingBytes -= first.length;
            return first;
        }
    }

    @Override
    public void send(byte[] bytes) throws IOException {
        Socket current = socket;
        if (current == null || closed.get()) {
            throw new IOException("AirPlay iAP tunnel not connected");
        }
        try {
            synchronized (cipher) {
                OutputStream out = current.getOutputStream();
                out.write(cipher.encryptChunks(bytes));
                out.flush();
            }
        } catch (CipherException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            AirPlayMessages.closeQuietly(socket);
            AirPlayMessages.closeQuietly(server);
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
