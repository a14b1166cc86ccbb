package unnamed;

/**
 * A worker run that finished with a result.
 */
public final class sd3 extends vd3 {
    public final la1 a;

    public sd3(la1 result) {
        this.a = result;
    }
}
