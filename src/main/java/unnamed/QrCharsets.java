package unnamed;

import com.google.zxing.common.StringUtils;

import java.nio.charset.Charset;

public final class QrCharsets {
    /** Shift_JIS, or null where the runtime lacks it. */
    public static final Charset kanjiCharset = StringUtils.SHIFT_JIS_CHARSET;
}
