package unnamed;

import org.bouncycastle.math.ec.ECCurve;

/** An elliptic curve, BouncyCastle's ECCurve. multiplier is the cached point multiplier. */
public final class CurveImpl {
    public final ECCurve curve;
    public PointMultiplier multiplier;

    public CurveImpl(ECCurve curve) {
        this.curve = curve;
    }

    public int fieldSize() {
        return curve.getFieldSize();
    }

    public boolean isSameCurve(CurveImpl other) {
        return other != null && curve.equals(other.curve);
    }

    public CurvePoint decodePoint(byte[] encoded) {
        return new CurvePoint(this, curve.decodePoint(encoded));
    }

    public PointMultiplier createMultiplier() {
        return new PointMultiplier(curve.getMultiplier());
    }
}
