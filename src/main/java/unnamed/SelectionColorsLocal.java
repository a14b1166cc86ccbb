package unnamed;

public final class SelectionColorsLocal {
    public static final ProvidableLocal LOCAL = new ProvidableLocal(1, null);
}
