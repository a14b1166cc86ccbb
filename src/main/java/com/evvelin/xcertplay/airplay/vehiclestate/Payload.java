/*
 * Holds a label, two longs and a list. The constructor also copies them into aliases, so iid
 * always equals first, type equals last, name equals label, and services is the same list as
 * items.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

public final class Payload {

    public final String label;

    public final long first;

    public final long last;

    public final List items;

    /** The accessory's iid, type, name and services, as CarPlayConfig reads them. */
    public final long iid;
    public final long type;
    public final String name;
    public final List services;

    public Payload(long first, long last, String label, List items) {
        this.label = label;
        this.first = first;
        this.last = last;
        this.items = items;
        this.iid = first;
        this.type = last;
        this.name = label;
        this.services = items;
    }

}
