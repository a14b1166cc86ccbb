package unnamed;

/**
 * A point on an elliptic curve; b is its x coordinate. a adds a point, v doubles, t triples, l
 * negates, m normalizes, j tells the point at infinity, g is the y and h the z coordinate, and q
 * and r scale x and y.
 */
public abstract class yf0 {
    public e52 b;

    public abstract yf0 a(yf0 other);

    public abstract e52 g();

    public abstract e52 h();

    public abstract boolean j();

    public abstract yf0 l();

    public abstract yf0 m();

    public abstract yf0 q(e52 scale);

    public abstract yf0 r(e52 scale);

    public abstract yf0 t();

    public abstract yf0 v();
}
