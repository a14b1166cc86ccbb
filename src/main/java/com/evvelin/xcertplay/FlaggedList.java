/*
 * Pairs an item list with an active flag; both are fixed at construction.
 */
package com.evvelin.xcertplay;

import java.util.List;

public final class FlaggedList {
    public final boolean active;
    public final List items;

    public FlaggedList(List items, boolean active) {
        this.active = active;
        this.items = items;
    }
}
