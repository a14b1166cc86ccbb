package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.fisker.TaskDispatcher;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.io.IOException;
import java.util.Arrays;

import unnamed.UnaryFunction;

/**
 * A USBMUX session on the iPhone's mux interface: a reader thread (TaskDispatcher kind 16) takes
 * packets apart and hands the TCP ones to sink; a failure closes it.
 */
public final class TransportState implements AutoCloseable {
    public final PacketChannel channel;
    public final SessionController logger;
    public final UnaryFunction sink;
    public final Object lock = new Object();
    public boolean closed;
    private byte[] buffered = new byte[0];

    public TransportState(PacketChannel channel, SessionController logger, UnaryFunction sink) {
        this.channel = channel;
        this.logger = logger;
        this.sink = sink;
        Thread reader = new Thread(new TaskDispatcher(16, this), "xcertplay-usbmux");
        reader.setDaemon(true);
        reader.start();
    }

    /** The next whole packet, or null when none completed within timeoutMs. */
    public UsbmuxFrame readFrame(int timeoutMs) throws IphoneUsbException {
        try {
            while (true) {
                if (buffered.length >= 8) {
                    int length = u32(4);
                    if (length < 8) throw new IphoneUsbException.Protocol("USBMUX packet length " + length + " is below its header", null);
                    if (buffered.length >= length) {
                        UsbmuxFrame frame = new UsbmuxFrame(u32(0), Arrays.copyOfRange(buffered, 8, length));
                        buffered = Arrays.copyOfRange(buffered, length, buffered.length);
                        return frame;
                    }
                }
                byte[] chunk = channel.receive(16384, timeoutMs);
                if (chunk == null) return null;
                if (chunk.length == 0) throw new IphoneUsbException.DeviceUnavailable("USBMUX interface ended", null);
                byte[] joined = Arrays.copyOf(buffered, buffered.length + chunk.length);
                System.arraycopy(chunk, 0, joined, buffered.length, chunk.length);
                buffered = joined;
            }
        } catch (IphoneUsbException e) {
            throw e;
        } catch (IOException e) {
            throw new IphoneUsbException.DeviceUnavailable("USBMUX read failed", e);
        }
    }

    private int u32(int offset) {
        return ((buffered[offset] & 0xff) << 24) | ((buffered[offset + 1] & 0xff) << 16) | ((buffered[offset + 2] & 0xff) << 8)
                | (buffered[offset + 3] & 0xff);
    }

    public void send(UsbmuxFrame frame) throws IOException {
        channel.send(frame.encode());
    }

    public void dispatch(byte[] data) {
        sink.invoke(data);
    }

    public void fail(IphoneUsbException error) {
        logger.log("USBMUX failed: " + error.getMessage());
        close();
    }

    @Override
    public void close() {
        synchronized (lock) {
            if (closed) return;
            closed = true;
        }
        try {
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
