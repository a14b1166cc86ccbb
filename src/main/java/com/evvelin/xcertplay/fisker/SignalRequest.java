package com.evvelin.xcertplay.fisker;

/** One signal value to write into a frame: start bit, length and value. */
public final class SignalRequest {
    public final int start;
    public final int length;
    public final int value;

    public SignalRequest(int start, int length, int value) {
        this.start = start;
        this.length = length;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignalRequest)) {
            return false;
        }
        SignalRequest other = (SignalRequest) obj;
        return start == other.start && length == other.length && value == other.value;
    }

    @Override
    public int hashCode() {
        return (start * 31 + length) * 31 + value;
    }

    @Override
    public String toString() {
        return start + "/" + length + "=" + value;
    }
}
