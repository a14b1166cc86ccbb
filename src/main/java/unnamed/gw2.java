package unnamed;

/**
 * Context-menu entries the platform provides: key (o), title string (p) and icon (q, 0 none).
 */
public enum gw2 {
    Autofill("autofill", android.R.string.autofill, 0);

    public final Object o;
    public final int p;
    public final int q;

    gw2(Object key, int title, int icon) {
        this.o = key;
        this.p = title;
        this.q = icon;
    }
}
