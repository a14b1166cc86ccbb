package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

/**
 * A control the phone can invoke on a service, such as play or tuneToFrequency, with its
 * parameters as name and ValueType pairs.
 */
public final class Control {
    public final long iid;
    public final long type;
    public final String name;
    public final List parameters;

    public Control(long iid, long type, String name, List parameters) {
        this.iid = iid;
        this.type = type;
        this.name = name;
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "Control(iid=" + iid + ", type=" + type + ", name=" + name + ", parameters=" + parameters + ")";
    }
}
