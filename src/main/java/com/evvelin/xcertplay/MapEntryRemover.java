/*
 * Removes a panel's map entry, keyed by the panel's id, but only while that entry still holds the
 * expected token.
 */
package com.evvelin.xcertplay;

import java.util.HashMap;

import unnamed.Token;
import unnamed.Action;

public final class MapEntryRemover implements Action {
    public final HashMap entries;
    public final Panel key;
    public final Token expected;

    public MapEntryRemover(HashMap entries, Panel entry, Token token) {
        this.entries = entries;
        this.key = entry;
        this.expected = token;
    }

    @Override
    final public void removeEntry() {
        int keyId = this.key.id;
        Integer mapKey = Integer.valueOf(keyId);
        HashMap map = this.entries;
        // The comparison is by identity, so an entry since replaced by another token for the same
        // id is left in place.
        if (map.get(mapKey) == this.expected) {
            map.remove(Integer.valueOf(keyId));
        }
    }
}
