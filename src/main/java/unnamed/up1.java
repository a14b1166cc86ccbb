package unnamed;

/**
 * An offset (float bits, x high).
 */
public final class up1 {
    public final long a;

    public up1(long offset) {
        this.a = offset;
    }
}
