/*
 * Measures its single child with the incoming constraints loosened on one axis, then reports a
 * size that fits the original constraints and defers placement to a PlacementBlock.
 */
package unnamed;

public final class AxisMeasurePolicy extends ModifierNode implements MeasuringNode {
    /**
     * Decides which minimum the child is allowed to ignore.
     */
    public FillDirection orientation;
    public BinaryFunction alignment;

    @Override
    public MeasureOutcome measure(
            MeasureContext scope,
            MeasurableItem measurables,
            long constraints
    ) {
        final boolean vertical =
                orientation == FillDirection.Vertical;

        // For vertical orientation the minimum width passes through and the minimum height is
        // relaxed to 0; for horizontal it is the reverse, so the child may be smaller on the
        // relaxed axis.
        int minWidth = vertical
                ? ConstraintBits.minWidth(constraints)
                : 0;
        // Both arms give the same maximum width, so orientation changes only the minimums.
        int maxWidth = vertical
                ? ConstraintBits.maxWidth(constraints)
                : ConstraintBits.maxWidth(constraints);
        int minHeight = orientation == FillDirection.Horizontal
                ? ConstraintBits.minHeight(constraints)
                : 0;
        int maxHeight = ConstraintBits.maxHeight(constraints);

        PlacedItem placeable =
                measurables.measure(
                        ConstraintFactory.create(
                                minWidth,
                                maxWidth,
                                minHeight,
                                maxHeight
                        )
                );

        // Clamping back into the original constraints keeps the reported box at the required size
        // even when the child used the relaxed minimum: child width 40 with minimum 100 gives
        // width 100.
        int width =
                MathUtils.clamp(
                        placeable.width,
                        ConstraintBits.minWidth(constraints),
                        ConstraintBits.maxWidth(constraints)
                );

        int height =
                MathUtils.clamp(
                        placeable.height,
                        ConstraintBits.minHeight(constraints),
                        ConstraintBits.maxHeight(constraints)
                );

        // The block receives this node, the final size and the child's placeable, so placement can
        // position a smaller child within the larger box.
        PlacementBlock placementBlock =
                new PlacementBlock(
                        this,
                        width,
                        placeable,
                        height,
                        scope
                );

        return scope.layout(
                width,
                height,
                EmptyMapping.INSTANCE,
                placementBlock
        );
    }
}
