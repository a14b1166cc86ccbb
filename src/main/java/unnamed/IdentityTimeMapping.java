/*
 * TimeMapping whose transformLong returns every value unchanged, passing constructor arguments
 * straight to the superclass.
 */
package unnamed;

public final class IdentityTimeMapping extends TimeMapping {
    public IdentityTimeMapping(TimeBase first, TimeBase second, int i) {
        super(first, second, i);
    }

    @Override
    public final long transformLong(long value) {
        return value;
    }
}
