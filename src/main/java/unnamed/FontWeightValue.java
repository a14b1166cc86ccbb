package unnamed;

/**
 * A font weight, 1 to 1000 (400 normal, 700 bold).
 */
public final class FontWeightValue {
    public static final FontWeightValue DEFAULT = new FontWeightValue(400);
    public final int weight;

    public FontWeightValue(int weight) {
        this.weight = weight;
    }
}
