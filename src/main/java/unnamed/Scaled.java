package unnamed;

/**
 * A shadow: its elevation in dp and its colour (packed).
 */
public final class Scaled {
    public final float elevation;
    public final long color;

    public Scaled(float elevation, long color) {
        this.elevation = elevation;
        this.color = color;
    }
}
