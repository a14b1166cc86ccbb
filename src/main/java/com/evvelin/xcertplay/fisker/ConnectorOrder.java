package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.transport.ConnectorType;

import java.util.Comparator;

/** Orders charging connectors by their id. */
public final class ConnectorOrder implements Comparator {
    public final int kind;

    public ConnectorOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Integer.compare(((ConnectorType) a).id, ((ConnectorType) b).id);
    }
}
