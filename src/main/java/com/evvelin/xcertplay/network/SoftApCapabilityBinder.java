package com.evvelin.xcertplay.network;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.LinkedHashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The hidden ISoftApCallback's binder: on the capability call it reads the SoftApCapability and
 * publishes the supported 5 GHz channels with whether 5 GHz is supported at all. Calls after the
 * query ended (active false) are ignored.
 */
public final class SoftApCapabilityBinder extends Binder {
    public final int transactionCode;
    public final AtomicBoolean active;
    public final Parcelable.Creator creator;
    public final Class capabilityClass;
    public final long band5gFeature;
    public final AtomicReference result;
    public final CountDownLatch latch;

    public SoftApCapabilityBinder(int transactionCode, AtomicBoolean active, Parcelable.Creator creator, Class capabilityClass,
            long band5gFeature, AtomicReference result, CountDownLatch latch) {
        this.transactionCode = transactionCode;
        this.active = active;
        this.creator = creator;
        this.capabilityClass = capabilityClass;
        this.band5gFeature = band5gFeature;
        this.result = result;
        this.latch = latch;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != transactionCode) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("android.net.wifi.ISoftApCallback");
        if (!active.get() || data.readInt() == 0) {
            return true;
        }
        Object capability = creator.createFromParcel(data);
        try {
            boolean supports5g = (Boolean) capabilityClass.getMethod("areFeaturesSupported", long.class).invoke(capability, band5gFeature);
            LinkedHashSet channels = new LinkedHashSet();
            try {
                // SoftApConfiguration.BAND_5GHZ is 2.
                for (int channel : (int[]) capabilityClass.getMethod("getSupportedChannelList", int.class).invoke(capability, 2)) {
                    channels.add(channel);
                }
            } catch (ReflectiveOperationException ignored) {
                // Older releases report only the feature bit.
            }
            result.set(new InterfaceScanResult(channels, supports5g));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            latch.countDown();
            return true;
        }
        latch.countDown();
        return true;
    }
}
