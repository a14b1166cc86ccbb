package unnamed;

/**
 * A node holding the data of a text context menu (C).
 */
public final class q4 extends m23 {
    public MenuDataSource C;
}
