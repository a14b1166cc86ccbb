package com.evvelin.xcertplay.transport;

import android.bluetooth.BluetoothSocket;

import com.evvelin.xcertplay.fisker.TaskDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ArrayQueue;

/**
 * The Bluetooth RFCOMM link to the iPhone as a channel. A reader thread (TaskDispatcher kind 14)
 * buffers up to 64 KiB of input in chunks; state is one of OPEN, ENDED, FAILED, CLOSING, CLOSED.
 */
public final class BluetoothRfcommStream implements PacketChannel {
    public final BluetoothSocket socket;
    public final InputStream input;
    public final OutputStream output;
    public final Object lock = new Object();
    public final ArrayQueue chunks = new ArrayQueue();
    public int buffered;
    public long bytesRead;
    public int readCalls;
    public boolean stopped;
    public boolean ended;
    public IOException error;
    private volatile String state = "OPEN";
    private IOException pending;

    public BluetoothRfcommStream(BluetoothSocket socket) throws IOException {
        this.socket = socket;
        this.input = socket.getInputStream();
        this.output = socket.getOutputStream();
        Thread reader = new Thread(new TaskDispatcher(14, this), "xcertplay-rfcomm-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public boolean isShuttingDown() {
        String now = state;
        return now.equals("CLOSING") || now.equals("CLOSED");
    }

    public boolean isClosed() {
        return state.equals("CLOSED");
    }

    public boolean isFailed() {
        return state.equals("FAILED");
    }

    public void setState(String state) {
        this.state = state;
    }

    public void fail(IOException failure) {
        synchronized (lock) {
            if (error == null) error = failure;
            lock.notifyAll();
        }
    }

    /** A failure noted while no reader could take it. */
    public IOException pendingError() {
        synchronized (lock) {
            return pending;
        }
    }

    @Override
    public byte[] receive(int maxBytes, long timeoutMs) throws IOException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        synchronized (lock) {
            try {
                while (chunks.isEmpty()) {
                    if (error != null) throw error;
                    if (ended || stopped) return new byte[0];
                    long left = (deadline - System.nanoTime()) / 1_000_000L;
                    if (left <= 0) return null;
                    lock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted while reading Bluetooth RFCOMM", e);
            }
            byte[] chunk = (byte[]) chunks.removeFirst();
            if (chunk.length > maxBytes) {
                chunks.addFirst(java.util.Arrays.copyOfRange(chunk, maxBytes, chunk.length));
                chunk = java.util.Arrays.copyOf(chunk, maxBytes);
            }
            buffered -= chunk.length;
            lock.notifyAll();
            return chunk;
        }
    }

    @Override
    public void send(byte[] bytes) throws IOException {
        try {
            output.write(bytes);
            output.flush();
        } catch (IOException e) {
            BluetoothRfcommStreamException failure = new BluetoothRfcommStreamException(StreamOp.WRITE, StreamFailure.WRITE_FAILED, e);
            if (!isShuttingDown()) {
                setState("FAILED");
                fail(failure);
            } else {
                synchronized (lock) {
                    pending = failure;
                }
            }
            throw failure;
        }
    }

    @Override
    public void close() {
        if (isClosed()) return;
        setState("CLOSING");
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        setState("CLOSED");
    }
}
