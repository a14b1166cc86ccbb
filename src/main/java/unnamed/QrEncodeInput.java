package unnamed;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

import java.nio.charset.Charset;

/** Input of the compact QR encoding, segmented by ZXing's MinimalEncoder. */
public final class QrEncodeInput {
    public Object contents;
    public boolean gs1;
    public Object encoderSet;
    public int ecLevel;

    /** Size 1, 2 or 3: the largest version of the small, medium or large class. */
    public static QrVersion versionForSize(int size) throws WriterException {
        try {
            Class sizes = Class.forName(QrEncoder.PACKAGE + "MinimalEncoder$VersionSize");
            Version version = (Version) QrEncoder.call(QrEncoder.PACKAGE + "MinimalEncoder", null, "getVersion",
                    new Class[]{sizes}, sizes.getEnumConstants()[size - 1]);
            return QrVersion.forNumber(version.getVersionNumber());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public QrSegmentSet encode(QrVersion version) throws WriterException {
        try {
            java.lang.reflect.Constructor constructor = Class.forName(QrEncoder.PACKAGE + "MinimalEncoder")
                    .getDeclaredConstructor(String.class, Charset.class, boolean.class, ErrorCorrectionLevel.class);
            constructor.setAccessible(true);
            Object encoder = constructor.newInstance(contents, ((CharsetEncoderSet) encoderSet).priority, gs1,
                    QrEncoder.level(ecLevel));
            Object result = QrEncoder.call(QrEncoder.PACKAGE + "MinimalEncoder", encoder, "encodeSpecificVersion",
                    new Class[]{Version.class}, version.version);
            return new QrSegmentSet(this, result);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
