package unnamed;

/** Kind 1 makes a media source factory that needs no data source, by its no-argument constructor. */
public final class ClassFactorySupplier implements FactorySupplier {
    public final int kind;
    public final Class factoryClass;

    public ClassFactorySupplier(int kind, Class factoryClass) {
        this.kind = kind;
        this.factoryClass = factoryClass;
    }

    @Override
    public final Object get() {
        try {
            return this.factoryClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
