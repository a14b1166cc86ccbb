package com.evvelin.xcertplay;

/**
 * What the instrument cluster shows, read from its foreground activity: the theme (null when no
 * known cluster activity runs), whether the navigation map is up and whether it is the small
 * window.
 */
public final class ClusterSnapshot {
    public final ClusterLayout theme;
    public final boolean mapVisible;
    public final boolean smallWindow;

    public ClusterSnapshot(ClusterLayout theme, boolean mapVisible, boolean smallWindow) {
        this.theme = theme;
        this.mapVisible = mapVisible;
        this.smallWindow = smallWindow;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ClusterSnapshot)) {
            return false;
        }
        ClusterSnapshot other = (ClusterSnapshot) object;
        return theme == other.theme && mapVisible == other.mapVisible && smallWindow == other.smallWindow;
    }

    @Override
    public final int hashCode() {
        return ((theme == null ? 0 : theme.hashCode()) * 31 + Boolean.hashCode(mapVisible)) * 31 + Boolean.hashCode(smallWindow);
    }

    @Override
    public final String toString() {
        return "ClusterSnapshot(theme=" + theme + ", mapVisible=" + mapVisible + ", smallWindow=" + smallWindow + ")";
    }
}
