package unnamed;

/**
 * Draws a layout node onto the canvas its coordinator holds.
 */
public final class DrawBlock implements Task {
    public final LayoutCoordinator coordinator;

    public DrawBlock(LayoutCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final Object invoke() {
        this.coordinator.layoutNode.draw(this.coordinator.canvas.getNativeCanvas());
        return Unit.INSTANCE;
    }
}
