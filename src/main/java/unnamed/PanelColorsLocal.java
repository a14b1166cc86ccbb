package unnamed;

public final class PanelColorsLocal {
    public static final ProvidableLocal LOCAL = new ProvidableLocal(1, null);
}
