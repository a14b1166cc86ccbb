package unnamed;

/**
 * Constants: D, the composition strategy that disposes a view's composition when the lifecycle of
 * its view tree is destroyed, and t, the selection adjustment that moves by single characters.
 */
public abstract class d72 {
    public static final Object D = new Object();
    public static final Object t = new Object();
}
