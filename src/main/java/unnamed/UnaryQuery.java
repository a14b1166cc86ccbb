package unnamed;

/**
 * Tests a child's edges against the parent's. flags holds one 3-bit group per comparison:
 * bits 0-2 child start with parent start, 4-6 child start with parent end, 8-10 child end with
 * parent start, 12-14 child end with parent end; in each group 1 allows greater, 2 equal,
 * 4 less. A comparison whose group is zero is not tested.
 */
public final class UnaryQuery {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int x, int y) {
        return x > y ? 1 : x == y ? 2 : 4;
    }

    private boolean test(int shift, int x, int y) {
        return (flags & (7 << shift)) == 0 || (flags & (compare(x, y) << shift)) != 0;
    }

    public final boolean matches() {
        return test(0, childStart, parentStart) && test(4, childStart, parentEnd)
                && test(8, childEnd, parentStart) && test(12, childEnd, parentEnd);
    }
}
