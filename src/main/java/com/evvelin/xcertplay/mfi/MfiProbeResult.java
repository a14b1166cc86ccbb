package com.evvelin.xcertplay.mfi;

/** The MFi self-check: the bus scan and, when a chip answered, what was read from it. */
public final class MfiProbeResult {
    public final ChipScan scan;
    public final MfiChip chip;

    public MfiProbeResult(ChipScan scan, MfiChip chip) {
        this.scan = scan;
        this.chip = chip;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MfiProbeResult && scan.equals(((MfiProbeResult) other).scan)
                && java.util.Objects.equals(chip, ((MfiProbeResult) other).chip);
    }

    @Override
    public int hashCode() {
        return scan.hashCode() * 31 + java.util.Objects.hashCode(chip);
    }

    @Override
    public String toString() {
        return "MfiProbeResult(scan=" + scan + ", chip=" + chip + ")";
    }
}
