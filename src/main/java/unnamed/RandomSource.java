package unnamed;

import java.util.Random;

/** A source of random numbers; DEFAULT is shared. */
public final class RandomSource {
    public static final RandomSource DEFAULT = new RandomSource(new Random());
    public final Random random;

    public RandomSource(Random random) {
        this.random = random;
    }

    public Random generator() {
        return random;
    }
}
