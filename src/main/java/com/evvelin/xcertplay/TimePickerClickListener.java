/*
 * Reads the night schedule again on each click, so the picker opens on the stored time. It passes
 * the schedule, row and label to NightScheduleTimeListener, which receives the picked time.
 */
package com.evvelin.xcertplay;

import android.app.TimePickerDialog;
import android.view.View;

/**
 * Opens a 24-hour time picker on the schedule's start or end, given in minutes of the day.
 */
public final class TimePickerClickListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public final boolean isStart;

    public final DisclosureButton row;

    public final String label;

    public TimePickerClickListener(SettingsActivity activity, boolean isStart, DisclosureButton row, String label) {
        this.activity = activity;
        this.isStart = isStart;
        this.row = row;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        NightSchedule window = activity.readNightSchedule();
        int minuteOfDay;
        if (isStart) {
            minuteOfDay = window.startMinute;
        } else {
            minuteOfDay = window.endMinute;
        }
        // Splits minutes of the day into hour and minute; for example, 1350 gives 22:30. The final
        // true selects the 24-hour view.
        TimePickerDialog dialog = new TimePickerDialog(activity, ActivityHolder.dialogTheme(activity),
                new NightScheduleTimeListener(isStart, window, activity, row, label), minuteOfDay / 60, minuteOfDay % 60, true);
        ActivityHolder.styleDialog(dialog);
        dialog.show();
    }
}
