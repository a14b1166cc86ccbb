package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The instrument cluster's theme (BYD): the scenario view, the navigation map or the simple
 * dials. Stored by name under "diplay_cluster_layout"/"theme".
 */
public enum ClusterLayout {
    SCENARIO,
    MAP,
    SIMPLE;

    public static final EnumList entries = new EnumList(values());
}
