package unnamed;

/**
 * Where a layout is: whether it is attached, and a local offset in window coordinates (x and y as
 * float bits, x in the high 32 bits).
 */
public interface Coordinates {
    boolean isAttached();

    long localToWindow(long offset);
}
