package unnamed;

/**
 * A snapshot observer: its lock (g) and the scope being observed (i).
 */
public final class vn2 {
    public final Object g = new Object();
    public un2 i = new un2();
}
