package unnamed;

/**
 * The layer of a layout node made by a measuring modifier node, around the layer it wraps.
 */
public final class ModifierCoordinator {
    public final MeasuringNode modifier;
    public final NodeCoordinator wrapped;

    public ModifierCoordinator(MeasuringNode modifier, NodeCoordinator wrapped) {
        this.modifier = modifier;
        this.wrapped = wrapped;
    }
}
