package unnamed;

/**
 * A shape outline (its geometry lives in subclasses), and statement helpers on a connection.
 */
public class hi1 {
    /** Rows changed by the connection's last INSERT, UPDATE or DELETE. */
    public static int p(nb2 connection) {
        return connection.changes();
    }
}
