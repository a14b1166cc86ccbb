package unnamed;

/**
 * The draw context of a draw scope: its canvas, size (width and height as float bits, width in
 * the high 32 bits), density, layout direction, the transform over the canvas (p) and the graphics
 * layer drawn into (q).
 */
public final class q40 {
    public bo canvas;
    public long size;
    public Density density;
    public LayoutDir layoutDirection;
    public final n3 p = new n3(this);
    public Object q;

    public q40(bo canvas, long size, Density density, LayoutDir layoutDirection) {
        this.canvas = canvas;
        this.size = size;
        this.density = density;
        this.layoutDirection = layoutDirection;
    }

    public final long A() {
        return this.size;
    }

    public final bo u() {
        return this.canvas;
    }

    public final bo getCanvas() {
        return this.canvas;
    }

    public final Density w() {
        return this.density;
    }

    public final LayoutDir y() {
        return this.layoutDirection;
    }

    public final void G(bo canvas) {
        this.canvas = canvas;
    }

    public final void H(Density density) {
        this.density = density;
    }

    public final void I(LayoutDir layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public final void J(long size) {
        this.size = size;
    }
}
