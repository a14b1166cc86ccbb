package com.evvelin.xcertplay;

import android.util.Log;

/**
 * Periodic samplers. Kind 6 reads every wheel speed key of the ECARX sensor service into
 * EcarxWheelSpeedSource, looking the sensor up on first use.
 */
public final class SelectorTask implements Runnable {
    public final int kind;

    public SelectorTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        EcarxWheelSpeedSource source = EcarxWheelSpeedSource.INSTANCE;
        try {
            Object sensor = EcarxWheelSpeedSource.speedSensor;
            if (sensor == null) {
                Object car = Class.forName("com.ecarx.xui.adaptapi.car.Car").getMethod("create", android.content.Context.class)
                        .invoke(null, EcarxWheelSpeedSource.appContext);
                sensor = car.getClass().getMethod("getSensorManager").invoke(car);
                EcarxWheelSpeedSource.speedSensor = sensor;
                EcarxWheelSpeedSource.sensorReady = sensor != null;
            }
            if (sensor == null) {
                return;
            }
            int first = EcarxWheelSpeedSource.keyRange.first;
            int last = EcarxWheelSpeedSource.keyRange.last;
            float[] values = new float[last - first + 1];
            for (int key = first; key <= last; key++) {
                Object value = EcarxWheelSpeedSource.invokeSensorMethod(key, sensor, "getSensorLatestValue");
                values[key - first] = value instanceof Number ? ((Number) value).floatValue() : Float.NaN;
            }
            synchronized (source) {
                if (!EcarxWheelSpeedSource.stopped) {
                    EcarxWheelSpeedSource.samples.add(values);
                    EcarxWheelSpeedSource.sampleCount++;
                }
            }
        } catch (Throwable e) {
            // The sensor service is missing on other head units; sampling stops quietly there.
            synchronized (source) {
                if (!EcarxWheelSpeedSource.stopped) {
                    EcarxWheelSpeedSource.stopped = true;
                    Log.w("DiPlay-EcarxSpeed", "wheel speed unavailable: " + e.getClass().getSimpleName());
                }
            }
        }
    }
}
