package unnamed;

public final class ShapeLocal {
    public static final ProvidableLocal LOCAL = new ProvidableLocal(1, null);
}
