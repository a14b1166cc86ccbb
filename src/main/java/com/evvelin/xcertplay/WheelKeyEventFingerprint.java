/*
 * Captures seven fields of a key event, from device and key code through down and event times, as
 * an immutable value. Two fingerprints are equal only when every field matches, so it can serve as
 * a map or set key for one specific event.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class WheelKeyEventFingerprint {
    public final int device;
    public final int code;
    public final int scan;
    public final int action;
    public final int repeat;
    public final long downTime;
    public final long eventTime;

    public WheelKeyEventFingerprint(int device, int code, int scan, int action, int repeat, long downTime,
            long eventTime) {
        this.device = device;
        this.code = code;
        this.scan = scan;
        this.action = action;
        this.repeat = repeat;
        this.downTime = downTime;
        this.eventTime = eventTime;
    }

    @Override
    public final int hashCode() {
        // Starts from the device hash times 31, then folds in code, scan, action and repeat
        // through hashInt, then downTime through hashWith, and adds the eventTime hash last. Any
        // field added to equals must be added here as well.
        int result = Integer.hashCode(device) * 31;
        result = LogFormat.hashInt(code, result, 31);
        result = LogFormat.hashInt(scan, result, 31);
        result = LogFormat.hashInt(action, result, 31);
        int withDownTime = LogFormat.hashWith(LogFormat.hashInt(repeat, result, 31), 31, downTime);
        return Long.hashCode(eventTime) + withDownTime;
    }

    @Override
    public final String toString() {
        // Fields print in declaration order, split across the LogFormat helpers and the final
        // appends.
        StringBuilder builder = LogFormat.newBuilder("WheelKeyEventFingerprint(device=", device, ", code=", code,
                ", scan=");
        LogFormat.appendFields(builder, scan, ", action=", action, ", repeat=");
        return builder.append(repeat).append(", downTime=").append(downTime).append(", eventTime=")
                .append(eventTime).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Fields are checked in declaration order and the first mismatch returns false. Times must
        // match exactly, so two events that differ only in eventTime are distinct.
        if (this == o) {
            return true;
        }
        if (!(o instanceof WheelKeyEventFingerprint)) {
            return false;
        }
        WheelKeyEventFingerprint other = (WheelKeyEventFingerprint) o;
        if (device != other.device) {
            return false;
        }
        if (code != other.code) {
            return false;
        }
        if (scan != other.scan) {
            return false;
        }
        if (action != other.action) {
            return false;
        }
        if (repeat != other.repeat) {
            return false;
        }
        if (downTime != other.downTime) {
            return false;
        }
        return eventTime == other.eventTime;
    }
}
