package com.evvelin.xcertplay.setup;

/** The steps of the first-run setup. */
public enum SetupStep {
    AUTO_CONNECT,
    LOCATION,
    CLUSTER_MAP,
    DILINK4_ADB_CLUSTER,
    BYD_NAVIGATION,
    CALLS_ON_DASHBOARD,
    CALL_KEYS
}
