package unnamed;

/** A read cursor over a[0, c): b is the next byte to read, a() the bytes left. */
public final class pv1 {
    public byte[] a = new byte[0];
    public int b;
    public int c;

    /** Makes room for limit bytes (reusing the array when it is big enough) and rewinds. */
    public void J(int limit) {
        if (a.length < limit) {
            a = new byte[limit];
        }
        K(limit, a);
    }

    public void K(int limit, byte[] data) {
        this.a = data;
        this.c = limit;
        this.b = 0;
    }

    public void M(int position) {
        Logger.require(position >= 0 && position <= c);
        this.b = position;
    }

    public int a() {
        return c - b;
    }
}
