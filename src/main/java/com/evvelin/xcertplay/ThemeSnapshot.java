package com.evvelin.xcertplay;

import unnamed.ContentEquality;

/** What the cluster map shows: its theme, whether the map is visible, and the small window. */
public final class ThemeSnapshot {
    public final MapTheme theme;
    public final boolean mapVisible;
    public final boolean smallWindow;

    public ThemeSnapshot(MapTheme theme, boolean mapVisible, boolean smallWindow) {
        this.theme = theme;
        this.mapVisible = mapVisible;
        this.smallWindow = smallWindow;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeSnapshot)) {
            return false;
        }
        ThemeSnapshot snapshot = (ThemeSnapshot) other;
        return ContentEquality.areEqual(theme, snapshot.theme) && mapVisible == snapshot.mapVisible && smallWindow == snapshot.smallWindow;
    }

    @Override
    public final int hashCode() {
        return ((theme == null ? 0 : theme.hashCode()) * 31 + Boolean.hashCode(mapVisible)) * 31 + Boolean.hashCode(smallWindow);
    }
}
