/*
 * Handles two broadcasts for CarPlayHostActivity. When Bluetooth turns on, it reposts
 * host.pendingRetry at once, but only while the host is stopping and has shown its Bluetooth
 * prompt. When an Apple device detaches from USB, it records the detach time and serial number. It
 * clears the wired phone fields only when no orchestrator exists and wireless mode is off. It may
 * also end the Fisker "user_disconnected" hold kept in the "fisker_settings" preferences.
 */
package com.evvelin.xcertplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.IntentExtras;

/**
 * The host activity's Bluetooth-state and USB-detach receiver, told apart by {@link #kind}:
 * 0 retries when Bluetooth comes on, any other kind handles an iPhone leaving USB.
 */
public final class DeviceStateReceiver extends BroadcastReceiver {
    /**
     * The kind value for the Bluetooth receiver; every other value takes the USB-detach branch.
     */
    static final int BLUETOOTH = 0;

    public final int kind;
    public final CarPlayHostActivity host;

    public DeviceStateReceiver(int kind, CarPlayHostActivity host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case BLUETOOTH: {
                Handler handler = host.mainHandler;
                // 12 is BluetoothAdapter.STATE_ON
                if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 12) {
                    ReconnectTask retry = host.pendingRetry;
                    if (retry != null && host.isStopping && host.bluetoothPromptShown) {
                        host.log("Bluetooth turned on; retrying now");
                        // The retry is removed before it is posted, so an earlier delayed post of
                        // the same task cannot run a second time.
                        handler.removeCallbacks(retry);
                        handler.post(retry);
                    }
                }
                return;
            }
            default: {
                // Any action other than USB_DEVICE_DETACHED is ignored, even though this receiver
                // may be registered for more actions.
                if (!ContentEquality.areEqual(intent.getAction(), "android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                    return;
                }
                UsbDevice device = (UsbDevice) IntentExtras.getDeviceExtra(intent);
                // 1452 is Apple's USB vendor id
                if (device == null || device.getVendorId() != 1452) {
                    return;
                }
                // elapsedRealtime is used because it is not affected by wall-clock changes.
                host.lastDetachTime = SystemClock.elapsedRealtime();
                Object serialNumber;
                try {
                    serialNumber = device.getSerialNumber();
                } catch (Throwable e) {
                    serialNumber = new FailureResult(e);
                }
                // A getSerialNumber call that throws is caught above and stored as a null serial,
                // so the rest of the detach handling still runs.
                host.usbSerial = (String) (serialNumber instanceof FailureResult ? null : serialNumber);
                CarPlayBackgroundSession session = CarPlayBackgroundSession.INSTANCE;
                host.log("USB: iPhone detached".concat(session.isRunning() ? " while a session runs (unplugged)" : ""));
                // With an orchestrator running or in wireless mode, the wired connection fields
                // are kept. Otherwise they are cleared and the status overlay redraws its steps.
                if (host.orchestrator == null && !host.wirelessMode) {
                    host.carPlayController = null;
                    host.iphoneSerialWarned = false;
                    host.connectedPhone = null;
                    ConnectionStatusPanel overlay = host.overlayController;
                    if (overlay != null) {
                        overlay.refreshSteps();
                    }
                }
                FiskerCanReader fisker = FiskerCanReader.INSTANCE;
                if (fisker.isAvailable() && context.getSharedPreferences("fisker_settings", 0)
                        .getBoolean("user_disconnected", false)) {
                    boolean sessionRunning = session.isRunning();
                    long now = System.currentTimeMillis();
                    SharedPreferences prefs = context.getSharedPreferences("fisker_settings", 0);
                    // The hold flag is read again from a fresh preferences object before acting on
                    // it.
                    if (prefs.getBoolean("user_disconnected", false)) {
                        if (!sessionRunning) {
                            // An unplug within 5 s of the hold or of the session's end counts as part of ending CarPlay
                            long sinceHold = now - Math.max(prefs.getLong("user_disconnected_at", 0L),
                                    prefs.getLong("session_ended_at", 0L));
                            // For example, with the hold set at 10 000, a session end at 12 000
                            // and now at 15 000, sinceHold is 3 000 and the hold stays. At 18 000,
                            // sinceHold is 6 000 and the hold is cleared. A negative sinceHold
                            // also clears it.
                            if (0L > sinceHold || sinceHold >= 5000L) {
                                SharedPreferences current = context.getSharedPreferences("fisker_settings", 0);
                                if (current.getBoolean("user_disconnected", false)) {
                                    current.edit().putBoolean("user_disconnected", false).apply();
                                    Log.i("CarPlay-Fisker-HeldOff",
                                            "auto-connect allowed again: ".concat("iPhone unplugged"));
                                }
                            } else {
                                Log.i("CarPlay-Fisker-HeldOff", "iPhone left USB as CarPlay ended: still held off");
                            }
                        } else {
                            Log.i("CarPlay-Fisker-HeldOff", "iPhone left USB as CarPlay ended: still held off");
                        }
                    }
                    // The preference is read again after the possible clear, so the log reports
                    // the hold as it now stands.
                    host.log(fisker.isAvailable() && context.getSharedPreferences("fisker_settings", 0)
                            .getBoolean("user_disconnected", false)
                            ? "iPhone off USB as CarPlay ended: still held off"
                            : "iPhone unplugged: the Disconnect hold ends (plugging it in starts CarPlay)");
                }
                return;
            }
        }
    }
}
