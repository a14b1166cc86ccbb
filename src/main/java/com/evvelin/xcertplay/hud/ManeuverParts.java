package com.evvelin.xcertplay.hud;

/** A maneuver as the cluster shows it: icon code, roundabout exit (0 for none), distance and road. */
public final class ManeuverParts {
    public final int icon;
    public final int roundaboutExit;
    public final int distanceMeters;
    public final String road;

    public ManeuverParts(int icon, int roundaboutExit, int distanceMeters, String road) {
        this.icon = icon;
        this.roundaboutExit = roundaboutExit;
        this.distanceMeters = distanceMeters;
        this.road = road;
    }
}
