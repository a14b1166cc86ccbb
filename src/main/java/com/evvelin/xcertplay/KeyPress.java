/*
 * Value type for one key press, identified by device, key code and down time; equality, hash and
 * log text each use all three fields.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class KeyPress {
    public final int device;
    public final int key;
    public final long downTime;

    public KeyPress(int device, int key, long downTime) {
        this.device = device;
        this.key = key;
        this.downTime = downTime;
    }

    @Override
    public final int hashCode() {
        // The hash starts from device times 31, then folds in the key and adds the down time's
        // hash.
        int result = Integer.hashCode(device) * 31;
        int withKey = LogFormat.hashInt(this.key, result, 31);
        return Long.hashCode(downTime) + withKey;
    }

    @Override
    public final String toString() {
        StringBuilder builder = LogFormat.startBuilder("Press(device=", device, ", key=", key, ", downTime=");
        return LogFormat.endWithLong(downTime, ")", builder);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyPress)) {
            return false;
        }
        // Two presses of the same key on the same device are still different unless their down
        // times also match.
        KeyPress other = (KeyPress) o;
        if (device != other.device) {
            return false;
        }
        if (key != other.key) {
            return false;
        }
        return downTime == other.downTime;
    }
}
