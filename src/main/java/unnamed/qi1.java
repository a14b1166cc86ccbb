package unnamed;

/**
 * Starts a transition's observation by a store. This runtime's states tell their readers of
 * changes themselves, so there is nothing to register.
 */
public final class qi1 {
    public static void Q(mb transition, ob store) {
    }
}
