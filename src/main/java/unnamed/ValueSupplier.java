/*
 * Reads the shared state on each call and returns, depending on mode, the packed point value
 * (modes 0 and 1), whether the number is positive (modes 2 and 3), or the number as a float (every
 * other mode).
 */
package unnamed;

public final class ValueSupplier implements Task {
    public final int mode;
    public final MutableState source;

    public ValueSupplier(MutableState source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        boolean falseValue = false;
        MutableState source = this.source;
        switch (mode) {
            case 0:
                {
                    PackedVec2Alt2 value = (PackedVec2Alt2) source.getValue();
                    long packed = value.packed;
                    return value;
                }
            case 1:
                {
                    Vec2 threshold = VectorDefaults.DEFAULT;
                    PackedVec2Alt2 value = (PackedVec2Alt2) source.getValue();
                    long packed = value.packed;
                    return value;
                }
            case 2:
                // Only a strictly positive value gives true, so 0.0f and negative values give
                // false.
                return ((Number) source.getValue()).floatValue() > 0.0f ? true : falseValue;
            case 3:
                return ((Number) source.getValue()).floatValue() > 0.0f ? true : falseValue;
            case 4:
                return ((Number) source.getValue()).floatValue();
            case 5:
                return ((Number) source.getValue()).floatValue();
            default:
                return ((Number) source.getValue()).floatValue();
        }
    }
}
