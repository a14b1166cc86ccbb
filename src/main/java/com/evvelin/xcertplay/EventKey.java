/*
 * Immutable value key over five fields: a package string, a name, two ints and a long time.
 * Equality, hash code and text form each cover all five fields in the same order, so two keys
 * built from the same values are equal and hash alike.
 */
package com.evvelin.xcertplay;
import unnamed.q31;


public final class EventKey {
    public final String pkg;
    public final String name;
    public final int id;
    public final int type;
    public final long time;
    public EventKey(String pkg, String name, int id, int type, long time) {
        this.pkg = pkg;
        this.name = name;
        this.id = id;
        this.type = type;
        this.time = time;
    }

    /**
     * The fields are folded in declaration order with multiplier 31, and a null string counts as
     * 0. For example, a key whose strings are null and whose numbers are zero hashes to 0.
     */
    @Override
    public final int hashCode() {
        String value = this.pkg;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        result = (result + Integer.hashCode(this.id)) * 31;
        result = (result + Integer.hashCode(this.type)) * 31;
        return result + Long.hashCode(this.time);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventKey(pkg=");
        builder.append(this.pkg);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Identity is checked first. Any object that is not an EventKey, null included, is rejected.
     * The two strings are compared through q31.i, then id and type, and time decides last.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof EventKey)) {
            return false;
        } else {
            EventKey other = (EventKey)o;
            if (!q31.i(this.pkg, other.pkg)) {
                return false;
            } else if (!q31.i(this.name, other.name)) {
                return false;
            } else if (this.id != other.id) {
                return false;
            } else if (this.type != other.type) {
                return false;
            } else {
                return this.time == other.time;
            }
        }
    }
}
