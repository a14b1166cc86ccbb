package unnamed;

/**
 * Which font faces may be synthesized when missing: bit 1 weight, bit 2 style.
 */
public final class FontSynthesisValue {
    public final int value;

    public FontSynthesisValue(int value) {
        this.value = value;
    }
}
