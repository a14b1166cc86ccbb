package com.evvelin.xcertplay.airplay.ultra;

/** UI change: the phone prefers this appearance. */
public final class Appearance {
    public final AppearanceMode mode;

    public Appearance(AppearanceMode mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "Appearance(mode=" + mode + ")";
    }
}
