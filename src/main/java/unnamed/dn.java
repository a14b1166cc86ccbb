package unnamed;

/**
 * The scope of a draw cache: the draw scope it was built for (o) and the block to draw behind the
 * content (set by c()).
 */
public final class dn implements Density {
    public final DrawCanvas o;
    public Object drawBlock;

    public dn(DrawCanvas scope) {
        this.o = scope;
    }

    @Override
    public final float getDensity() {
        return this.o.getDensity();
    }

    @Override
    public final float getFontScale() {
        return this.o.getFontScale();
    }

    public final Object c(Object block) {
        this.drawBlock = block;
        return block;
    }
}
