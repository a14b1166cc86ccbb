package unnamed;

/**
 * A worker run interrupted with a stop reason.
 */
public final class td3 extends vd3 {
    public final int a;

    public td3(int stopReason) {
        this.a = stopReason;
    }
}
