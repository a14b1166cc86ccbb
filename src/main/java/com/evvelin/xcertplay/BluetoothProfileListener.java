/*
 * Receives a Bluetooth profile proxy from BluetoothAdapter and acts according to the constructor
 * that built the listener. In mode 0 it logs the names of the profile's connected devices to a
 * CarPlayHostActivity. In mode 1 it adds those devices to a shared Set and signals a
 * CountDownLatch. Both modes close the proxy as soon as it has been read, and the latch mode lets
 * a caller wait until the set is filled, the read fails or the service disconnects.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;

public final class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
    // 0: logs the connected car audio devices; 1: collects the connected devices of a profile class
    public final int mode;
    /**
     * Holds the activity in mode 0 and the profile Class in mode 1; collection holds a label
     * String or the shared Set, and latchOrName holds the name String or the latch.
     */
    public final Object target;
    public final Object collection;
    public final Object latchOrName;
    public final BluetoothAdapter adapter;

    public BluetoothProfileListener(Class target, Set collection, BluetoothAdapter bluetoothAdapter, CountDownLatch latch) {
        this.mode = 1;
        this.target = target;
        this.collection = collection;
        this.adapter = bluetoothAdapter;
        this.latchOrName = latch;
    }

    private final void onDisconnectedNoop(int i) {
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile profile) {
        switch (this.mode) {
            case 0:
                profile.getClass();
                Object failureResult;
                try {
                    List<BluetoothDevice> connectedDevices = profile.getConnectedDevices();
                    connectedDevices.getClass();
                    ArrayList arrayList = new ArrayList<>(Collections2.collectionSizeOrDefault(connectedDevices));
                    failureResult = arrayList;
                    for (BluetoothDevice bluetoothDevice : connectedDevices) {
                        String name = bluetoothDevice.getName();
                        if (name == null) {
                            // A device with no name is logged as ?.
                            name = "?";
                        }
                        arrayList.add(name);
                    }
                } catch (Throwable th) {
                    failureResult = new FailureResult(th);
                }
                Throwable error = ResultUnwrap.exceptionOrNull(failureResult);
                // A failure while reading the devices is not thrown but logged as a one-item list
                // such as unreadable:SecurityException.
                List list = (List) (error != null ? Collections2.singletonList("unreadable:".concat(error.getClass().getSimpleName())) : failureResult);
                ((CarPlayHostActivity) this.target).appendLog("Car Bluetooth audio: " + ((String) this.collection) + " " + ((String) this.latchOrName) + " connected=" + list);
                this.adapter.closeProfileProxy(i, profile);
                return;
            default:
                CountDownLatch latch = (CountDownLatch) this.latchOrName;
                profile.getClass();
                try {
                    // Only profiles of the requested class contribute devices; any other profile
                    // is still closed and counted down.
                    if (((Class) this.target).isInstance(profile)) {
                        Set set = (Set) this.collection;
                        List<BluetoothDevice> connectedDevices = profile.getConnectedDevices();
                        set.addAll(connectedDevices == null ? EmptyIterable.INSTANCE : connectedDevices);
                    }
                } catch (SecurityException e) {
                    Log.w("xcertplay-usb", "Could not read connected Bluetooth devices", e);
                } finally {
                    this.adapter.closeProfileProxy(i, profile);
                    latch.countDown();
                }
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(int i) {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((CountDownLatch) this.latchOrName).countDown();
                return;
        }
    }

    public BluetoothProfileListener(CarPlayHostActivity target, String collection, String name, BluetoothAdapter bluetoothAdapter) {
        this.mode = 0;
        this.target = target;
        this.collection = collection;
        this.latchOrName = name;
        this.adapter = bluetoothAdapter;
    }
}
