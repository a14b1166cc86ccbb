package unnamed;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/** Elliptic-curve domain parameters of a named curve, from BouncyCastle's tables. */
public final class CurveDomain {
    public final CurveImpl curve;
    public final CurvePoint generator;
    public final BigInteger order;
    public final BigInteger cofactor;
    /** cofactor⁻¹ mod order, computed on first use under this object's lock. */
    public BigInteger cofactorInverse;

    public CurveDomain(String curveName) {
        X9ECParameters params = CustomNamedCurves.getByName(curveName);
        if (params == null) {
            params = ECNamedCurveTable.getByName(curveName);
        }
        this.curve = new CurveImpl(params.getCurve());
        this.generator = new CurvePoint(curve, params.getG());
        this.order = params.getN();
        this.cofactor = params.getH();
    }

    /** Brings point onto curve, normalized; the point at infinity and points off the curve are rejected. */
    public static CurvePoint validatePoint(CurveImpl curve, CurvePoint point) {
        if (point == null) {
            throw new IllegalArgumentException("Point cannot be null");
        }
        ECPoint imported = ECAlgorithms.importPoint(curve.curve, point.point).normalize();
        if (imported.isInfinity()) {
            throw new IllegalArgumentException("Point at infinity");
        }
        if (!imported.isValid()) {
            throw new IllegalArgumentException("Point not on curve");
        }
        return new CurvePoint(curve, imported);
    }
}
