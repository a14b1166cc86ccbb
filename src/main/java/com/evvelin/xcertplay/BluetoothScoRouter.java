/*
 * Makes a Bluetooth SCO device Android's communication device and keeps it selected while at least
 * one client holds it. connectDevice either joins a device that is already selected or picks one,
 * asks AudioManager to use it, and polls until the bridge reports that device id; the clock task
 * times the attempt. release and releaseAll remove clients and clear the communication device once
 * the set is empty. The lock guards selectedDevice and pendingClients, but picking, swapping and
 * polling run outside it. Each result is a BindResult carrying the device or an error text, plus
 * the elapsed time.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.evvelin.xcertplay.hud.ClockSource;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.BindResult;
import com.evvelin.xcertplay.media.DeviceInfo;
import com.evvelin.xcertplay.media.SystemSleeper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FailureResult;
import unnamed.UnaryFunction;
import unnamed.StringsKt;
import unnamed.Task;

/**
 * Makes the car's Bluetooth SCO device Android's communication device, ref-counted per client.
 */
public final class BluetoothScoRouter {

    // Guarded by [lock].
    public Object selectedDevice;

    /**
     * Cast to CarPlayBridge wherever it is used, to get device ids, the available devices and the
     * AudioManager held in its state field.
     */
    public final Object host;

    /**
     * Read as a Number before and after each connect attempt; the differences are compared against
     * the 3000 ms deadline.
     */
    public final Task clock;

    /** Blocking-wait hook for the SCO-up poll. */
    public final UnaryFunction sleeper;

    /**
     * Set of clients that currently hold the device. A client is added only on a successful bind,
     * and a duplicate add counts once, so a single release removes a client however often it
     * bound.
     */
    public final Serializable pendingClients;

    public final Object lock;

    public BluetoothScoRouter(Context host) {
        TaskDispatcher clockTask = new TaskDispatcher(host, 6);
        ActionDispatcher sleepAction = new ActionDispatcher(host, 8);
        this.host = host;
        clock = clockTask;
        sleeper = sleepAction;
        pendingClients = new HashSet<>();
        lock = new Object();
    }

    /**
     * Add [client] to the active set, bringing up the SCO link first if needed.
     * Blocks for up to 3000 ms while waiting for the link to come up.
     */
    public BindResult connectDevice(Object client) {
        // The start time is taken before the fast path, so time spent picking, swapping and
        // polling all counts toward the deadline.
        long opStart = ((Number) clock.invoke()).longValue();
        synchronized (lock) {
            // Fast path: our device is already selected and still the communication device.
            DeviceInfo ourDevice = (DeviceInfo) selectedDevice;
            if (ourDevice != null) {
                Integer liveId = ((CarPlayBridge) host).getCommunicationDeviceId();
                // A null live id, or an id that no longer matches, falls through to a full
                // re-selection even though selectedDevice is still set.
                if ((liveId != null) && (liveId.intValue() == ourDevice.deviceId)) {
                    ((HashSet) pendingClients).add(client);
                    return new BindResult(ourDevice, null, 0L);
                }
            }
        }
        DeviceInfo device = AmbientMediaUtils.pickPreferredOutput(((CarPlayBridge) host).getAvailableCommDevices());
        // Returns at once with zero elapsed time when no preferred output exists.
        if (device == null) return new BindResult(null, "no Bluetooth SCO device (HFP link to the car down)", 0L);

        CarPlayBridge bridge = (CarPlayBridge) host;
        final int deviceId = device.deviceId;
        AudioManager audioManager = (AudioManager) bridge.state;
        boolean swapped = false;
        // Below API 31 nothing is tried and swapped stays false, so connectDevice always ends with
        // the "Android refused" error there.
        if (Build.VERSION.SDK_INT >= 31) {
            Object found = null;
            try {
                // Finds the AudioDeviceInfo whose id matches the picked device. Any exception
                // becomes a FailureResult and is treated as not found.
                for (AudioDeviceInfo candidate : audioManager.getAvailableCommunicationDevices()) {
                    if (candidate.getId() == deviceId) {
                        found = candidate;
                        break;
                    }
                }
            } catch (Throwable e) {
                found = new FailureResult(e);
            }
            AudioDeviceInfo info = (AudioDeviceInfo) (found instanceof FailureResult ? null : found);
            if (info != null) {
                Object accepted;
                try {
                    accepted = audioManager.setCommunicationDevice(info);
                } catch (Throwable e) {
                    accepted = new FailureResult(e);
                }
                // A thrown error and a false answer from setCommunicationDevice both leave swapped
                // false.
                swapped = (Boolean) (accepted instanceof FailureResult ? Boolean.FALSE : accepted);
            }
        }
        if (!swapped) {
            return new BindResult(null,
                    StringsKt.concat("Android refused ", AmbientMediaUtils.describeAudioDevice(device.deviceType, device.deviceName),
                    " as the communication device"), ((Number) clock.invoke()).longValue() - opStart);
        }
        // Wait for the SCO link to report the selected device.
        while (true) {
            Integer actual = ((CarPlayBridge) host).getCommunicationDeviceId();
            if ((actual != null) && (actual.intValue() == deviceId)) break;
            // Example: if the bridge still reports some other id once 3000 ms have passed since
            // opStart, the loop stops and that elapsed value is returned.
            long elapsed = ((Number) clock.invoke()).longValue() - opStart;
            if (elapsed >= 3000L) {
                synchronized (lock) {
                    // Tear down the failed swap only when no other client holds the device.
                    if (((HashSet) pendingClients).isEmpty()) {
                        CarPlayBridge owner = (CarPlayBridge) host;
                        if (Build.VERSION.SDK_INT >= 31) {
                            try {
                                ((AudioManager) owner.state).clearCommunicationDevice();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                return new BindResult(null, "Bluetooth SCO not up after 3000 ms", elapsed);
            }
            // Polls again after passing 50 to sleeper; the loop exits only on a match or at the
            // deadline.
            sleeper.map(50L);
        }
        // The client and device are recorded only after the link reports the device, so a
        // timed-out attempt leaves the set unchanged.
        synchronized (lock) {
            ((HashSet) pendingClients).add(client);
            selectedDevice = device;
        }
        return new BindResult(device, null, ((Number) clock.invoke()).longValue() - opStart);
    }

    /** findAudioDevice via [host]; null on a miss or a thrown error. */
    public AudioDeviceInfo findDevice(DeviceInfo device) {
        Object result;
        try {
            result = ((CarPlayBridge) host).findAudioDevice(device);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        // A FailureResult marks a thrown error and maps to null, as does a null returned by
        // findAudioDevice.
        return (AudioDeviceInfo) (result instanceof FailureResult ? null : result);
    }

    /** Ref-count [client] out; the last release drops the device and clears the swap. */
    public boolean release(Object client) {
        synchronized (lock) {
            // Example: with clients {A, B}, release(A) returns false and keeps the device.
            // release(B) then empties the set, clears selectedDevice and the communication device,
            // and returns true. Releasing an unknown client changes nothing and returns false.
            if (((HashSet) pendingClients).remove(client)) {
                if (!((HashSet) pendingClients).isEmpty()) {
                    return false;
                }
                selectedDevice = null;
                CarPlayBridge owner = (CarPlayBridge) host;
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        ((AudioManager) owner.state).clearCommunicationDevice();
                    } catch (Throwable ignored) {
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Drop every client. Returns true if any was active. */
    public boolean releaseAll() {
        synchronized (lock) {
            // An empty set returns false without touching AudioManager.
            if (!((HashSet) pendingClients).isEmpty()) {
                ((HashSet) pendingClients).clear();
                selectedDevice = null;
                CarPlayBridge owner = (CarPlayBridge) host;
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        ((AudioManager) owner.state).clearCommunicationDevice();
                    } catch (Throwable ignored) {
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses SystemSleeper.INSTANCE and a ClockSource instead of the dispatchers built by the
     * Context constructor.
     */
    public BluetoothScoRouter(CarPlayBridge host) {
        SystemSleeper sleepAction = SystemSleeper.INSTANCE;
        ClockSource clockTask = new ClockSource(10);
        this.host = host;
        sleeper = sleepAction;
        clock = clockTask;
        lock = new Object();
        pendingClients = new HashSet<>();
    }
}
