package unnamed;

/**
 * A worker run that ended without a result; a tells whether to retry it.
 */
public final class ud3 extends vd3 {
    public final boolean a;

    public ud3(boolean retry) {
        this.a = retry;
    }
}
