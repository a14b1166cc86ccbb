package unnamed;

/**
 * Holds the player's analytics session; b keeps the session id.
 */
public final class l02 {
    public final go1 b;

    public l02(go1 b) {
        this.b = b;
    }
}
