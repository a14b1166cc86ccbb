package com.evvelin.xcertplay;

/** One task of "dumpsys activity recents": its package, component and activity type. */
public final class TaskKey {
    public final String packageName;
    public final String component;
    public final String activityType;

    public TaskKey(String packageName, String component, String activityType) {
        this.packageName = packageName;
        this.component = component;
        this.activityType = activityType;
    }
}
