package unnamed;

/**
 * A font family by its system name (null for the default family).
 */
public final class FontFamilyRef {
    public final String name;

    public FontFamilyRef(String name) {
        this.name = name;
    }
}
