package unnamed;

/**
 * Pixels per dp and the font scale of a screen.
 */
public interface Density {
    float getDensity();

    float getFontScale();

    default float toPx(float dp) {
        return dp * getDensity();
    }
}
