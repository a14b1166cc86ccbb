package com.evvelin.xcertplay.transport;

import java.util.Comparator;

/** Orders charging plugs: kinds 0 and 1 by id, any other kind by iAP2 code. */
public final class PlugComparator implements Comparator {
    public final int kind;

    public PlugComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        ConnectorType first = (ConnectorType) a;
        ConnectorType second = (ConnectorType) b;
        return kind == 0 || kind == 1 ? Integer.compare(first.id, second.id) : Integer.compare(first.code, second.code);
    }
}
