package unnamed;

/** A colour change: the packed colour, its ARGB hex text, the caller's flag and the source. */
public final class ColorChangeEvent {
    public final long color;
    public final String hex;
    public final boolean flag;
    public final ChangeSource source;

    public ColorChangeEvent(long color, String hex, boolean flag, ChangeSource source) {
        this.color = color;
        this.hex = hex;
        this.flag = flag;
        this.source = source;
    }
}
