/*
 * Value object that pairs a signal list with a coalesce flag, and equality compares both. The hash
 * and toString both use the fixed id 1320: the hash seeds LogFormat.hashWith with 1320 times 31
 * over the list, then adds the flag's hash.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;

import unnamed.LogFormat;

public final class CyclicEvent extends FiskerSupport {
    public final boolean coalesce;
    public final List signals;

    public CyclicEvent(List signals, boolean coalesce) {
        this.signals = signals;
        this.coalesce = coalesce;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof CyclicEvent) && this.signals.equals(((CyclicEvent) obj).signals) && this.coalesce == ((CyclicEvent) obj).coalesce;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.coalesce) + LogFormat.hashWith(1320 * 31, 31, this.signals);
    }

    @Override
    public String toString() {
        return "Cyclic(id=1320, signals=" + this.signals + ", coalesce=" + this.coalesce + ")";
    }
}
