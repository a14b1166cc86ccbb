package unnamed;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The QR encoder steps, handed on to ZXing's encoder. Those are package-private there, so they
 * are reached by reflection.
 */
public final class QrEncoder {
    public static final String PACKAGE = "com.google.zxing.qrcode.encoder.";
    public static final Charset defaultCharset = StandardCharsets.ISO_8859_1;
    public static final int[] alphanumericTable = (int[]) field(PACKAGE + "Encoder", null, "ALPHANUMERIC_TABLE");

    public static boolean willFit(int bits, QrVersion version, int ecLevel) throws WriterException {
        return (Boolean) call(PACKAGE + "Encoder", null, "willFit",
                new Class[]{int.class, Version.class, ErrorCorrectionLevel.class}, bits, version.version, level(ecLevel));
    }

    public static void appendBytes(String content, QrMode mode, BitArray bits, Charset charset) throws WriterException {
        call(PACKAGE + "Encoder", null, "appendBytes",
                new Class[]{String.class, Mode.class, com.google.zxing.common.BitArray.class, Charset.class},
                content, mode.mode, bits.bits, charset);
        bits.size = bits.bits.getSize();
    }

    public static boolean isOnlyDoubleByteKanji(String content) throws WriterException {
        return (Boolean) call(PACKAGE + "Encoder", null, "isOnlyDoubleByteKanji", new Class[]{String.class}, content);
    }

    /** Level 1..4 stands for L, M, Q and H. */
    public static ErrorCorrectionLevel level(int ecLevel) {
        return ErrorCorrectionLevel.values()[ecLevel - 1];
    }

    public static Object call(String owner, Object target, String name, Class[] types, Object... args) throws WriterException {
        try {
            Method method = Class.forName(owner).getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof WriterException) {
                throw (WriterException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object field(String owner, Object target, String name) {
        try {
            Field field = Class.forName(owner).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
