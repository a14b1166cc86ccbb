package unnamed;

/**
 * A font style: value 0 upright, 1 italic.
 */
public final class FontStyleValue {
    public final int value;

    public FontStyleValue(int value) {
        this.value = value;
    }
}
