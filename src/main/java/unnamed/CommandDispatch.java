package unnamed;

/**
 * Hook the host activity's refresh step calls while commands are pending. The pending commands
 * and their sender belong to the host activity, which sends them itself; nothing is kept here.
 */
public final class CommandDispatch {
    public static void dispatchPending() {
    }
}
