package unnamed;

/**
 * A damped spring pulling towards finalPosition. naturalFreq is the square root of the
 * stiffness; initialized is cleared whenever the coefficients must be worked out again.
 */
public final class SpringConfig {
    public double naturalFreq = Math.sqrt(1500.0);
    public double dampingRatio = 0.5;
    public boolean initialized;
    public final double finalPosition;
    private double gammaPlus;
    private double gammaMinus;
    private double dampedFreq;

    public SpringConfig(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public final void setDampingRatio(float ratio) {
        if (ratio < 0.0f) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = ratio;
        this.initialized = false;
    }

    private void init() {
        if (initialized) {
            return;
        }
        if (dampingRatio > 1.0) {
            double root = Math.sqrt(dampingRatio * dampingRatio - 1.0);
            gammaPlus = -dampingRatio * naturalFreq + naturalFreq * root;
            gammaMinus = -dampingRatio * naturalFreq - naturalFreq * root;
        } else if (dampingRatio >= 0.0 && dampingRatio < 1.0) {
            dampedFreq = naturalFreq * Math.sqrt(1.0 - dampingRatio * dampingRatio);
        }
        initialized = true;
    }

    /**
     * Advances the spring by deltaMs from value and velocity (units per second); returns the new
     * value and velocity.
     */
    public final float[] step(double value, double velocity, long deltaMs) {
        init();
        double t = deltaMs / 1000.0;
        double x = value - finalPosition;
        double position;
        double speed;
        if (dampingRatio > 1.0) {
            double coeffA = x - (gammaMinus * x - velocity) / (gammaMinus - gammaPlus);
            double coeffB = (gammaMinus * x - velocity) / (gammaMinus - gammaPlus);
            position = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            speed = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (dampingRatio == 1.0) {
            double coeffB = velocity + naturalFreq * x;
            position = (x + coeffB * t) * Math.exp(-naturalFreq * t);
            speed = position * -naturalFreq + coeffB * Math.exp(-naturalFreq * t);
        } else {
            double cosCoeff = x;
            double sinCoeff = (dampingRatio * naturalFreq * x + velocity) / dampedFreq;
            double decay = Math.exp(-dampingRatio * naturalFreq * t);
            position = decay * (cosCoeff * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
            speed = position * -naturalFreq * dampingRatio
                    + decay * (-dampedFreq * cosCoeff * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        }
        return new float[]{(float) (position + finalPosition), (float) speed};
    }

    /** At rest once both the speed and the distance to the final position are below the thresholds. */
    public final boolean isAtEquilibrium(float value, float velocity, float valueThreshold) {
        return Math.abs(velocity) < valueThreshold * 62.5f && Math.abs(value - finalPosition) < valueThreshold;
    }
}
