package unnamed;

/**
 * A worker run that failed, with its output data.
 */
public final class ia1 extends la1 {
    public final a50 a;

    public ia1() {
        this.a = a50.b;
    }
}
