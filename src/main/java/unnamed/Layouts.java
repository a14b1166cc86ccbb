package unnamed;

/**
 * Boxes: a layout node whose children lie over each other.
 */
public final class Layouts {
    public static MeasurePolicyImpl boxPolicy(Object alignment, boolean propagateMinConstraints) {
        return new MeasurePolicyImpl(false, 0.0F, alignment);
    }

    /** A box with no content, only its modifier. */
    public static void boxLayout(ComposeModifier modifier, Composer composer, int changed) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode();
        } else {
            composer.useNode();
        }
        NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, boxPolicy(Alignments.TOP_START, false));
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, modifier);
        composer.end(true);
    }
}
