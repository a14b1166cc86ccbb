/*
 * Wires up buttons and side effects when an AlertDialog appears, in one of two modes fixed by the
 * constructor used. In the Bluetooth mode it registers a BluetoothStateReceiver for adapter and
 * bond broadcasts, points the positive button at a ClickHandler2 holding the adapter, and posts a
 * periodic task on the settings activity's handler. In the text-entry mode the positive button
 * gets an AmbientLuxClickListener built from the dialog, field, DisclosureButton, activity and
 * string, and the neutral button gets a TextSetClickListener. The receiver and buttons only exist
 * to be wired once the dialog is showing, so the work happens in onShow.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import unnamed.BluetoothStateReceiver;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {

	/**
	 * Picks the branch in onShow: the Bluetooth constructor sets 0 and the text-entry constructor
	 * sets 1; any value other than 0 takes the text-entry path.
	 */
	public final int kind;
	public final AlertDialog dialog;
	/**
	 * receiver, callback and extra are plain Objects whose real types depend on kind; onShow casts
	 * them back, so each constructor's argument types must match the branch its kind selects.
	 */
	public final Object receiver;
	public final SettingsActivity owner;
	public final Object callback;
	public final Object extra;

	public DialogShowListener3(AlertDialog alertDialog, EditText editText, DisclosureButton disclosureButton, SettingsActivity settingsActivity, String str) {
		this.kind = 1;
		this.dialog = alertDialog;
		this.receiver = editText;
		this.owner = settingsActivity;
		this.callback = disclosureButton;
		this.extra = str;
	}

	public DialogShowListener3(SettingsActivity settingsActivity, BluetoothStateReceiver bluetoothStateReceiver, AlertDialog alertDialog, PeriodicTask periodicTask, BluetoothAdapter bluetoothAdapter) {
		this.kind = 0;
		this.owner = settingsActivity;
		this.receiver = bluetoothStateReceiver;
		this.dialog = alertDialog;
		this.callback = periodicTask;
		this.extra = bluetoothAdapter;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		PeriodicTask periodicTask;
		AlertDialog dialog;

		switch (this.kind) {
			case 0:
				BluetoothStateReceiver bluetoothStateReceiver = (BluetoothStateReceiver) this.receiver;
				periodicTask = (PeriodicTask) this.callback;
				final BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) this.extra;

				final IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
				intentFilter.addAction("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED");
				intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");

				final int sdkInt = Build.VERSION.SDK_INT;

				final SettingsActivity settingsActivity = this.owner;
				// From API 33 the receiver is registered through PlatformCompat as not exported;
				// older releases use the plain registerReceiver overload.
				if (sdkInt >= 33) {
					PlatformCompat.registerNotExportedBroadcastReceiver(settingsActivity, bluetoothStateReceiver, intentFilter);
				} else {
					settingsActivity.registerReceiver(bluetoothStateReceiver, intentFilter);
				}

				dialog = this.dialog;

				// Setting the listener directly on the Button replaces AlertDialog's own click
				// handling, so a press no longer dismisses the dialog unless the new handler does
				// it.
				Button importPrefsbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				final View.OnClickListener clickHandler = new ClickHandler2(7,
						settingsActivity,
						bluetoothAdapter
				);
				importPrefsbutton.setOnClickListener(clickHandler);
				// The periodic task is first posted only once the dialog is visible and runs on
				// the activity's handler thread.
				settingsActivity.handler.post(periodicTask);
				return;
			default:
				break;
		}

		final EditText receiver = (EditText) this.receiver;
		final DisclosureButton callback = (DisclosureButton) this.callback;

		final String text = (String) this.extra;

		dialog = this.dialog;
		// The save button and the neutral button share the same EditText, so both listeners act on
		// whatever the user has typed.
		final Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		saveButton.setOnClickListener(new AmbientLuxClickListener(dialog, receiver, callback, this.owner, text));
		final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		neutralButton.setOnClickListener(new TextSetClickListener(receiver, 1));
	}
}
