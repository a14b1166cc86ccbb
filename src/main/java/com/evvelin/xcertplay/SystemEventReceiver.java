/*
 * Handles one kind of system broadcast per instance, chosen by the kind given at construction.
 * Kind 0 ends an active CarPlay call for certain key codes, 1 reacts to the Bluetooth adapter
 * turning on, 2 saves or looks up a newly bonded phone, 3 logs pairing requests, 4 passes music
 * volume changes to HeadUnitSound, and every other kind hands the Wi-Fi state to a background
 * task. Kinds 2 and 3 compare SystemClock.elapsedRealtime against CarPlayBluetooth's static
 * windowEndMillis, and kind 2 can set that field to zero.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.fisker.DebugLog;
import com.evvelin.xcertplay.fisker.FiskerNetworkHelper;
import com.evvelin.xcertplay.fisker.HeadUnitSound;
import com.evvelin.xcertplay.hud.CallKeyAction;
import com.evvelin.xcertplay.hud.BydCallController;
import com.evvelin.xcertplay.hud.CallInfo;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.FailureResult;
import unnamed.Lazy;

public final class SystemEventReceiver extends BroadcastReceiver {
    public final int kind;

    public SystemEventReceiver(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // kind never changes after construction, so each registered instance handles only its own
        // broadcast, and any value above 4 falls through to the Wi-Fi branch.
        switch (kind) {
            case 0: {
                // Hang-up keys end the active CarPlay call.
                if (HudOverlayChecker.isSupported(context)) {
                    int keyCode = intent.getIntExtra("keycode", -1);
                    CarPlayBackgroundSession.Snapshot snapshot = CarPlayBackgroundSession.INSTANCE.snapshot();
                    SessionController orchestrator;
                    // With no background session the snapshot is null, so there is no controller
                    // and the key is passed on.
                    if (snapshot != null) {
                        orchestrator = snapshot.controller;
                    } else {
                        orchestrator = null;
                    }
                    boolean hudEnabled = BydCallController.started;
                    CallInfo call = BydCallController.currentCall();
                    // END needs three things at once: the session controller reports a call,
                    // BydCallController reports a call, and the key code is 314 or 309. Anything
                    // else yields PASS and the key is left alone.
                    CallKeyAction action = (orchestrator != null ? orchestrator.currentCall() : null) != null
                            && call != null && (keyCode == 314 || keyCode == 309)
                            ? CallKeyAction.END : CallKeyAction.PASS;
                    if (action == CallKeyAction.END) {
                        // sendCallControl is called inside the log message, and only when the
                        // controller is non-null, so removing or moving this log also drops the
                        // request that ends the call.
                        Log.i("DiPlay-CallKeys",
                                "hang-up key " + keyCode + ": end CarPlay call sent="
                                + (orchestrator != null && orchestrator.sendCallControl(3)));
                    }
                }
                return;
            }
            case 1: {
                // Bluetooth adapter turned on (12 == STATE_ON).
                if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == 12) {
                    Lazy handlerLazy = CarPlayBluetooth.handlerLazy;
                    // The SDP search is skipped when CarPlayBluetooth has no stored appContext,
                    // but the reset is still scheduled.
                    CarPlayBluetooth.scheduleReset();
                    Context appContext = CarPlayBluetooth.appContext;
                    if (appContext != null) {
                        CarPlayBluetooth.startSdpSearch(appContext);
                    }
                }
                return;
            }
            case 2: {
                // Device bonded (12 == BOND_BONDED).
                if (intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1) == 12) {
                    BluetoothDevice device = (BluetoothDevice) intent
                            .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    if (device != null) {
                        Object addressResult;
                        // getAddress can throw. The Throwable is wrapped in a FailureResult, which
                        // then maps to a null address, so the handler stops quietly.
                        try {
                            addressResult = device.getAddress();
                        } catch (Throwable e) {
                            addressResult = new FailureResult(e);
                        }
                        String address = (String) (addressResult instanceof FailureResult ? null : addressResult);
                        if (address != null) {
                            // Addresses are compared ignoring case. With no saved address
                            // getString returns null, and equalsIgnoreCase(null) is false.
                            boolean isSavedPhone = address.equalsIgnoreCase(context.getSharedPreferences("diplay", 0)
                                    .getString("phone_address", null));
                            // Either the device is the saved phone or the pairing window is still
                            // open. For example, windowEndMillis of 0 makes the time test fail, so
                            // only the saved phone gets through.
                            if (isSavedPhone || SystemClock.elapsedRealtime() <= CarPlayBluetooth.windowEndMillis) {
                                Log.i("CarPlay-Fisker-BtPage",
                                        "iPhone bonded".concat(isSavedPhone ? "" : " during pairing"));
                                Lazy handlerLazy = CarPlayBluetooth.handlerLazy;
                                if (CarPlayBluetooth.isWithinWindow()) {
                                    // Zeroing the end time closes the window, so the
                                    // elapsedRealtime tests in this receiver fail afterwards and
                                    // one bond uses up the window.
                                    CarPlayBluetooth.windowEndMillis = 0L;
                                    Object nameResult;
                                    try {
                                        nameResult = device.getName();
                                    } catch (Throwable e) {
                                        nameResult = new FailureResult(e);
                                    }
                                    String name = (String) (!(nameResult instanceof FailureResult) ? nameResult : null);
                                    // Falls back to "iPhone" when getName returns null or throws.
                                    String phoneName = name == null ? "iPhone" : name;
                                    // apply writes in the background. The stored address makes
                                    // later bonds from this device pass the saved-phone test even
                                    // after the window closes.
                                    context.getSharedPreferences("diplay", 0).edit()
                                            .putString("phone_address", address)
                                            .putString("phone_name", phoneName).apply();
                                    FiskerNetworkHelper.fetchDeviceInfo(context, address,
                                            new CarPlayImageEngine(context, 5));
                                } else {
                                    // Outside the window the preferences stay as they are and only
                                    // the device info lookup runs.
                                    FiskerNetworkHelper.fetchDeviceInfo(context, address, new DeviceCallback(14));
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                if (SystemClock.elapsedRealtime() <= CarPlayBluetooth.windowEndMillis) {
                    Log.i("CarPlay-Fisker-BtPage",
                            "pairing request, variant "
                            + intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", -1));
                }
                return;
            }
            case 4: {
                HeadUnitSound headUnitSound = HeadUnitSound.INSTANCE;
                AudioManager manager = null;
                // "audio" is the Context.AUDIO_SERVICE name. The instanceof check also rules out a
                // null service.
                Object systemService = context.getSystemService("audio");
                if (systemService instanceof AudioManager) {
                    manager = (AudioManager) systemService;
                }
                if (manager != null) {
                    HeadUnitSound.onMusicVolumeBroadcast(manager);
                }
                return;
            }
            default: {
                // Wi-Fi state changes are handled off the main thread (4 == WIFI_STATE_UNKNOWN).
                int wifiState = intent.getIntExtra("wifi_state", 4);
                // The task runs on DebugLog.executor, so onReceive returns at once.
                DebugLog.executor.execute(new IntTask(wifiState, 1));
                return;
            }
        }
    }
}
