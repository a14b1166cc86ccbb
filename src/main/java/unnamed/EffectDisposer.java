package unnamed;

/** Undoes what an effect set up when the effect leaves the composition. */
public interface EffectDisposer {
    void dispose();
}
