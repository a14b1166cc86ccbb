package com.evvelin.xcertplay;

import android.util.Log;

import com.evvelin.xcertplay.airplay.ValueFormatter;
import com.evvelin.xcertplay.airplay.ultra.Group;

import java.lang.ref.WeakReference;
import java.util.Map;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * One-argument functions, chosen by kind:
 * 0 refreshes the navigation widget for a new glance snapshot; 1 logs a failed host launch;
 * 2 trims a label; 3 drops a matched part of a title; 5 and 6 tell cleared weak references;
 * 7 writes a session end as "time,counted,model,ultra"; 11 and 17 format hex bytes and labels;
 * 19 writes a map entry as "key=value"; 21 waits the given milliseconds; 27 to 29 are the sort
 * keys of the theme groups (China, older, theme).
 */
public final class SwitchFunction implements UnaryFunction {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                NavigationWidget2.scheduleRefresh();
                return Unit.INSTANCE;
            case 1:
                Log.w("DiPlay", "CarPlay host did not start", (Throwable) value);
                return Unit.INSTANCE;
            case 2:
                return String.valueOf(value).trim();
            case 3:
                return "";
            case 5:
            case 6:
                return Boolean.valueOf(((WeakReference) value).get() == null);
            case 7: {
                EndEvent end = (EndEvent) value;
                return end.timestamp + "," + (end.counted ? 1 : 0) + "," + (end.deviceName == null ? "unknown" : end.deviceName)
                        + "," + (end.ultra ? 1 : 0);
            }
            case 11:
                return String.valueOf(value);
            case 17:
                return String.format("%02x", ((Byte) value).byteValue() & 255);
            case 19: {
                Map.Entry entry = (Map.Entry) value;
                return entry.getKey() + "=" + ValueFormatter.formatValue(entry.getValue(), String.valueOf(entry.getKey()));
            }
            case 21:
                try {
                    Thread.sleep(((Number) value).longValue());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Unit.INSTANCE;
            case 27:
                return Boolean.valueOf(((Group) value).china);
            case 28:
                return Boolean.valueOf(((Group) value).older);
            default:
                return String.valueOf(((Group) value).theme);
        }
    }
}
