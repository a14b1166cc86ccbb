package unnamed;

public abstract class DefaultValues2 {
    /**
     * The shared default StyleSpec, held as a static constant.
     */
    public static final StyleSpec defaultStyle = StyleSpec.DEFAULT;
}
