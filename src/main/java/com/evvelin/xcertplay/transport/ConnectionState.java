package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.fisker.TaskDispatcher;
import com.evvelin.xcertplay.media.SwitchedTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.UnaryFunction;
import unnamed.ValueTriple;

/**
 * One iAP2 link over a channel: its thread runs the link loop (TaskDispatcher kind 15), the rest
 * of the app reads and writes control-session bytes here. Control bytes go out through pending
 * and come in through incoming; the file-transfer session delivers artwork to artworkSink.
 * Everything is guarded by lock; waiters are woken on every change.
 */
public final class ConnectionState {
    public static final ConnectionStateCompanion COMPANION = new ConnectionStateCompanion();
    /** Window of 4 packets, 64 KiB packets, 1.5 s retransmission, control and file-transfer sessions. */
    public static final SynchronizationPayload DEFAULT_OPTIONS = new SynchronizationPayload(4, 65535, 1500, 22, 30, 3,
            Collections2.listOf(new Object[]{new ValueTriple(COMPANION.controlSession, 0, 1),
                    new ValueTriple(COMPANION.fileTransferSession, 1, 1)}));
    /** File-transfer control bytes: setup from the device, start and success from the accessory. */
    public static final int FILE_SETUP = 0x04;
    public static final int FILE_START = 0x01;
    public static final int FILE_SUCCESS = 0x05;
    public static final int FILE_LAST = 0x40;

    public final PacketChannel channel;
    public final SynchronizationPayload options;
    public final boolean negotiateImmediately;
    public final UnaryFunction artworkSink;
    public final Object lock = new Object();
    public final Thread thread;
    /** Outgoing (session, bytes) pairs; the head may be partly sent (headOffset). */
    public final ArrayDeque<Pair3> pending = new ArrayDeque<>();
    public final ArrayDeque<byte[]> incoming = new ArrayDeque<>();
    public final HashMap<Integer, ByteArrayOutputStream> transfers = new HashMap<>();
    public int pendingBytes;
    public int headOffset;
    public boolean ready;
    public boolean connected;
    public boolean stopped;
    public boolean closed;
    public boolean failed;
    public Throwable pendingError;
    /** Largest control payload the device takes in one packet, once the link is up. */
    public Integer peerLimit;

    public ConnectionState(PacketChannel channel, SynchronizationPayload options, boolean negotiateImmediately, UnaryFunction artworkSink) {
        this.channel = channel;
        this.options = options;
        this.negotiateImmediately = negotiateImmediately;
        this.artworkSink = artworkSink;
        this.thread = new Thread(new TaskDispatcher(15, this), "xcertplay-iap2-link");
        this.thread.setDaemon(true);
    }

    public boolean isStopped() {
        synchronized (lock) {
            return stopped;
        }
    }

    /** Hands received payloads to their sessions and moves pending bytes into the link window. */
    public void pumpOutgoing(LinkNegotiator negotiator) {
        synchronized (lock) {
            if (!connected && negotiator.state == LinkState.NORMAL) {
                connected = true;
                ready = true;
                peerLimit = negotiator.maxPayload();
                lock.notifyAll();
            }
            if (!negotiator.received.isEmpty()) {
                for (Packet packet : negotiator.received) {
                    if (packet.session == COMPANION.fileTransferSession) {
                        fileTransfer(packet.payload);
                    } else if (packet.session == COMPANION.controlSession) {
                        incoming.add(packet.payload);
                    }
                }
                negotiator.received.clear();
                lock.notifyAll();
            }
            while (!pending.isEmpty() && negotiator.canSend()) {
                Pair3 head = pending.peek();
                byte[] bytes = (byte[]) head.second;
                int count = Math.min(negotiator.maxPayload(), bytes.length - headOffset);
                negotiator.queue((Integer) head.first, java.util.Arrays.copyOfRange(bytes, headOffset, headOffset + count));
                headOffset += count;
                if (headOffset >= bytes.length) {
                    pending.poll();
                    if (((Integer) head.first).intValue() == COMPANION.controlSession) pendingBytes -= bytes.length;
                    headOffset = 0;
                    lock.notifyAll();
                }
            }
        }
    }

    /** Datagrams are `transfer id | control | data`; a transfer is started on setup and confirmed when its last data arrives. */
    private void fileTransfer(byte[] datagram) {
        if (datagram.length < 2) return;
        int id = datagram[0] & 0xff;
        int control = datagram[1] & 0xff;
        if (control == FILE_SETUP) {
            transfers.put(id, new ByteArrayOutputStream());
            pending.add(new Pair3(COMPANION.fileTransferSession, new byte[]{(byte) id, FILE_START}));
            return;
        }
        ByteArrayOutputStream data = transfers.get(id);
        if (data == null || (control & 0x3f) != 0) return;
        data.write(datagram, 2, datagram.length - 2);
        if ((control & FILE_LAST) != 0) {
            transfers.remove(id);
            pending.add(new Pair3(COMPANION.fileTransferSession, new byte[]{(byte) id, FILE_SUCCESS}));
            if (artworkSink != null) artworkSink.invoke(new ArtworkTransfer(id, data.toByteArray()));
        }
    }

    /** False once the link has died; its failure is kept for the readers and writers. */
    public boolean shouldContinue(LinkNegotiator negotiator) {
        if (negotiator.state != LinkState.DEAD) return true;
        synchronized (lock) {
            failed = true;
            stopped = true;
            if (pendingError == null) pendingError = negotiator.failure;
            lock.notifyAll();
        }
        closeChannel();
        return false;
    }

    public void finish(Throwable error) {
        synchronized (lock) {
            stopped = true;
            closed = true;
            if (error != null) {
                failed = true;
                if (pendingError == null) pendingError = error;
            }
            lock.notifyAll();
        }
        closeChannel();
    }

    /** Waits, holding lock, until check holds or timeoutMillis pass. */
    public void waitFor(long timeoutMillis, StateCheck check) {
        long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        try {
            while (!(Boolean) check.invoke()) {
                long left = (deadline - System.nanoTime()) / 1_000_000L;
                if (left <= 0) return;
                lock.wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the iAP2 link", e);
        }
    }

    /** Queues control-session bytes, waiting while 64 messages or 1 MiB are already queued. */
    public void write(byte[] bytes, long timeoutMillis) throws IOException {
        long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        SwitchedTask room = new SwitchedTask(7, this, bytes);
        synchronized (lock) {
            try {
                while (!(Boolean) room.invoke()) {
                    long left = (deadline - System.nanoTime()) / 1_000_000L;
                    if (left <= 0) throw new IphoneUsbException.TimedOut("Timed out queueing iAP2 data", null);
                    lock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted while queueing iAP2 data", e);
            }
            checkOpen();
            pending.add(new Pair3(COMPANION.controlSession, bytes));
            pendingBytes += bytes.length;
        }
    }

    /** The next control-session bytes, or null when none arrived within timeoutMillis. */
    public byte[] read(long timeoutMillis) throws IOException {
        long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        synchronized (lock) {
            try {
                while (incoming.isEmpty()) {
                    checkOpen();
                    long left = (deadline - System.nanoTime()) / 1_000_000L;
                    if (left <= 0) return null;
                    lock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted while reading iAP2 data", e);
            }
            return incoming.poll();
        }
    }

    private void checkOpen() throws IOException {
        if (pendingError != null) {
            throw pendingError instanceof IOException ? (IOException) pendingError : new IOException("iAP2 link failed", pendingError);
        }
        if (stopped) throw new IOException("iAP2 link closed");
    }

    public void close() {
        synchronized (lock) {
            stopped = true;
            closed = true;
            lock.notifyAll();
        }
        closeChannel();
    }

    private void closeChannel() {
        try {
            channel.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
