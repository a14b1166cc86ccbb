/*
 * Immutable snapshot of three values: an active flag, an optional legacy stream type and a
 * priority-voice flag, with value equality, hash and text.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;

public final class NavigationPlaybackSnapshot {
    public final boolean active;
    public final Integer legacyStreamType;
    public final boolean priorityVoiceActive;

    /**
     * legacyStreamType may be null. hashCode maps null to 0 and toString prints it as null.
     */
    public NavigationPlaybackSnapshot(boolean active, Integer legacyStreamType, boolean priorityVoiceActive) {
        this.active = active;
        this.legacyStreamType = legacyStreamType;
        this.priorityVoiceActive = priorityVoiceActive;
    }

    public String toString() {
        return "NavigationPlaybackSnapshot(active=" + this.active + ", legacyStreamType=" + this.legacyStreamType + ", priorityVoiceActive=" + this.priorityVoiceActive + ")";
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof NavigationPlaybackSnapshot)) {
                return false;
            }
            NavigationPlaybackSnapshot navigationPlaybackSnapshot = (NavigationPlaybackSnapshot)object;
            if (this.active != navigationPlaybackSnapshot.active) {
                return false;
            }
            if (!ContentEquality.areEqual(this.legacyStreamType, navigationPlaybackSnapshot.legacyStreamType)) {
                return false;
            }
            if (this.priorityVoiceActive != navigationPlaybackSnapshot.priorityVoiceActive) {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes ((active hash × 31 + type hash) × 31) + priority hash. For active true, type 3 and
     * priority false: 1231×31 = 38161, plus 3 is 38164, times 31 is 1183084, plus 1237 gives
     * 1184321.
     */
    public int hashCode() {
        int n = Boolean.hashCode(this.active) * 31;
        n = (n + (this.legacyStreamType == null ? 0 : this.legacyStreamType.hashCode())) * 31;
        return n + Boolean.hashCode(this.priorityVoiceActive);
    }
}
