package unnamed;

public final class IndicationLocal {
    public static final ProvidableLocal LOCAL = new ProvidableLocal(1, null);
}
