package com.evvelin.xcertplay.hud;

import java.util.List;

import unnamed.Collections2;

/** BYD cluster apps that take turn guidance, in order of preference; DILINK3 is the DiLink 3 map. */
public enum ClusterAdapter {
    DILINK3("com.byd.automap"),
    LAUNCHER_MAP("com.byd.launchermap"),
    DYNASTY("com.byd.cluster"),
    SR("com.byd.sr");

    public static final List ALL = Collections2.listOf((Object[]) values());
    public final String packageName;

    ClusterAdapter(String packageName) {
        this.packageName = packageName;
    }
}
