/*
 * Runnable that holds a host activity and an integer and, when run, uses action to pick one of
 * three jobs. Action 0 sends the integer to the activity's session controller as a view-area
 * change. Action 1 shows a toast with the integer formatted as a duration. Any other action
 * restarts the session attempt, but only if the integer still equals the activity's retry counter.
 */
package com.evvelin.xcertplay;

import android.text.SpannableStringBuilder;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.Set;

// Task posted by CarPlayHostActivity; action selects what runs with argument.
public final class ActivityTask3 implements Runnable {
    public final int action;
    public final CarPlayHostActivity activity;
    public final int argument;

    /**
     * The parameter order differs from the field order, so argument comes before action here.
     */
    public ActivityTask3(CarPlayHostActivity activity, int argument, int action) {
        this.action = action;
        this.activity = activity;
        this.argument = argument;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                CarPlayHostActivity activity = this.activity;
                int argument = this.argument;
                SessionController controller = activity.orchestrator;

                // With no controller, the view-area change is dropped.
                if (controller != null) {
                    controller.sendViewAreaChange(argument);
                }

                return;

            case 1:
                CarPlayHostActivity host = this.activity;
                final int seconds2 = this.argument;

                Set giveUpStates = CarPlayHostActivity.giveUpStates;

                // No toast is shown for an activity that is already destroyed or finishing.
                if (!host.isDestroyed() && !host.isFinishing()) {
                    DialogConfig config = DialogTracker.config;

                    String timeStr = ActivityHolder.formatDuration(seconds2, UiHelper.loadDurationUnits(host));
                    String rawMessage = host.getString(R.string.return_to_carplay_toast, timeStr);

                    SpannableStringBuilder message = UiHelper.applyMonoUnitSpans(host, rawMessage, 0, 0, 12);

                    FiskerSupport.logger = new SwitchFunction2(3);

                    FiskerSupport.showToast(host, message, false);
                }
                return;

            default:
                CarPlayHostActivity activity2 = this.activity;
                int argument2 = this.argument;
                // The argument works as a stamp. A task queued for an earlier retry count no
                // longer matches retryCount3, so it does nothing and only the latest queued retry
                // restarts the session.
                if (!activity2.destroyed.get() && argument2 == activity2.retryCount3) {
                    activity2.destroying = false;
                    activity2.tryStartSession();
                }

                return;
        }
    }
}
