package unnamed;

/**
 * The intrinsic widths of laid-out text: the narrowest it can be (getFloatValue), the widest it
 * wants (getFloatValueS), and whether a font it uses has loaded since.
 */
public interface IntrinsicsMeasure {
    float getFloatValue();

    float getFloatValueS();

    boolean hasLoadedPage();
}
