package unnamed;

/**
 * A graphics-layer modifier: the values its layer block copies into the layer scope, in that
 * order (scales, alpha, translations, shadow elevation, rotations, camera distance, transform
 * origin, shape, clip, render effect, shadow colours, compositing, blend mode, colour filter,
 * layer effect).
 */
public final class em2 {
    public float C = 1.0F;
    public float D = 1.0F;
    public float E = 1.0F;
    public float F;
    public float G;
    public float H;
    public float I;
    public float J;
    public float K;
    public float L = 8.0F;
    public long M = 0x3F0000003F000000L;
    public Shape N = ShapeCorners.createUniformCorners(0.0F);
    public boolean O;
    public Object P;
    public long Q = ColorValue.BLACK;
    public long R = ColorValue.BLACK;
    public int S;
    public int T = 3;
    public Object U;
    public Object V;
}
