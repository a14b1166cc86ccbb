package unnamed;

/** Supplies a media source factory, made when first asked for. */
public interface FactorySupplier {
    Object get();
}
