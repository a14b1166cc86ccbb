package unnamed;

/**
 * Zero-argument task whose kind picks the result: kinds 0 to 2 resolve the stored Class through
 * ComponentLookup with the factory, and any other kind wraps the factory and the holder's primary
 * registry in a ScopedComponent.
 */
public final class SupplierAdapter implements Task {
	public final Object value;
	public final Provider factory;
    public final int kind;

    public SupplierAdapter(Object value, Provider factory, int kind) {
        this.kind = kind;
        this.value = value;
        this.factory = factory;
    }

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return ComponentLookup.resolve((Class) this.value, this.factory);
			case 1:
				return ComponentLookup.resolve((Class) this.value, this.factory);
			case 2:
				return ComponentLookup.resolve((Class) this.value, this.factory);
			default:
				// Here value must be a StateHolder whose primary field holds a ComponentRegistry.
				StateHolder provider = (StateHolder) this.value;
				return new ScopedComponent(this.factory, (ComponentRegistry) provider.primary);
		}
	}
}
