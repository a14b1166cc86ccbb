package unnamed;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.ECPointMap;

/** A point on a CurveImpl, BouncyCastle's ECPoint; x is its raw x coordinate (null at infinity). */
public final class CurvePoint {
    public final CurveImpl curve;
    public final ECPoint point;
    public final ECFieldElement x;

    public CurvePoint(CurveImpl curve, ECPoint point) {
        this.curve = curve;
        this.point = point;
        this.x = point.getXCoord();
    }

    public byte[] encoded(boolean compressed) {
        return point.getEncoded(compressed);
    }

    public CurvePoint normalize() {
        return new CurvePoint(curve, point.normalize());
    }

    public boolean isInfinity() {
        return point.isInfinity();
    }

    public void requireNormalized() {
        if (!point.isNormalized()) {
            throw new IllegalStateException("point not in normal form");
        }
    }

    public CurvePoint negate() {
        return new CurvePoint(curve, point.negate());
    }

    /** Applies a point map (an endomorphism's ECPointMap). */
    public CurvePoint map(Object pointMap) {
        return new CurvePoint(curve, ((ECPointMap) pointMap).map(point));
    }
}
