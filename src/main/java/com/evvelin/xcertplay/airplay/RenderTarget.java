package com.evvelin.xcertplay.airplay;

import unnamed.EnumList;

/** What the cluster display shows; value is the initial URL sent for that display. */
public enum RenderTarget {
    MAP("maps:/car/instrumentcluster/map"),
    TURN_CARD("maps:/car/instrumentcluster/instructioncard"),
    MAP_WITH_TURN_CARD("maps:/car/instrumentcluster"),
    MAP_WITH_CUSTOM_CARD("maps:/car/instrumentcluster/map");

    public static final EnumList entries = new EnumList(values());

    public final String value;

    RenderTarget(String value) {
        this.value = value;
    }
}
