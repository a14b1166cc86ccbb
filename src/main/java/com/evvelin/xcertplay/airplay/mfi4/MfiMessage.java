package com.evvelin.xcertplay.airplay.mfi4;

import java.util.List;

/** One message of the mutual authentication: its length, id and (type, bytes) parameters. */
public final class MfiMessage {
    public final int length;
    public final int id;
    public final List parameters;

    public MfiMessage(int length, int id, List parameters) {
        this.length = length;
        this.id = id;
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "MfiMessage(length=" + length + ", id=0x" + Integer.toHexString(id) + ", parameters=" + parameters.size() + ")";
    }
}
