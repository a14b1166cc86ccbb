package unnamed;

/**
 * The measure policy of a column.
 */
public final class ColumnPolicies {
    public static MeasurePolicyImpl measurePolicy(SpacedArrangement arrangement, Object alignment, Composer composer, int changed) {
        return new MeasurePolicyImpl(true, arrangement.spacing, alignment);
    }
}
