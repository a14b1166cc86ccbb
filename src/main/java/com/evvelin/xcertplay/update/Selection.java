/*
 * Value holding the chosen Android Network, the candidate it came from and whether it was probed.
 * Equality and the hash cover all three fields.
 */
package com.evvelin.xcertplay.update;

import android.net.Network;

import unnamed.ContentEquality;

public final class Selection {
    public final Network network;
    public final NetworkCandidate candidate;
    public final boolean probed;

    public Selection(Network network, NetworkCandidate candidate, boolean probed) {
        this.network = network;
        this.candidate = candidate;
        this.probed = probed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Selection)) return false;
        Selection that = (Selection) other;
        // The network must be non-null for equals and hashCode. The candidate is compared with
        // null-tolerant areEqual, but hashCode calls it directly.
        return network.equals(that.network) && ContentEquality.areEqual(candidate, that.candidate) && probed == that.probed;
    }

    @Override
    public final int hashCode() {
        return (((network.hashCode() * 31) + candidate.hashCode()) * 31 + Boolean.hashCode(probed));
    }

    @Override
    public final String toString() {
        return "Selection(network=" + network + ", candidate=" + candidate + ", probed=" + probed + ")";
    }
}
