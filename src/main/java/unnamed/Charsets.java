package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets the code names.
 */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset US_ASCII = StandardCharsets.US_ASCII;
    // Other names callers use for UTF-8.
    public static final Charset DEFAULT = UTF_8;
    public static final Charset DEFAULT_CHARSET = UTF_8;
    public static final Charset DISPLAY_CHARSET = UTF_8;
    public static final Charset CHARSET = UTF_8;
    public static final Charset a = UTF_8;

    private Charsets() {
    }
}
