package com.evvelin.xcertplay.airplay.ultra;

import java.util.ArrayList;

public final class ArrayValue extends OpackValue {
    public final ArrayList items;

    public ArrayValue(ArrayList items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ArrayValue && items.equals(((ArrayValue) other).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
