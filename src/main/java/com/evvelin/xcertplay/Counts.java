package com.evvelin.xcertplay;

/**
 * Per-iPhone session counters kept in "coastplay_iphone_sessions": how many sessions started wired
 * with Ultra, wired, with Ultra, otherwise, how many ended without a picture, and the first and
 * last time one was seen. Stored as seven comma-separated numbers.
 */
public final class Counts {
    public final int wiredUltraCount;
    public final int wiredCount;
    public final int ultraCount;
    public final int otherCount;
    public final int noPicture;
    public final long firstMillis;
    public final long lastMillis;

    public Counts(int wiredUltraCount, int wiredCount, int ultraCount, int otherCount, int noPicture, long firstMillis, long lastMillis) {
        this.wiredUltraCount = wiredUltraCount;
        this.wiredCount = wiredCount;
        this.ultraCount = ultraCount;
        this.otherCount = otherCount;
        this.noPicture = noPicture;
        this.firstMillis = firstMillis;
        this.lastMillis = lastMillis;
    }

    /**
     * Each set bit of mask keeps that field (bit 0 the first) from counts instead of the argument.
     */
    public static Counts copy(Counts counts, int wiredUltraCount, int wiredCount, int ultraCount, int otherCount, int noPicture, long firstMillis, long lastMillis, int mask) {
        return new Counts((mask & 1) != 0 ? counts.wiredUltraCount : wiredUltraCount,
                (mask & 2) != 0 ? counts.wiredCount : wiredCount,
                (mask & 4) != 0 ? counts.ultraCount : ultraCount,
                (mask & 8) != 0 ? counts.otherCount : otherCount,
                (mask & 16) != 0 ? counts.noPicture : noPicture,
                (mask & 32) != 0 ? counts.firstMillis : firstMillis,
                (mask & 64) != 0 ? counts.lastMillis : lastMillis);
    }

    public final String serialize() {
        return wiredUltraCount + "," + wiredCount + "," + ultraCount + "," + otherCount + "," + noPicture + "," + firstMillis + "," + lastMillis;
    }

    /**
     * Null for a null or malformed value.
     */
    public static Counts parse(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 7) {
            return null;
        }
        try {
            return new Counts(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()),
                    Integer.parseInt(parts[3].trim()), Integer.parseInt(parts[4].trim()), Long.parseLong(parts[5].trim()), Long.parseLong(parts[6].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Counts)) {
            return false;
        }
        Counts other = (Counts) object;
        return wiredUltraCount == other.wiredUltraCount && wiredCount == other.wiredCount && ultraCount == other.ultraCount
                && otherCount == other.otherCount && noPicture == other.noPicture && firstMillis == other.firstMillis && lastMillis == other.lastMillis;
    }

    @Override
    public final int hashCode() {
        int hash = ((((wiredUltraCount * 31 + wiredCount) * 31 + ultraCount) * 31 + otherCount) * 31 + noPicture) * 31 + Long.hashCode(firstMillis);
        return hash * 31 + Long.hashCode(lastMillis);
    }

    @Override
    public final String toString() {
        return "Counts(wiredUltraCount=" + wiredUltraCount + ", wiredCount=" + wiredCount + ", ultraCount=" + ultraCount + ", otherCount=" + otherCount
                + ", noPicture=" + noPicture + ", firstMillis=" + firstMillis + ", lastMillis=" + lastMillis + ")";
    }

    /** Both records as one: the counts added, the earlier first and the later last time. */
    public final Counts merge(Counts other) {
        long first = firstMillis <= 0L ? other.firstMillis : other.firstMillis <= 0L ? firstMillis : Math.min(firstMillis, other.firstMillis);
        return new Counts(wiredUltraCount + other.wiredUltraCount, wiredCount + other.wiredCount, ultraCount + other.ultraCount,
                otherCount + other.otherCount, noPicture + other.noPicture, first, Math.max(lastMillis, other.lastMillis));
    }
}
