package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evvelin.xcertplay.location.LocationTracker;
import com.evvelin.xcertplay.location.ProviderLocationListener;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import unnamed.Pair3;

/**
 * A transport the session holds open: the CH341 adapter of the MFi coprocessor (opened with
 * open, a Ch341Device on its bulk endpoints) or a location source (start, nextSentence,
 * updateRequests) answering from a tracker that its listener fills with the system's fixes.
 */
public class TransportHandle implements Ch341Device, Closeable {
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    public final UsbEndpoint input;
    public final UsbEndpoint output;
    public final LocationTracker tracker;
    public final LocationManager locationManager;
    public final ProviderLocationListener listener;
    public volatile Set requested = Collections.emptySet();

    protected TransportHandle() {
        this(null, null, null, null);
    }

    public TransportHandle(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint input, UsbEndpoint output) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.input = input;
        this.output = output;
        this.tracker = null;
        this.locationManager = null;
        this.listener = null;
    }

    /** A location source for the providers the tracker follows. */
    public TransportHandle(Context context, LocationTracker tracker) {
        this.connection = null;
        this.usbInterface = null;
        this.input = null;
        this.output = null;
        this.tracker = tracker;
        this.locationManager = context.getSystemService(LocationManager.class);
        this.listener = new ProviderLocationListener(tracker);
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

    /**
     * Registers for the tracker's providers when the iPhone asked for positions (GPGGA 1, GPRMC 2;
     * speed, 4, is PascdReporter's). True when at least one provider took the registration.
     */
    public boolean start() {
        if (tracker == null || locationManager == null || !(requested.contains(1) || requested.contains(2))) return false;
        release();
        boolean started = false;
        for (String provider : tracker.providers) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
                started = true;
            } catch (RuntimeException unavailable) {
                // A provider the head unit lacks, or no location permission.
            }
        }
        return started;
    }

    public String label() {
        return null;
    }

    public void release() {
        if (locationManager != null) locationManager.removeUpdates(listener);
    }

    /** The NMEA sentences to send now (GPGGA and GPRMC of the newest fix not sent yet), or null. */
    public String nextSentence() {
        if (tracker == null) return null;
        Location newest = null;
        for (Location location : tracker.locations.values()) {
            if (newest == null || location.getTime() > newest.getTime()) newest = location;
        }
        if (newest == null) return null;
        tracker.locations.clear();
        return TransportUtils.buildNmeaSentences(new LocationFix(newest.getLatitude(), newest.getLongitude(), newest.getTime(),
                newest.hasAccuracy() ? newest.getAccuracy() : null, newest.hasAltitude() ? newest.getAltitude() : null,
                newest.hasSpeed() ? newest.getSpeed() : null, newest.hasBearing() ? newest.getBearing() : null));
    }

    /** The location data the iPhone asked for, by iAP2 parameter id. */
    public void updateRequests(Set requested) {
        this.requested = requested;
    }

    @Override
    public void close() {
        release();
        if (connection != null) {
            if (usbInterface != null) connection.releaseInterface(usbInterface);
            connection.close();
        }
    }
}
