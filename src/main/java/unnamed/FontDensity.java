/*
 * Immutable pair of screen density and font scale with value equality.
 */
package unnamed;

public final class FontDensity implements Density {
    public final float density;
    public final float fontScale;

    public FontDensity(float f, float f2) {
        this.density = f;
        this.fontScale = f2;
    }

    @Override
    public final float getFontScale() {
        return this.fontScale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontDensity)) {
            return false;
        }
        FontDensity fontDensity = (FontDensity) obj;
        // Float.compare counts NaN equal to itself and 0.0 different from -0.0, which keeps equals
        // consistent with Float.hashCode.
        return Float.compare(this.density, fontDensity.density) == 0 && Float.compare(this.fontScale, fontDensity.fontScale) == 0;
    }

    @Override
    public final float getDensity() {
        return this.density;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as 31 times the density hash plus the font scale hash, so equal
        // pairs hash alike.
        return Float.hashCode(this.fontScale) + (Float.hashCode(this.density) * 31);
    }

    @Override
    public final String toString() {
        return "DensityImpl(density=" + this.density + ", fontScale=" + this.fontScale + ')';
    }
}
