package unnamed;

/**
 * The optimizer's name for the Unit holder; a is Unit.INSTANCE.
 */
public final class c53 {
    public static final Unit a = Unit.INSTANCE;

    private c53() {
    }
}
