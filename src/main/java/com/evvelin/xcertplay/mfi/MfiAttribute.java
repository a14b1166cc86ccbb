package com.evvelin.xcertplay.mfi;

/** One probed I2C address (id) and what it answered (value). */
public final class MfiAttribute {
    public final int id;
    public final Object value;

    public MfiAttribute(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MfiAttribute && id == ((MfiAttribute) other).id && value.equals(((MfiAttribute) other).value);
    }

    @Override
    public int hashCode() {
        return id * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "MfiAttribute(id=" + id + ", value=" + value + ")";
    }
}
