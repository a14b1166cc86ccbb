package unnamed;

/**
 * Insets builder from API 30, which sets insets per type.
 */
public class InsetsImpl30 extends InsetsImpl29 {
    public InsetsImpl30() {
    }

    public InsetsImpl30(WindowInsetsCompat source) {
        super(source);
    }

    /** The type bits this API level knows. */
    public int knownTypes() {
        return 0xFF;
    }

    @Override
    public void setInsets(int typeMask, Insets2 value) {
        builder.setInsets(typeMask & knownTypes(), value.toPlatform());
        insets = builder.build();
    }
}
