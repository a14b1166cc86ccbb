package com.evvelin.xcertplay.fisker;

import java.util.List;

/**
 * Signals to change in one frame. A coalescing request may have its signals and repeats replaced
 * by a newer one of the same group while it waits.
 */
public final class ChangeRequest {
    public final CommandGroup group;
    public volatile List<SignalRequest> signals;
    public final boolean coalesce;
    public volatile int repeats;

    public ChangeRequest(CommandGroup group, List<SignalRequest> signals, boolean coalesce, int repeats) {
        this.group = group;
        this.signals = signals;
        this.coalesce = coalesce;
        this.repeats = repeats;
    }

    /** The frame bits this request writes, one bit per position counted from the first byte's MSB. */
    public long key() {
        long mask = 0L;
        for (SignalRequest signal : signals) {
            mask |= FiskerCanTx.bitMask(signal.start, signal.length);
        }
        return mask;
    }

    @Override
    public String toString() {
        return "ChangeRequest(group=" + group + ", signals=" + signals + ", repeats=" + repeats + ")";
    }
}
