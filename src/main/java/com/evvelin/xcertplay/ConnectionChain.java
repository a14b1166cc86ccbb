/*
 * The two step orders are shared static lists picked once in the constructor: USB, IPHONE, CARPLAY
 * when wired, and five steps from HOTSPOT to CARPLAY otherwise. advanceTo compares positions
 * within the chosen list.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.Collections2;

/**
 * Tracks the furthest step reached in a connection chain; it only ever moves forward.
 */
public final class ConnectionChain {

    public static final List wirelessOrder;

    public static final List wiredOrder;

    public String statusText;

    public final List order;

    public ConnectionType current;

    static {
        wirelessOrder = Collections2.listOf(new ConnectionType[]{
                ConnectionType.HOTSPOT,
                ConnectionType.BLUETOOTH,
                ConnectionType.IPHONE,
                ConnectionType.WIFI,
                ConnectionType.CARPLAY,
        });
        wiredOrder = Collections2.listOf(new ConnectionType[]{
                ConnectionType.USB,
                ConnectionType.IPHONE,
                ConnectionType.CARPLAY,
        });
    }

    public ConnectionChain(boolean wired) {
        order = wired ? wiredOrder : wirelessOrder;
        // current begins at the order's first entry; advanceTo does nothing while current is null.
        current = (ConnectionType) Collections2.firstOrNull(order);
    }

    public final void advanceTo(ConnectionType next) {
        ConnectionType cur = current;
        if (cur == null) {
            return;
        }

        // Steps outside the chosen order are ignored. For example, HOTSPOT never moves a wired
        // chain.
        if (!order.contains(next)) {
            return;
        }

        // For example, a wired chain at IPHONE (index 1) ignores USB (index 0) and IPHONE itself,
        // but accepts CARPLAY (index 2).
        if (order.indexOf(next) <= order.indexOf(cur)) {
            return;
        }

        current = next;
    }
}
