package unnamed;

import com.evvelin.xcertplay.SpeedometerView;

/**
 * Kind 2 takes the speed samples of a speedometer's sampler and shows each one on the main
 * thread, unless the speedometer was switched off or on again since the sampler started.
 */
public final class IntBoundAction implements UnaryFunction {
    public final SpeedometerView view;
    public final int generation;
    public final int kind;

    public IntBoundAction(SpeedometerView view, int generation, int kind) {
        this.view = view;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object speedKmh) {
        SpeedometerView view = this.view;
        view.handler.post(() -> {
            if (view.generation == this.generation) {
                view.setSpeedKmh((Integer) speedKmh);
            }
        });
        return Unit.INSTANCE;
    }
}
