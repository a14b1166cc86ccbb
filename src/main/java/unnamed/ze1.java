package unnamed;

/**
 * The result of a measure pass: width (g()) and height (d()).
 */
public final class ze1 {
    public final int width;
    public final int height;

    public ze1(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int g() {
        return this.width;
    }

    public final int d() {
        return this.height;
    }
}
