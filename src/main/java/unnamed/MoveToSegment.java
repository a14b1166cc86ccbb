/*
 * A path segment that moves to a point. It passes tag 3 to the superclass, and its equality, hash
 * and text all come from its two float coordinates.
 */
package unnamed;

public final class MoveToSegment extends PathSegment
{
    public final float posX;
    public final float posY;

    public MoveToSegment(float x, float y)
    {
        super(3);
        this.posX = x;
        this.posY = y;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof MoveToSegment))
        {
            return false;
        }
        MoveToSegment moveTo = (MoveToSegment) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode, so equal segments hash alike.
        return Float.compare(this.posX, moveTo.posX) == 0 && Float.compare(this.posY, moveTo.posY) == 0;
    }

    @Override
    public final int hashCode()
    {
        return Float.hashCode(this.posY) + Float.hashCode(this.posX) * 31;
    }

    @Override
    public final String toString()
    {
        return "MoveTo(x=" + this.posX + ", y=" + this.posY + ")";
    }
}
