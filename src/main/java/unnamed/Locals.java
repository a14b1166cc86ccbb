package unnamed;

/**
 * The local that nodes read with currentValueOf.
 */
public final class Locals {
    public static final ProvidableLocal key = new ProvidableLocal(1, null);
}
