package com.evvelin.xcertplay.hud;

/** Window mode of the navigation map on the instrument cluster, as the cluster app reports it. */
public enum ClusterNaviMode {
    OFF("off"),
    TURN_ON_BY_NAVI("turn on by navi"),
    SMALL("small"),
    FULL("full");

    public final String label;

    ClusterNaviMode(String label) {
        this.label = label;
    }
}
