/*
 * Immutable record of a queued flag, a firstBytes count and an optional fallbackBytes count that
 * may be null, with value-based equality, hashing and a field-by-field toString.
 */
package com.evvelin.xcertplay.transport;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class UsbReadQueueResult {
    public final boolean queued;
    public final int firstBytes;
    public final Integer fallbackBytes;

    public UsbReadQueueResult(final boolean queued, final int firstBytes, final Integer fallbackBytes) {
        this.queued = queued;
        this.firstBytes = firstBytes;
        this.fallbackBytes = fallbackBytes;
    }

    @Override
    public int hashCode() {
        // The hash starts from queued times 31 and folds in firstBytes through LogFormat.mixHash
        // with 31 as an argument. It then adds the fallbackBytes hash, using 0 when that field is
        // null.
        int result = Boolean.hashCode(this.queued) * 31;
        result = LogFormat.mixHash(this.firstBytes, result, 31);
        result = result + ((this.fallbackBytes == null) ? 0 : this.fallbackBytes.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UsbReadQueueResult)) {
            return false;
        }
        final UsbReadQueueResult that = (UsbReadQueueResult) other;
        // The primitive fields are compared directly, while the nullable fallbackBytes goes
        // through ContentEquality.areEqual.
        return this.queued == that.queued && this.firstBytes == that.firstBytes
                && ContentEquality.areEqual(this.fallbackBytes, that.fallbackBytes);
    }

    @Override
    public String toString() {
        return "UsbReadQueueResult(queued=" + this.queued + ", firstBytes=" + this.firstBytes + ", fallbackBytes=" + this.fallbackBytes + ")";
    }
}
