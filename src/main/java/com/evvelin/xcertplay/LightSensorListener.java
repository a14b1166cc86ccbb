/*
 * Forwards light-sensor readings to a settings callback. onSensorChanged passes the first reading
 * of each light event to the listener field, and does nothing while that field is null.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class LightSensorListener implements SensorEventListener {
    public final Sensor lightSensor;
    public SettingsActionDispatcher listener;
    public final Handler mainHandler;
    public final SensorManager sensorManager;

    public LightSensorListener(Context context) {
        this.sensorManager = context.getSystemService(SensorManager.class);
        // 5 is Sensor.TYPE_LIGHT
        this.lightSensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(5) : null;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SettingsActionDispatcher settingsActionDispatcher;
        Objects.requireNonNull(event);
        // Events from other sensor types are ignored, as are events that arrive while no listener
        // is set.
        if (event.sensor.getType() != 5 || (settingsActionDispatcher = this.listener) == null) {
            return;
        }
        float[] values = event.values;
        Objects.requireNonNull(values);
        // An event with an empty values array is passed on as NaN rather than skipped.
        Float firstValue = values.length == 0 ? null : values[0];
        settingsActionDispatcher.invoke(firstValue != null ? firstValue.floatValue() : Float.NaN);
    }
}
