package unnamed;

/**
 * A coroutine scope of a composition effect, cancelled when the effect leaves.
 */
public interface EffectScope {
    void cancel();
}
