package unnamed;

/** A video size in pixels. */
public final class n73 {
    public final int width;
    public final int height;

    public n73(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
