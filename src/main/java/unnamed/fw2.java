package unnamed;

/**
 * A context-menu entry: its key, title, icon attribute (0 none) and what runs when chosen.
 */
public final class fw2 implements xv2 {
    public final Object a;
    public final String b;
    public final int c;
    public final Object d;

    public fw2(Object key, String title, int icon, Object onClick) {
        this.a = key;
        this.b = title;
        this.c = icon;
        this.d = onClick;
    }
}
