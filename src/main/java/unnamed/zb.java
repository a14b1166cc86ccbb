package unnamed;

/**
 * A text (p) that may carry styles.
 */
public final class zb {
    public final String p;

    public zb(String text) {
        this.p = text;
    }
}
