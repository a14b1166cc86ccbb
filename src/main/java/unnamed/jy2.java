package unnamed;

/**
 * The value of a text field: its text and selection (start high, end low).
 */
public final class jy2 {
    public final zb a;
    public final long b;

    public jy2(zb text, long selection) {
        this.a = text;
        this.b = selection;
    }

    /** A copy with the text and selection given; mask bits leave them as in value (2 text, 4 selection). */
    public static jy2 a(jy2 value, zb text, long selection, int mask) {
        return new jy2((mask & 2) != 0 ? value.a : text, (mask & 4) != 0 ? value.b : selection);
    }
}
