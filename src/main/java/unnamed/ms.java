package unnamed;

/**
 * The dark theme's fixed colour roles (packed colours), one field per role.
 */
public final class ms {
    public static final long u = 0xFF4F378BL << 32; // primary container
    public static final long g = 0xFFEADDFFL << 32; // on primary container
    public static final long c = 0xFF6750A4L << 32; // inverse primary
    public static final long y = 0xFFCCC2DCL << 32; // secondary
    public static final long j = 0xFF332D41L << 32; // on secondary
    public static final long z = 0xFF4A4458L << 32; // secondary container
    public static final long k = 0xFFE8DEF8L << 32; // on secondary container
    public static final long K = 0xFFEFB8C8L << 32; // tertiary
    public static final long o = 0xFF492532L << 32; // on tertiary
    public static final long L = 0xFF633B48L << 32; // tertiary container
    public static final long p = 0xFFFFD8E4L << 32; // on tertiary container
    public static final long J = 0xFF49454FL << 32; // surface variant
    public static final long n = 0xFFCAC4D0L << 32; // on surface variant
    public static final long d = 0xFFE6E0E9L << 32; // inverse surface
    public static final long b = 0xFF322F35L << 32; // inverse on surface
    public static final long e = 0xFF601410L << 32; // on error
    public static final long a = 0xFF8C1D18L << 32; // error container
    public static final long f = 0xFFF9DEDCL << 32; // on error container
    public static final long s = 0xFF938F99L << 32; // outline
    public static final long t = 0xFF49454FL << 32; // outline variant
    public static final long x = 0xFF000000L << 32; // scrim
    public static final long C = 0xFF3B383EL << 32; // surface bright
    public static final long I = 0xFF211F26L << 32; // surface container
    public static final long D = 0xFF2B2930L << 32; // surface container high
    public static final long E = 0xFF36343BL << 32; // surface container highest
    public static final long F = 0xFF1D1B20L << 32; // surface container low
    public static final long G = 0xFF0F0D13L << 32; // surface container lowest
    public static final long H = 0xFF141218L << 32; // surface dim
    public static final long v = 0xFFEADDFFL << 32; // primary fixed
    public static final long w = 0xFFD0BCFFL << 32; // primary fixed dim
    public static final long h = 0xFF21005DL << 32; // on primary fixed
    public static final long i = 0xFF4F378BL << 32; // on primary fixed variant
    public static final long A = 0xFFE8DEF8L << 32; // secondary fixed
    public static final long B = 0xFFCCC2DCL << 32; // secondary fixed dim
    public static final long l = 0xFF1D192BL << 32; // on secondary fixed
    public static final long m = 0xFF4A4458L << 32; // on secondary fixed variant
    public static final long M = 0xFFFFD8E4L << 32; // tertiary fixed
    public static final long N = 0xFFEFB8C8L << 32; // tertiary fixed dim
    public static final long q = 0xFF31111DL << 32; // on tertiary fixed
    public static final long r = 0xFF633B48L << 32; // on tertiary fixed variant
}
