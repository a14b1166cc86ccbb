package unnamed;

/**
 * Sets a property of the layout node that the composer has open. Only the measure policy and the
 * modifier change what the view shows.
 */
public final class NodeUpdater {
    public static void set(CompositeKeySetter setter, Composer composer, Object value) {
        LayoutNode node = (LayoutNode) composer.parentView;
        if (setter.what == 0) {
            node.setPolicy((MeasurePolicyImpl) value);
        } else if (setter.what == 3) {
            node.setModifier((ComposeModifier) value);
        }
    }

    /** Nothing is pending once set has run. */
    public static void reconcile(Composer composer) {
    }
}
