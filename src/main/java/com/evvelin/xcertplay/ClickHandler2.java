package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.coastplay.R;

import unnamed.ColorPickerState;
import unnamed.MultiActionTask;
import unnamed.StepContinuation;

/**
 * Click handlers. Kind 0 picks an accent swatch in the accent picker; kind 5 opens the Wi-Fi
 * driver dialog; kind 7 (the pairing dialog's button) asks the system to make the head unit
 * visible to Bluetooth for five minutes.
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ColorPickerState) this.first).select(((AccentColor) this.second).argb);
                return;
            case 5: {
                // The Wi-Fi driver row: opens the driver dialog. Its panel is drawn by the pending
                // task, which the installer runs again whenever the status changes; closing the
                // dialog refreshes the row's label.
                SettingsActivity activity = (SettingsActivity) this.first;
                MultiActionTask refreshRow = (MultiActionTask) this.second;
                LinearLayout panel = activity.createDialogLayout();
                ScrollView scroll = new ScrollView(activity);
                scroll.addView(panel);
                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                        .setTitle(activity.getString(R.string.settings_fisker_wifi_drivers)).setView(scroll);
                ActivityHolder.styleButton(builder, -1);
                AlertDialog dialog = builder.setPositiveButton(activity.getString(R.string.close), null).create();
                StepContinuation drawPanel = new StepContinuation(activity.getCarPlayHost(), panel, dialog, refreshRow, 7);
                WifiDriverInstaller.dialog = dialog;
                WifiDriverInstaller.pendingTask = drawPanel;
                dialog.setOnDismissListener(new DialogDismissListener(1, dialog, refreshRow));
                dialog.show();
                drawPanel.invoke();
                WifiDriverInstaller.INSTANCE.prefetchStatus(activity, drawPanel);
                return;
            }
            default:
                SettingsActivity activity = (SettingsActivity) this.first;
                BluetoothAdapter adapter = (BluetoothAdapter) this.second;
                if (adapter == null || !adapter.isEnabled()) {
                    return;
                }
                try {
                    activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
                            .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300));
                } catch (ActivityNotFoundException | SecurityException e) {
                    // Without the system dialog the head unit simply stays as visible as it is.
                }
                return;
        }
    }
}
