/*
 * Holds an overscroll glow colour and a padding, both fixed by the constructor to one colour and
 * all-zero padding. Equality needs the exact same class plus an equal colour and padding, and the
 * hash combines the same two values.
 */
package unnamed;

public final class OverscrollConfig
{
    public final long glowColor;
    public final qu1 drawPadding;

    public OverscrollConfig()
    {
        long c = PaintUtils.color(4284900966L);
        qu1 edgePadding = new qu1(0.0F, 0.0F, 0.0F, 0.0F);
        this.glowColor = c;
        this.drawPadding = edgePadding;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this != other)
        {
            Class c = null;
            // A null argument leaves c null, so the class check fails and equals returns false.
            if (other != null)
            {
                c = other.getClass();
            }
            if (OverscrollConfig.class.equals(c))
            {
                OverscrollConfig overscrollConfig = (OverscrollConfig) other;
                int marker = ColorValue.marker;
                if (ColorEquality.isEqual(this.glowColor, overscrollConfig.glowColor) && this.drawPadding.equals(overscrollConfig.drawPadding))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        int marker = ColorValue.marker;
        // Computed as 31 × hash(glowColor) + hash(drawPadding), from the same fields equals
        // compares.
        return this.drawPadding.hashCode() + Long.hashCode(this.glowColor) * 31;
    }

    @Override
    public final String toString()
    {
        return "OverscrollConfiguration(glowColor=" + ColorValue.formatColor(this.glowColor) + ", drawPadding=" + this.drawPadding + ")";
    }
}
