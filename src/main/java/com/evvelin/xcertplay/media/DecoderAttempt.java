package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class DecoderAttempt {
    public final String name;
    public final boolean tuned;
    public final int snapshotBytes;
    public final LowLatencyMode jdkSnapshots;

    public DecoderAttempt(String name, boolean tuned, int snapshotBytes, LowLatencyMode jdkSnapshots) {
        this.name = name;
        this.tuned = tuned;
        this.snapshotBytes = snapshotBytes;
        this.jdkSnapshots = jdkSnapshots;
    }

    /** Uses the defaults for the last two arguments when their bits are set in the mask. */
    public DecoderAttempt(String name, boolean tuned, int snapshotBytes, LowLatencyMode jdkSnapshots, int defaults) {
        // Bit 4 forces snapshotBytes to 0 and bit 8 forces jdkSnapshots to LowLatencyMode.NONE. Other
        // bits are ignored. A mask of 12 resets both values; a mask of 4 resets only
        // snapshotBytes.
        this(name, tuned, (defaults & 4) != 0 ? 0 : snapshotBytes, (defaults & 8) != 0 ? LowLatencyMode.NONE : jdkSnapshots);
    }

    @Override
    public final int hashCode() {
        // The name may be null and then adds 0. jdkSnapshots must not be null because hashCode
        // dereferences it.
        int hash = LogFormat.hashWith((name == null ? 0 : name.hashCode()) * 31, 31, tuned);
        hash = LogFormat.hashInt(snapshotBytes, hash, 31);
        return jdkSnapshots.hashCode() + hash;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DecoderAttempt) {
                DecoderAttempt other = (DecoderAttempt) o;
                if (ContentEquality.areEqual(name, other.name) && tuned == other.tuned
                        && snapshotBytes == other.snapshotBytes && jdkSnapshots == other.jdkSnapshots) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "DecoderAttempt(codecName=" + name + ", tuned=" + tuned + ", operatingRate=" + snapshotBytes
                + ", mtkMode=" + jdkSnapshots + ")";
    }
}
