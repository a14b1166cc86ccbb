package unnamed;

import java.util.Objects;

/**
 * Effects of a composition: work that runs when its key is first composed or changes, not in
 * every pass.
 */
public final class Effects {
    /**
     * Runs effect with the key's first composition and again after each change of key; what the
     * effect returned is disposed before the next run and when the composition forgets it.
     */
    public static void disposable(Object key, UnaryFunction effect, Composer composer) {
        Object remembered = composer.rememberedValue();
        if (remembered instanceof ObserverHolder && Objects.equals(((ObserverHolder) remembered).key, key)) {
            return;
        }
        ObserverHolder holder = new ObserverHolder(key, null);
        composer.updateRememberedValue(holder);
        Action result = (Action) effect.invoke(new sb0());
        holder.onDispose = () -> {
            result.removeEntry();
            return Unit.INSTANCE;
        };
    }

    /** Runs block with the composition's scope when key is first composed and after each change of key. */
    public static void launched(BinaryFunction block, Composer composer, Object key) {
        if (composer.changed(key) | composer.changedInstance(block)) {
            block.invoke(rememberScope(composer), null);
        }
    }

    /** The coroutine scope of the composition, the same one in every pass. */
    public static ResultProvider rememberScope(Composer composer) {
        Object remembered = composer.rememberedValue();
        if (remembered == ComposerEmpty.INSTANCE) {
            remembered = composer.scope;
            composer.updateRememberedValue(remembered);
        }
        return (ResultProvider) remembered;
    }
}
