package com.evvelin.xcertplay.airplay.ultra;

/** UI change: the layout is shown with this palette. */
public final class Palette {
    public final String layoutId;
    public final String paletteId;

    public Palette(String layoutId, String paletteId) {
        this.layoutId = layoutId;
        this.paletteId = paletteId;
    }

    @Override
    public String toString() {
        return "Palette(layoutId=" + layoutId + ", paletteId=" + paletteId + ")";
    }
}
