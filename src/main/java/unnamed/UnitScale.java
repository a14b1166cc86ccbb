/*
 * Reports a density and font scale of exactly 1, so scaling by it leaves values unchanged.
 */
package unnamed;

public final class UnitScale implements Density {
    public UnitScale() {
    }

    @Override
    public final float getDensity() {
        return 1.0f;
    }

    @Override
    public final float getFontScale() {
        return 1.0f;
    }

}
