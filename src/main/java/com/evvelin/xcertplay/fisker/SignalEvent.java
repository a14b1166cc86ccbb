/*
 * Event made of a numeric id, a signal list and a coalesce flag. equals compares all three, and
 * the list comparison is null-safe through ContentEquality. The hash seeds LogFormat.hashWith with
 * the id hash times 31 over the list, then adds the flag's hash.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class SignalEvent extends FiskerSupport {
    public final boolean coalesce;
    public final int id;
    public final List signals;

    public SignalEvent(int id, List signals, boolean coalesce) {
        this.id = id;
        this.signals = signals;
        this.coalesce = coalesce;
    }

    @Override
    public int hashCode() {
        return LogFormat.hashWith(Integer.hashCode(this.id) * 31, 31, this.signals) + Boolean.hashCode(this.coalesce);
    }

    @Override
    public String toString() {
        return "Event(id=" + this.id + ", signals=" + this.signals + ", coalesce=" + this.coalesce + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof SignalEvent) && this.id == ((SignalEvent) obj).id && ContentEquality.areEqual(this.signals, ((SignalEvent) obj).signals) && this.coalesce == ((SignalEvent) obj).coalesce) {
                return true;
            }
            return false;
        }
        return true;
    }
}
