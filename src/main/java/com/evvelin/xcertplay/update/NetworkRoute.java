/*
 * Bundles a network selection, the list of candidate networks and a function that opens a
 * connection into one immutable value. Only selection may be null; equals and hashCode dereference
 * the other two directly.
 */
package com.evvelin.xcertplay.update;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.UnaryFunction;

public final class NetworkRoute {
    public final Selection selection;
    public final List networks;
    public final UnaryFunction openConnection;
    public NetworkRoute(Selection selection, List networks, UnaryFunction openConnection) {
        this.selection = selection;
        this.networks = networks;
        this.openConnection = openConnection;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NetworkRoute) {
                NetworkRoute route = (NetworkRoute) other;
                // selection goes through ContentEquality.same because it can be null; networks and
                // openConnection are compared with plain equals.
                if (ContentEquality.same(selection, route.selection) && networks.equals(route.networks)
                        && openConnection.equals(route.openConnection)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Selection selection = this.selection;
        // A null selection contributes 0 before the networks and openConnection hashes are mixed
        // in.
        int mixed = LogFormat.hashWith((selection == null ? 0 : selection.hashCode()) * 31, 31, networks);
        return openConnection.hashCode() + mixed;
    }

    @Override
    public final String toString() {
        return "Route(selection=" + selection + ", networks=" + networks + ", openConnection=" + openConnection + ")";
    }
}
