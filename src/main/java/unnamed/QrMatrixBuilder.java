package unnamed;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/** Lays out the QR matrix through ZXing's MatrixUtil. */
public final class QrMatrixBuilder {
    public static void buildMatrix(BitArray data, int ecLevel, QrVersion version, int maskPattern, ByteMatrix matrix)
            throws WriterException {
        QrEncoder.call(QrEncoder.PACKAGE + "MatrixUtil", null, "buildMatrix",
                new Class[]{com.google.zxing.common.BitArray.class, ErrorCorrectionLevel.class, Version.class, int.class,
                        com.google.zxing.qrcode.encoder.ByteMatrix.class},
                data.bits, QrEncoder.level(ecLevel), version.version, maskPattern, matrix.matrix);
    }
}
