package unnamed;

/**
 * An image that can be drawn.
 */
public interface ImageHandle {
    int getWidth();

    int getHeight();
}
