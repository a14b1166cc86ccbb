/*
 * Immutable pairing of a name with an optional boxed timestamp that may be null.
 */
package com.evvelin.xcertplay.fisker;

public final class NamedTimestamp {
    public final String name;

    public final Long timestamp;

    public NamedTimestamp(
             String name,
             Long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

}
