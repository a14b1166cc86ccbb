package unnamed;

/**
 * The undo history of a text field: the undo stack (a, newest on top), the redo stack (b) and
 * the characters the undo stack holds (c).
 */
public final class x43 {
    public g43 a;
    public g43 b;
    public int c;

    /** Records value as the newest state, unless it equals the one on top; clears the redo stack. */
    public final void a(jy2 value) {
        if (this.a != null && ContentEquality.areEqual(((jy2) this.a.q).a.p, value.a.p) && ((jy2) this.a.q).b == value.b) {
            return;
        }
        this.a = new g43(1, this.a, value);
        this.b = null;
        this.c += value.a.p.length();
    }
}
