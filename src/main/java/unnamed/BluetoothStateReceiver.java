/*
 * Receives system broadcasts in one of two modes fixed by the constructor. In mode 0 it hands an
 * audio-becoming-noisy broadcast to the target as a DeferredAction built with 7 and the receiver
 * itself. In mode 1 it serves SettingsActivity. A scan mode change resets its scan start time and
 * notifies its callback. A local name change updates a TextView and resumes its continuation. A
 * bond with a valid device saves the device's address and name to preferences, dismisses the
 * pairing dialog, shows a toast and refreshes the activity. The three Object fields hold different
 * types in each mode and are cast in onReceive.
 */
package unnamed;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.AppUtils;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.fisker.FiskerSupport;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    // 0: audio-becoming-noisy receiver, 1: Bluetooth pairing receiver
    public final int kind;
    /**
     * Mode 0 stores a ReceiverOwner here and mode 1 a SettingsActivity. Target and view likewise
     * hold a NoisyTarget and an AudioSpatializer in mode 0 but an AlertDialog and a TextView in
     * mode 1, so any new use must match the cast for the receiver's kind.
     */
    public final Object owner;
    public final Object target;
    public final Object view;

    /**
     * In mode 0, onReceive reads only target directly; view and owner stay reachable through the
     * receiver, which is passed into the DeferredAction.
     */
    public BluetoothStateReceiver(AudioSpatializer audioSpatializer, NoisyTarget elvis, ReceiverOwner receiverOwner) {
        this.kind = 0;
        this.view = audioSpatializer;
        this.target = elvis;
        this.owner = receiverOwner;
    }

    public BluetoothStateReceiver(AlertDialog alertDialog, TextView textView, SettingsActivity settingsActivity) {
        this.kind = 1;
        this.owner = settingsActivity;
        this.target = alertDialog;
        this.view = textView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BluetoothDevice bluetoothDevice;
        // Any kind other than 0 takes the settings path, so only the two constructors keep these
        // casts valid.
        switch (this.kind) {
            case 0:
                // Every other action is ignored in mode 0.
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    ((NoisyTarget) this.target).execute(new DeferredAction(7, this));
                }
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.owner;
                // getClass acts as a null check: a null context or intent throws
                // NullPointerException here.
                context.getClass();
                intent.getClass();
                String action = intent.getAction();
                if (action != null) {
                    // The hash picks a branch and equals confirms it, so an unrelated action whose
                    // hash collides still falls through to return. A null action is ignored.
                    switch (action.hashCode()) {
                        case -206700896:
                            if (action.equals("android.bluetooth.adapter.action.SCAN_MODE_CHANGED")) {
                                // 23 = connectable and discoverable
                                if (intent.getIntExtra("android.bluetooth.adapter.extra.SCAN_MODE", -1) != 23) {
                                    // Any other mode, including a missing extra read as -1, clears
                                    // scanStartTime.
                                    settingsActivity.scanStartTime = 0L;
                                }
                                // The callback runs on every scan mode change, whatever the new
                                // mode, as long as one is registered.
                                ScanModeCallback scanModeCallback = settingsActivity.scanModeCallback;
                                if (scanModeCallback != null) {
                                    scanModeCallback.onChanged();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1260591598:
                            if (action.equals("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED")) {
                                String stringExtra = intent.getStringExtra("android.bluetooth.adapter.extra.LOCAL_NAME");
                                // A missing name leaves the text unchanged, but the continuation
                                // is still resumed.
                                if (stringExtra != null) {
                                    ((TextView) this.view).setText(stringExtra);
                                }
                                ActionContinuation actionContinuation = settingsActivity.continuation;
                                if (actionContinuation != null) {
                                    actionContinuation.invokeSuspend();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 2116862345:
                            // 12 = bonded
                            if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED") && intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1) == 12) {
                                // From API level 33 the device comes from
                                // IntentExtras.getDeviceExtra; below that it comes from
                                // getParcelableExtra.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    bluetoothDevice = (BluetoothDevice) IntentExtras.getDeviceExtra(intent);
                                } else {
                                    bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                                }
                                String name = bluetoothDevice == null ? null : bluetoothDevice.getName();
                                // A missing device or device name falls back to "iPhone", and that
                                // name is what gets stored and shown in the toast.
                                if (name == null) {
                                    name = "iPhone";
                                }
                                // A null device, or one failing isValidDevice, leaves the
                                // preferences, dialog and UI untouched.
                                if (bluetoothDevice != null && SettingsActivity.isValidDevice(bluetoothDevice)) {
                                    String address = bluetoothDevice.getAddress();
                                    address.getClass();
                                    // Mode 0 is Context.MODE_PRIVATE, and apply writes the edit to
                                    // disk asynchronously.
                                    SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("diplay", 0);
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.putString("phone_address", address);
                                    edit.putString("phone_name", name);
                                    edit.apply();
                                    AppUtils.refreshPhoneLink(settingsActivity);
                                    // The flag is read and cleared together, so the extra
                                    // updateState call runs at most once for each time the flag
                                    // was set.
                                    boolean z = settingsActivity.pendingRefresh;
                                    settingsActivity.pendingRefresh = false;
                                    ((AlertDialog) this.target).dismiss();
                                    String string = settingsActivity.getString(R.string.pair_paired_with, name);
                                    string.getClass();
                                    FiskerSupport.showToast(settingsActivity, string, true);
                                    settingsActivity.refreshUi();
                                    if (z) {
                                        settingsActivity.updateState(true, false);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
        }
    }
}
