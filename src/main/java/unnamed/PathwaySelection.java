package unnamed;

/** The content-steering pathway chosen for an HLS stream (if any) and the bandwidth measured on it. */
public final class PathwaySelection {
    public final boolean hasPathway;
    public final String pathwayId;
    public final BandwidthMeter bandwidthMeter;

    public PathwaySelection(String pathwayId, BandwidthMeter bandwidthMeter) {
        this.hasPathway = pathwayId != null;
        this.pathwayId = pathwayId;
        this.bandwidthMeter = bandwidthMeter;
    }
}
