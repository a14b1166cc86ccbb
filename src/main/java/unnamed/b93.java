package unnamed;

/**
 * The window-NAF table of a curve point: a counts down the uses before it may be shrunk, b is the
 * minimum width asked for, c the odd multiples 1P, 3P, 5P..., d their negations, e the point
 * doubled and f the width the table was built for.
 */
public final class b93 implements g22 {
    public int a;
    public int b;
    public yf0[] c;
    public yf0[] d;
    public yf0 e;
    public int f = -1;
}
