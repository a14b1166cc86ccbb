package unnamed;

import com.google.zxing.common.ECIEncoderSet;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/** The charsets ZXing's ECIEncoderSet picks for the contents, priority charset first. */
public final class CharsetEncoderSet {
    public final Charset priority;
    public final CharsetEncoder[] encoders;

    public CharsetEncoderSet(String contents, Charset priority) {
        this.priority = priority;
        ECIEncoderSet set = new ECIEncoderSet(contents, priority, -1);
        this.encoders = new CharsetEncoder[set.length()];
        for (int i = 0; i < encoders.length; i++) {
            encoders[i] = set.getCharset(i).newEncoder();
        }
    }
}
