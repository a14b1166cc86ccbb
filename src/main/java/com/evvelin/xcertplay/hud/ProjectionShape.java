package com.evvelin.xcertplay.hud;

import unnamed.EnumList;

/** Shape of the CarPlay picture on the cluster; value is what prefs store. */
public enum ProjectionShape {
    HALF("half"),
    FULL("full");

    public static final EnumList entries = new EnumList(values());
    public final String value;

    ProjectionShape(String value) {
        this.value = value;
    }
}
