/*
 * Value object for a P2P group request: a channel band plus an optional frequency, with equality
 * over both fields.
 */
package com.evvelin.xcertplay.network;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.q31;


public final class P2pCreationRequest {
    @NotNull
    public final ChannelBand mode;
    @Nullable
    public final Integer frequencyMHz;

    public P2pCreationRequest(@NotNull ChannelBand mode, @Nullable Integer frequencyMHz) {
        this.mode = mode;
        this.frequencyMHz = frequencyMHz;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof P2pCreationRequest)) {
            return false;
        }
        // Modes are enum values, so identity comparison is enough; two null frequencies count as
        // equal.
        return this.mode == ((P2pCreationRequest) other).mode && q31.i(this.frequencyMHz, ((P2pCreationRequest) other).frequencyMHz);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.mode.hashCode() * 31;
        Integer num = this.frequencyMHz;
        // A null frequency adds 0, so the hash is then just mode.hashCode() * 31.
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    @NotNull
    public final String toString() {
        return "P2pCreationRequest(mode=" + this.mode + ", frequencyMHz=" + this.frequencyMHz + ")";
    }
}
