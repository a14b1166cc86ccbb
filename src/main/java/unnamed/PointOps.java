package unnamed;

import org.bouncycastle.math.ec.ECAlgorithms;

import java.math.BigInteger;

public final class PointOps {
    /** k·P by plain double-and-add, as used to clear a cofactor. */
    public static CurvePoint scale(CurvePoint point, BigInteger k) {
        return new CurvePoint(point.curve, ECAlgorithms.referenceMultiply(point.point, k));
    }
}
