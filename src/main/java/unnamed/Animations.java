package unnamed;

/**
 * Animation specs; the threshold and the unused arguments have defaults (mask).
 */
public final class Animations {
    public static SpringSpecs springSpec(float dampingRatio, float stiffness, Object visibilityThreshold, int mask) {
        return new SpringSpecs(true, dampingRatio, stiffness, 0);
    }

    public static SpringSpecs tweenSpec(int durationMillis, Object easing, int mask) {
        return new SpringSpecs(false, 1.0F, 0.0F, durationMillis);
    }
}
