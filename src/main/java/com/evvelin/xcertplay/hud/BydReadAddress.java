/*
 * Immutable value naming one read on the Android autoservice shell service by device, fid and
 * transaction code, tied to a FirmwareSource, with value-based equality and a shell command
 * rendering.
 */
package com.evvelin.xcertplay.hud;

import unnamed.LogFormat;

public final class BydReadAddress {
    public final int device;
    public final int fid;
    public final int transaction;
    public final FirmwareSource source;

    public BydReadAddress(int device, int fid, int transaction, FirmwareSource source) {
        this.device = device;
        this.fid = fid;
        this.transaction = transaction;
        this.source = source;
    }

    /**
     * The command puts the transaction code first and then device and fid as i32 arguments, which
     * differs from the field order.
     */
    public final String toServiceCallText() {
        return LogFormat.build("service call autoservice ", transaction, " i32 ", device, " i32 ").append(fid).toString();
    }

    public final int hashCode() {
        // Folds device, fid and transaction with multiplier 31 and adds the source hash, matching
        // the four fields that equals compares.
        return ((this.source.hashCode() + LogFormat.hashStep(transaction, LogFormat.hashStep(fid,
                0x1F * Integer.hashCode(device), 0x1F), 0x1F)));
    }

    public final String toString() {
        return LogFormat.build("BydReadAddress(device=", device, ", fid=", fid, ", transaction=").append(transaction)
                .append(", source=").append(source).append(")").toString();
    }

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BydReadAddress) {
                BydReadAddress other = (BydReadAddress) o;
                // source is compared by identity, so only the same FirmwareSource instance
                // matches.
                if (device == other.device && fid == other.fid && transaction == other.transaction &&
                        source == other.source) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }
}
