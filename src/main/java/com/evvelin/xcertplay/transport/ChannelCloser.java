package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The iPhone's iAP2 interface on an open USB connection: bulk transfers in both directions.
 * Closing it releases the interface and closes the connection.
 */
public final class ChannelCloser implements PacketChannel, ChannelOwner {
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    public final UsbEndpoint input;
    public final UsbEndpoint output;
    public final RequestQueue requestQueue = new RequestQueue();
    private volatile boolean closed;

    public ChannelCloser(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint input, UsbEndpoint output) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.input = input;
        this.output = output;
    }

    @Override
    public byte[] receive(int maxBytes, long timeoutMs) throws IOException {
        if (closed) return new byte[0];
        byte[] buffer = new byte[Math.max(maxBytes, input.getMaxPacketSize())];
        int count = connection.bulkTransfer(input, buffer, buffer.length, (int) Math.max(1, Math.min(Integer.MAX_VALUE, timeoutMs)));
        if (closed) return new byte[0];
        // A failed transfer reads the same as a timeout; a gone device shows up on the next send.
        return count <= 0 ? null : Arrays.copyOf(buffer, count);
    }

    @Override
    public void send(byte[] bytes) throws IOException {
        for (int offset = 0; offset < bytes.length; ) {
            int count = connection.bulkTransfer(output, bytes, offset, bytes.length - offset, 1000);
            if (closed || count < 0) {
                throw new IphoneUsbException.DeviceUnavailable("USB write to the iPhone failed", null);
            }
            offset += count;
        }
    }

    @Override
    public synchronized void close() {
        if (closed) return;
        closed = true;
        connection.releaseInterface(usbInterface);
        connection.close();
    }

    /** Queues asynchronous USB requests and counts those in flight. */
    public static final class RequestQueue {
        public final AtomicInteger queued = new AtomicInteger();

        public boolean submit(UsbRequest request, ByteBuffer buffer) {
            boolean accepted = request.queue(buffer);
            if (accepted) queued.incrementAndGet();
            return accepted;
        }
    }
}
