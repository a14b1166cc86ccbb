package unnamed;

/** Draws its content at a time onto a target. */
public interface Callback {
    void drawAt(long time, DrawTarget target);
}
