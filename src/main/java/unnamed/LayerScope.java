package unnamed;

/**
 * The properties of a graphics layer as a layer block sets them. The one-letter setters are the
 * forms the layer blocks call.
 */
public final class LayerScope implements Density {
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float alpha = 1.0F;
    public float translationX;
    public float translationY;
    public float shadowElevation;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float cameraDistance = 8.0F;
    /** Pivot as fractions of the size (float bits, x high); the centre by default. */
    public long transformOrigin = 0x3F0000003F000000L;
    public Shape shape = ShapeCorners.createUniformCorners(0.0F);
    public boolean clip;
    public Object renderEffect;
    public long ambientShadowColor = ColorValue.BLACK;
    public long spotShadowColor = ColorValue.BLACK;
    public int compositingStrategy;
    public int blendMode = 3;
    public Object colorFilter;
    public Object layerEffect;
    public long size;
    public LayoutDir layoutDirection = LayoutDir.Ltr;
    public Density density;
    public ShapeOutline outline;

    @Override
    public final float getDensity() {
        return this.density != null ? this.density.getDensity() : 1.0F;
    }

    @Override
    public final float getFontScale() {
        return this.density != null ? this.density.getFontScale() : 1.0F;
    }

    public final float f() {
        return getDensity();
    }

    public final void k(float v) {
        this.scaleX = v;
    }

    public final void p(float v) {
        this.scaleY = v;
    }

    public final void d(float v) {
        this.alpha = v;
    }

    public final void n(float v) {
        this.translationX = v;
    }

    public final void i(float v) {
        this.translationY = v;
    }

    public final void e(float v) {
        this.shadowElevation = v;
    }

    public final void t(float v) {
        this.rotationX = v;
    }

    public final void b(float v) {
        this.rotationY = v;
    }

    public final void h(float v) {
        this.rotationZ = v;
    }

    public final void s(float v) {
        this.cameraDistance = v;
    }

    public final void k0(long v) {
        this.transformOrigin = v;
    }

    public final void Q(Shape v) {
        this.shape = v;
    }

    public final void m(boolean v) {
        this.clip = v;
    }

    public final void v(Object v) {
        this.renderEffect = v;
    }

    public final void j(long v) {
        this.ambientShadowColor = v;
    }

    public final void o(long v) {
        this.spotShadowColor = v;
    }

    public final void u0(int v) {
        this.compositingStrategy = v;
    }

    public final void l(int v) {
        this.blendMode = v;
    }

    public final void r(Object v) {
        this.colorFilter = v;
    }

    public final void N0(Object v) {
        this.layerEffect = v;
    }
}
