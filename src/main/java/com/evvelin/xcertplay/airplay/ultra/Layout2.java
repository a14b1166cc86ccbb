package com.evvelin.xcertplay.airplay.ultra;

/** UI change: the phone starts this layout. */
public final class Layout2 {
    public final String layoutId;

    public Layout2(String layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public String toString() {
        return "Layout(layoutId=" + layoutId + ")";
    }
}
