package unnamed;

import java.math.BigInteger;

/** An EC private scalar with its domain; destroyed marks a key that may no longer be used. */
public final class PrivateKeyParams {
    public final CurveDomain domain;
    public BigInteger scalar;
    public boolean destroyed;

    public PrivateKeyParams(CurveDomain domain) {
        this.domain = domain;
    }
}
