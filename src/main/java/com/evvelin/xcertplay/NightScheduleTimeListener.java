/*
 * Applies a time picked for one end of the night schedule, start or end according to isStart, with
 * times kept as minutes after midnight. A time equal to the other end is refused with a message.
 * Otherwise both ends are saved to the "xcertplay_airplay" preferences, the button label shows the
 * new time, and a dispatch runnable is posted to the activity's handler.
 */
package com.evvelin.xcertplay;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import com.coastplay.R;

import unnamed.SafeAreaHelperHolder;

public final class NightScheduleTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final NightSchedule currentRange;
    public final SettingsActivity activity;
    public final DisclosureButton textView;
    public final String timeFormat;
    public final boolean isStart;

    public NightScheduleTimeListener(boolean z, NightSchedule nightSchedule, SettingsActivity settingsActivity,
                                     DisclosureButton disclosureButton, String str) {
        this.isStart = z;
        this.currentRange = nightSchedule;
        this.activity = settingsActivity;
        this.textView = disclosureButton;
        this.timeFormat = str;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        NightSchedule scheduleObj = this.currentRange;
        int startTime = scheduleObj.startMinute;
        int endTime = scheduleObj.endMinute;
        // Converts to minute of day, so 22:30 becomes 22 * 60 + 30 = 1350.
        int newTime = minute + hourOfDay * 60;

        // The edited time may not equal the other end of the range
        boolean isStartTime = this.isStart;
        int otherTime = isStartTime ? endTime : startTime;
        // An equal start and end would leave an empty range, so nothing is saved and the label
        // stays unchanged.
        if (newTime == otherTime) {
            SettingsActivity context = this.activity;
            AndroidUtils.showMessage(context, R.string.carplay_night_schedule_same_time, context, true);
        } else {
            if (isStartTime) {
                startTime = newTime;
            } else {
                endTime = newTime;
            }
            // The old range is only read here; the saved values come from this new schedule.
            scheduleObj = new NightSchedule(startTime, endTime);
            SharedPreferences prefs = this.activity.getSharedPreferences("xcertplay_airplay", Context.MODE_PRIVATE);
            prefs.edit()
                    .putInt("carplay_night_start_minute", scheduleObj.startMinute)
                    .putInt("carplay_night_end_minute", scheduleObj.endMinute)
                    .apply();

            // Update the label
            String formattedTime = SettingsActivity.formatTime(newTime, this.timeFormat);
            this.textView.setText(formattedTime);
            // Posting instead of calling directly runs the dispatch after this callback returns,
            // once the new values are stored.
            this.activity.handler.post( new DispatchRunnable(24, this.activity));
        }
    }

}
