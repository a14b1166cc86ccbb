package unnamed;

/**
 * Four floats animated together (the edges of a rectangle).
 */
public final class Rect4Float {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Rect4Float(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
