package unnamed;

import org.bouncycastle.math.ec.ECMultiplier;

import java.math.BigInteger;

/** Scalar multiplication with a curve's BouncyCastle multiplier. */
public final class PointMultiplier {
    public final ECMultiplier multiplier;

    public PointMultiplier(ECMultiplier multiplier) {
        this.multiplier = multiplier;
    }

    public CurvePoint multiply(CurvePoint point, BigInteger k) {
        return new CurvePoint(point.curve, multiplier.multiply(point.point, k));
    }
}
