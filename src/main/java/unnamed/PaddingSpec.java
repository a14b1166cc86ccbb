package unnamed;

/**
 * Padding in dp on the four sides; left and right depend on the layout direction.
 */
public interface PaddingSpec {
    float leftPadding(LayoutDir direction);

    float rightPadding(LayoutDir direction);

    float topPadding();

    float bottomPadding();
}
