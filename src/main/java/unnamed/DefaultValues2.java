package unnamed;

public abstract class DefaultValues2 {
    /**
     * The shared default TextStyleSpec, held as a static constant.
     */
    public static final TextStyleSpec defaultStyle = TextStyleSpec.DEFAULT;
}
