package unnamed;

/**
 * The reads a snapshot observer records for the scope being run: its key (b), token (d), the
 * map of its values (c) and the map of all scopes (f).
 */
public final class un2 {
    public Object b;
    public nl1 c;
    public int d;
    public final nl1 f = new nl1();

    /** Records that the scope read value in this token. */
    public final void b(Object value, int token, Object scope, nl1 values) {
        values.put(value, token);
    }
}
