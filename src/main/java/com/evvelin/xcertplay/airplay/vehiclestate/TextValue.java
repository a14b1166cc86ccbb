/*
 * Wraps a fixed string as a message label, and equality, hashing and labelling all go through that
 * one string.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

import unnamed.LogFormat;

/**
 * A string value shown as-is.
 */
public final class TextValue extends AirPlayMessages {
    public final String text;

    /**
     * @param text exactly what to show.
     */
    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public String getLabel() {
        return text;
    }

    @Override
    public String toString() {
        return LogFormat.concat("Text(text=", text, ")");
    }

    @Override
    public int hashCode() {
        // text is dereferenced here and in equals, so it must not be null.
        return text.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Two values are equal when they are the same object or when both are TextValue with equal
        // text.
        if (this != other) {
            if (other instanceof TextValue) {
                TextValue that = (TextValue) other;
                return text.equals(that.text);
            }
            return false;
        }
        return true;
    }
}
