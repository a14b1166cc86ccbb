package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Set;

import unnamed.Pair3;

/**
 * A transport the session holds open: the CH341 adapter of the MFi coprocessor (opened with
 * open, a Ch341Device on its bulk endpoints) or a location source (start, nextSentence,
 * updateRequests), which subclasses provide. The base location source does nothing.
 */
public class TransportHandle implements Ch341Device, Closeable {
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    public final UsbEndpoint input;
    public final UsbEndpoint output;

    protected TransportHandle() {
        this(null, null, null, null);
    }

    public TransportHandle(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint input, UsbEndpoint output) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.input = input;
        this.output = output;
    }

    /** Opens the CH341 adapter and claims its bulk interface. */
    public static TransportResult open(Context context, UsbDevice device) {
        UsbManager manager = context.getSystemService(UsbManager.class);
        if (manager == null) {
            return new TransportFailed(new I2cTransportException.DeviceUnavailable("No USB host support", null));
        }
        if (!manager.hasPermission(device)) {
            return new TransportFailed(new I2cTransportException.PermissionDenied("No access to " + device.getDeviceName(), null));
        }
        UsbDeviceConnection connection = manager.openDevice(device);
        if (connection == null) {
            return new TransportFailed(new I2cTransportException.DeviceUnavailable("Could not open " + device.getDeviceName(), null));
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            Pair3 pair = TransportUtils.findBulkEndpointPair(usbInterface);
            if (pair != null && connection.claimInterface(usbInterface, true)) {
                return new TransportOpened(new TransportHandle(connection, usbInterface, (UsbEndpoint) pair.first, (UsbEndpoint) pair.second));
            }
        }
        connection.close();
        return new TransportFailed(new I2cTransportException.DeviceUnavailable(
                "The CH341 adapter " + device.getDeviceName() + " has no bulk interface", null));
    }

    @Override
    public void write(int timeoutMs, byte[] packet) throws I2cTransportException.DeviceUnavailable {
        int sent = connection.bulkTransfer(output, packet, packet.length, timeoutMs);
        if (sent != packet.length) {
            throw new I2cTransportException.DeviceUnavailable("CH341 took " + sent + " of " + packet.length + " bytes", null);
        }
    }

    @Override
    public byte[] read(int count, int timeoutMs, boolean statusOnly) throws I2cTransportException.DeviceUnavailable {
        byte[] buffer = new byte[Math.max(count, input.getMaxPacketSize())];
        int received = connection.bulkTransfer(input, buffer, buffer.length, timeoutMs);
        if (received < 0) {
            if (statusOnly) return new byte[0];
            throw new I2cTransportException.DeviceUnavailable("CH341 did not answer within " + timeoutMs + " ms", null);
        }
        return Arrays.copyOf(buffer, Math.min(received, count));
    }

    // ---- location source

    public boolean start() {
        return false;
    }

    public String label() {
        return null;
    }

    public void release() {
    }

    /** The NMEA sentences to send now, or null. */
    public String nextSentence() {
        return null;
    }

    /** The location data the iPhone asked for, by iAP2 parameter id. */
    public void updateRequests(Set requested) {
    }

    @Override
    public void close() {
        if (connection != null) {
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
        }
    }
}
