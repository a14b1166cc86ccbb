package com.evvelin.xcertplay.mfi;

import java.util.List;

/**
 * Result of scanning the bus for the coprocessor: the chip found (or null), the answer of every
 * address tried, and whether an interrupt cut the scan short.
 */
public final class ChipScan {
    public final ChipAddress found;
    public final List responses;
    public final boolean interrupted;

    public ChipScan(ChipAddress found, List responses, boolean interrupted) {
        this.found = found;
        this.responses = responses;
        this.interrupted = interrupted;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChipScan && java.util.Objects.equals(found, ((ChipScan) other).found)
                && responses.equals(((ChipScan) other).responses) && interrupted == ((ChipScan) other).interrupted;
    }

    @Override
    public int hashCode() {
        return (java.util.Objects.hashCode(found) * 31 + responses.hashCode()) * 31 + Boolean.hashCode(interrupted);
    }

    @Override
    public String toString() {
        return "ChipScan(found=" + found + ", responses=" + responses + ", interrupted=" + interrupted + ")";
    }
}
