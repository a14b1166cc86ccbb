package unnamed;

/**
 * A worker run that succeeded, with its output data.
 */
public final class ka1 extends la1 {
    public final a50 a;

    public ka1() {
        this(a50.b);
    }

    public ka1(a50 output) {
        this.a = output;
    }
}
