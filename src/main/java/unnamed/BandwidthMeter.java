package unnamed;

/** The network bitrate estimate (bits per second) of a stream's transfers. */
public final class BandwidthMeter {
    public volatile long bitrateEstimate;

    public long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
