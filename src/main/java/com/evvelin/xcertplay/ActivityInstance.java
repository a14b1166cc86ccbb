/*
 * Value pairing a name with an instance number, compared and hashed on both fields.
 */
package com.evvelin.xcertplay;

public final class ActivityInstance {
    public final String name;
    public final int instance;

    public ActivityInstance(String str, int i) {
        this.name = str;
        this.instance = i;
    }

    @Override
    public final boolean equals(final Object p1) {
        // The same reference returns true at once; a non-ActivityInstance or any differing field
        // breaks out of the block to return false.
        Label_0067:
        {
            if (this != p1) {
                if (!(p1 instanceof ActivityInstance)) {
                    break Label_0067;
                }
                final ActivityInstance activity = (ActivityInstance) p1;
                if (!this.name.equals(activity.name) || this.instance != activity.instance) {
                    break Label_0067;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode is the int itself, so name hash 97 and instance 2 give 97 * 31 + 2 =
        // 3009.
        return Integer.hashCode(this.instance) + this.name.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Activity(name=" + this.name + ", instance=" + this.instance + ")";
    }
}
