/*
 * Drives the label of a wheel-key assignment button on the settings screen. The constructor taking
 * the key first starts a capture. It wires step, action and cancel handlers into the activity, the
 * WheelKeyService, or both, then shows a listening label. The constructor taking the holder first
 * only shows the key's current binding, or a "none" text. The button is read from a shared holder
 * and must be stored there before invoke runs.
 */
package com.evvelin.xcertplay;

import android.widget.Button;
import android.widget.TextView;

import com.coastplay.R;

import unnamed.DelayedAction;
import unnamed.StepContinuation;
import unnamed.TaskCallback;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.BooleanHolder;
import unnamed.q31;
import unnamed.c53;

public final class WheelKeyLabelTask implements Task {
    /**
     * 0 starts a capture and 1 refreshes the label; the value is fixed by which constructor is
     * used.
     */
    public final int mode;
    public final ScreenState buttonHolder;
    public final SettingsActivity context;
    public final WheelKey key;

    public WheelKeyLabelTask(WheelKey wheelKey, SettingsActivity settingsActivity, ScreenState screenState) {
        this.mode = 0;
        this.key = wheelKey;
        this.context = settingsActivity;
        this.buttonHolder = screenState;
    }

    public WheelKeyLabelTask(ScreenState screenState, SettingsActivity settingsActivity, WheelKey wheelKey) {
        this.mode = 1;
        this.buttonHolder = screenState;
        this.context = settingsActivity;
        this.key = wheelKey;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        WheelKey key = this.key;
        SettingsActivity context = this.context;
        ScreenState buttonHolder = this.buttonHolder;
        switch (mode) {
            case 0: {
                // A single flag, starting true, is passed to all three handlers so they share one
                // state for this capture.
                BooleanHolder booleanRef = new BooleanHolder();
                booleanRef.value = true;
                StepContinuation stepContinuation = new StepContinuation(buttonHolder, context, key, booleanRef, 5);
                ActionHandler actionHandler = new ActionHandler(buttonHolder, context, key, booleanRef, 0);
                ActionHandler actionHandler2 = new ActionHandler(buttonHolder, context, key, booleanRef, 1);
                // Siri and play/pause keys are captured inside the settings activity itself with a
                // 10 s timeout, alongside any service capture.
                boolean isSiriWheel = key == WheelKey.SIRI || key == WheelKey.MEDIA_PLAY_PAUSE;
                if (isSiriWheel) {
                    // Clears any earlier capture before the new one is installed.
                    context.resetKeyCapture();
                    TaskCallback taskCallback = new TaskCallback();
                    taskCallback.key = key;
                    taskCallback.onStep = stepContinuation;
                    taskCallback.onAction = actionHandler;
                    taskCallback.onCancel = actionHandler2;
                    context.keyCapture = taskCallback;
                    context.handler.postDelayed(context.captureTimeout, 10000L);
                }
                // The service's cancel hook wraps the same cancel handler the activity uses.
                DelayedAction delayedAction = new DelayedAction(24, actionHandler2);
                WheelKeyService instance = WheelKeyService.instance;
                // If the service is not running or no mapping is enabled, other keys cannot be
                // captured. The user is told the service is off and the label stays unchanged.
                // Siri and play/pause keys go on with the activity capture alone.
                if (instance == null || !WheelMapPrefs.isAnyEnabled(instance)) {
                    if (!isSiriWheel) {
                        AndroidUtils.showMessage(context, R.string.wheel_keys_service_off, context, true);
                        return c53.a;
                    }
                } else {
                    instance.setCapturing(true);
                    instance.onCancel = delayedAction;
                    instance.onStep = stepContinuation;
                    instance.onAction = actionHandler;
                    instance.captureKey = key;
                    // The service-side capture also times out after 10000 ms.
                    instance.handler.postDelayed(instance.captureTimeout, 10000L);
                }
                Object value = buttonHolder.value;
                // The button must already be assigned to the holder; otherwise the call ends in an
                // exception.
                if (value == null) {
                    q31.a0("assign");
                    throw null;
                }
                TextView labelView = (Button) value;
                String string = context.getString(R.string.wheel_key_listening);
                labelView.setText(UiUtils.iconLabel(context, string, IconId.WHEEL_KEY.iconRes, context.palette, 18));
                return c53.a;
            }
            default: {
                Object value = buttonHolder.value;
                if (value == null) {
                    q31.a0("assign");
                    throw null;
                }
                TextView labelView = (Button) value;
                // A stored binding is shown through its toString; with no binding, the "none"
                // string is shown instead.
                ProtocolVersion boundVersion = WheelMapPrefs.getBinding(context, key);
                String text = boundVersion != null ? boundVersion.toString() : context.getString(R.string.wheel_key_none_value);
                labelView.setText(UiUtils.iconLabel(context, text, IconId.WHEEL_KEY.iconRes, context.palette, 18));
                return c53.a;
            }
        }
    }
}
