package com.evvelin.xcertplay;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.IntentExtras;
import unnamed.MultiActionTask;

/**
 * Starts CarPlay when the selected iPhone's Bluetooth connects and an automatic connect is
 * wanted: DiPlayActivity is opened with the auto-connect extra, through root when possible
 * (MultiActionTask 18), else by a plain start. The outcome is kept in prefs
 * "diplay_phone_wake_diagnostics".
 */
public final class PhoneBluetoothReceiver extends BroadcastReceiver {
    public static final String TAG = "DiPlay-PhoneWake";
    /** Value of the auto-connect extra: connect to the selected phone. A string, as the root start passes extras with --es. */
    public static final String AUTO_CONNECT_VALUE = "true";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
            return;
        }
        BluetoothDevice device = (BluetoothDevice) IntentExtras.getDeviceExtra(intent);
        String selected = context.getSharedPreferences("diplay", 0).getString("phone_address", null);
        if (device == null || selected == null || !selected.equalsIgnoreCase(device.getAddress())) {
            return;
        }
        if (CarPlayBackgroundSession.INSTANCE.isRunning() || !BackgroundConnect.shouldAutoConnect(context)) {
            return;
        }
        Log.i(TAG, "selected iPhone connected over Bluetooth: opening CarPlay");
        Intent launch = new Intent(context, DiPlayActivity.class)
                .putExtra(context.getPackageName() + ".AUTO_CONNECT_SELECTED_PHONE", AUTO_CONNECT_VALUE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new MultiActionTask(context.getApplicationContext(), this, launch, 18).invoke();
    }

    public static void recordWakeFailure(Context context, Throwable failure) {
        Log.w(TAG, "CarPlay could not be opened: " + failure.getClass().getSimpleName());
        context.getSharedPreferences("diplay_phone_wake_diagnostics", 0).edit().putLong("at", System.currentTimeMillis())
                .putString("result", "startActivity-failed").putString("failureClass", failure.getClass().getName()).apply();
    }
}
