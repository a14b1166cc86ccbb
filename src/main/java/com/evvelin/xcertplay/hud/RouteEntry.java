package com.evvelin.xcertplay.hud;

/** One maneuver of the route: iAP2 maneuver type, driving side and text. */
public final class RouteEntry {
    public final int type;
    public final int side;
    public final String text;

    public RouteEntry(int type, int side, String text) {
        this.type = type;
        this.side = side;
        this.text = text;
    }
}
