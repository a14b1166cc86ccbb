package unnamed;

/** A player that renders into a shared surface. */
public final class SurfaceSink {
    public final PlayerEngine target;

    public SurfaceSink(PlayerEngine target) {
        this.target = target;
    }
}
