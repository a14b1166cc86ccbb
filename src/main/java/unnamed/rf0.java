package unnamed;

/**
 * An elliptic curve: a is its field (a.a() the field's dimension, 1 for a prime field), f the
 * coordinate system, l() the field size in bits, e(..) makes a point, p(..) normalizes points in
 * bulk, optionally scaled by iso.
 */
public abstract class rf0 {
    public Field a;
    public int f;

    public abstract int l();

    public abstract yf0 e(e52 x, e52 y);

    public abstract void p(yf0[] points, int offset, int length, e52 iso);

    /** A finite field; a() is its dimension. */
    public interface Field {
        int a();
    }
}
