package com.evvelin.xcertplay;

/**
 * One entry of the CarPlay size list: a screen width in millimetres with its label; a custom entry
 * lets the user enter the width.
 */
public final class CarPlaySizeChoice {
    public final int widthMillimeters;
    public final String label;
    public final boolean custom;

    public CarPlaySizeChoice(int widthMillimeters, String label, boolean custom) {
        this.widthMillimeters = widthMillimeters;
        this.label = label;
        this.custom = custom;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CarPlaySizeChoice)) {
            return false;
        }
        CarPlaySizeChoice other = (CarPlaySizeChoice) object;
        return widthMillimeters == other.widthMillimeters && label.equals(other.label) && custom == other.custom;
    }

    @Override
    public final int hashCode() {
        return (widthMillimeters * 31 + label.hashCode()) * 31 + Boolean.hashCode(custom);
    }

    @Override
    public final String toString() {
        return "CarPlaySizeChoice(widthMillimeters=" + widthMillimeters + ", label=" + label + ", custom=" + custom + ")";
    }
}
