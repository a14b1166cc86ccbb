package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

/** The settings service offered to the phone: its iid, type, name and characteristic groups. */
public final class SettingsService {
    public final long iid;
    public final long type;
    public final String name;
    public final List groups;

    public SettingsService(long iid, long type, String name, List groups) {
        this.iid = iid;
        this.type = type;
        this.name = name;
        this.groups = groups;
    }

    @Override
    public String toString() {
        return "SettingsService(iid=" + iid + ", type=" + type + ", name=" + name + ", groups=" + groups + ")";
    }
}
