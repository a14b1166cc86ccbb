package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.evvelin.xcertplay.CallableTask;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.media.SwitchedTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.MultiActionTask;
import unnamed.Pair3;
import unnamed.ScreenState;

/**
 * Opens the iPhone on USB: selects the configuration that carries the iAP2 interface (class 0xff,
 * subclass 0xf0), preferring one that also has the CDC-NCM network function, and claims the iAP2
 * interface.
 */
public final class UsbTransport {
    public static final int IAP_CLASS = 0xff;
    public static final int IAP_SUBCLASS = 0xf0;
    public static final int CDC_CLASS = 0x02;
    public static final int NCM_SUBCLASS = 0x0d;

    public final Context context;
    public final UsbManager usbManager;
    public final UsbDevice device;

    public UsbTransport(Context context, UsbDevice device) {
        this.context = context;
        this.usbManager = context.getSystemService(UsbManager.class);
        this.device = device;
    }

    public static Result connect(Context context, UsbDevice device) {
        try {
            return new Connected(new UsbTransport(context, device).open());
        } catch (IphoneUsbException e) {
            return new Failed(e);
        } catch (RuntimeException e) {
            return new Failed(new IphoneUsbException.DeviceUnavailable("USB open of the iPhone failed", e));
        }
    }

    public ChannelCloser open() throws IphoneUsbException {
        UsbDeviceConnection opened = usbManager.openDevice(device);
        if (opened == null) {
            throw new IphoneUsbException.DeviceUnavailable("UsbManager could not open the iPhone", null);
        }
        ScreenState holder = new ScreenState();
        holder.value = opened;
        UsbConfiguration target = carPlayConfiguration(device);
        if (target == null) {
            opened.close();
            throw new IphoneUsbException.Protocol("The iPhone offers no iAP2 interface", null);
        }
        // Interfaces of the active configuration; claiming them detaches kernel drivers that would
        // keep the configuration from changing.
        Integer current = (Integer) new CallableTask(this, holder).invoke();
        LinkedHashMap<Integer, UsbInterface> claimable = new LinkedHashMap<>();
        for (int i = 0; i < device.getConfigurationCount(); i++) {
            UsbConfiguration configuration = device.getConfiguration(i);
            if (current != null && configuration.getId() == current) {
                for (Object usbInterface : TransportUtils.listInterfaces(configuration)) {
                    claimable.put(((UsbInterface) usbInterface).getId(), (UsbInterface) usbInterface);
                }
            }
        }
        UsbSelectOutcome outcome = TransportUtils.buildDisplayState(target.getId(), new ArrayList<>(claimable.keySet()),
                new SwitchedTask(8, holder, target), new CallableTask(this, holder), new HostEventLambda(13, holder, claimable),
                new MultiActionTask(holder, this, device, 27));
        UsbDeviceConnection connection = (UsbDeviceConnection) holder.value;
        if (outcome != null) {
            Log.i("xcertplay-usb", outcome.describe());
            if (!outcome.selected && !outcome.alreadyActive && (outcome.after == null || outcome.after != target.getId())) {
                connection.close();
                throw new IphoneUsbException.Protocol("Could not select USB configuration " + target.getId(), null);
            }
        }
        for (int i = 0; i < target.getInterfaceCount(); i++) {
            UsbInterface usbInterface = target.getInterface(i);
            if (usbInterface.getInterfaceClass() != IAP_CLASS || usbInterface.getInterfaceSubclass() != IAP_SUBCLASS) continue;
            Pair3 pair = TransportUtils.findBulkEndpointPair(usbInterface);
            if (pair != null && connection.claimInterface(usbInterface, true)) {
                return new ChannelCloser(connection, usbInterface, (UsbEndpoint) pair.first, (UsbEndpoint) pair.second);
            }
        }
        connection.close();
        throw new IphoneUsbException.DeviceUnavailable("Could not claim the iPhone's iAP2 interface", null);
    }

    /** The configuration with the iAP2 interface, preferring one with NCM too; null without any. */
    public static UsbConfiguration carPlayConfiguration(UsbDevice device) {
        UsbConfiguration iapOnly = null;
        for (int i = 0; i < device.getConfigurationCount(); i++) {
            UsbConfiguration configuration = device.getConfiguration(i);
            boolean iap = false;
            boolean ncm = false;
            for (int j = 0; j < configuration.getInterfaceCount(); j++) {
                UsbInterface usbInterface = configuration.getInterface(j);
                iap |= usbInterface.getInterfaceClass() == IAP_CLASS && usbInterface.getInterfaceSubclass() == IAP_SUBCLASS;
                ncm |= usbInterface.getInterfaceClass() == CDC_CLASS && usbInterface.getInterfaceSubclass() == NCM_SUBCLASS;
            }
            if (iap && ncm) return configuration;
            if (iap && iapOnly == null) iapOnly = configuration;
        }
        return iapOnly;
    }
}
