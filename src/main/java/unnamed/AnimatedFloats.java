package unnamed;

/**
 * A float that animates to each new target with spec; the state holds the value of the moment.
 */
public final class AnimatedFloats {
    public static MutableState animateFloat(float target, SpringSpecs spec, String label, Composer composer, int changed) {
        Object remembered = composer.rememberedValue();
        if (remembered == ComposerEmpty.INSTANCE) {
            remembered = new AnimatedValue(target, null, null, 0);
            composer.updateRememberedValue(remembered);
        }
        AnimatedValue animation = (AnimatedValue) remembered;
        animation.animateTo(target, spec);
        return animation.internalState;
    }
}
