/*
 * Holds one public list reference, stored exactly as passed.
 */
package com.evvelin.xcertplay.hud;

import java.util.List;

public final class ListHolder {
    public final List items;

    public ListHolder(List items) {
        this.items = items;
    }
}
