package unnamed;

/** Holds a connection's coroutine scope and manager; release lets go of what the host holds. */
public abstract class ConnectionHost {
    public ResultProvider scope;
    public ConnectionManager manager;

    public abstract void release();
}
