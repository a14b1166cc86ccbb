package unnamed;

import android.util.SparseBooleanArray;

/** A set of int flags, built by DeviceFilter(1) (addPortId, then build). */
public final class FlagCollection {
    public final SparseBooleanArray flags;

    public FlagCollection(SparseBooleanArray flags) {
        this.flags = flags;
    }
}
