package unnamed;

/** An audio renderer: X0 posts its events, j1 allows the next position discontinuity. */
public final class jf1 {
    public final nf X0;
    public boolean j1;

    public jf1(nf X0) {
        this.X0 = X0;
    }
}
