package unnamed;

public final class ContentColorLocal {
    public static final ProvidableLocal LOCAL = new ProvidableLocal(1, null);
}
