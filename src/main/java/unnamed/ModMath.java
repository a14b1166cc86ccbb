package unnamed;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

public final class ModMath {
    public static final BigInteger ZERO = BigIntegers.ZERO;

    /** x⁻¹ mod m for an odd modulus m. */
    public static BigInteger inverse(BigInteger m, BigInteger x) {
        return BigIntegers.modOddInverse(m, x);
    }
}
