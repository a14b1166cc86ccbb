package unnamed;

import java.math.BigInteger;

/** Scalar multiplication of points of the given order; the scalar is taken mod the order. */
public final class OrderMultiplier {
    public final BigInteger order;

    public OrderMultiplier(BigInteger order) {
        this.order = order;
    }

    public CurvePoint multiply(CurvePoint point, BigInteger k) {
        return new CurvePoint(point.curve, point.point.multiply(k.mod(order)));
    }
}
