package unnamed;

import com.google.zxing.WriterException;

/** Mask penalty rule 1 (runs of five or more same-colour modules), from ZXing's MaskUtil. */
public final class MaskScorer {
    public static int penaltyRule1(ByteMatrix matrix, boolean horizontal) throws WriterException {
        return (Integer) QrEncoder.call(QrEncoder.PACKAGE + "MaskUtil", null, "applyMaskPenaltyRule1Internal",
                new Class[]{com.google.zxing.qrcode.encoder.ByteMatrix.class, boolean.class}, matrix.matrix, horizontal);
    }
}
