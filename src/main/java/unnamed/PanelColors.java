package unnamed;

/**
 * The colours of a panel theme; primary is a packed colour.
 */
public final class PanelColors {
    public final long primary;

    public PanelColors(long primary) {
        this.primary = primary;
    }
}
