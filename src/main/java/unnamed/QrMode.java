package unnamed;

import com.google.zxing.qrcode.decoder.Mode;

/** QR segment modes, backed by ZXing's Mode. */
public enum QrMode {
    NUMERIC(Mode.NUMERIC), ALPHANUMERIC(Mode.ALPHANUMERIC), BYTE(Mode.BYTE), ECI(Mode.ECI), KANJI(Mode.KANJI),
    FNC1_FIRST_POSITION(Mode.FNC1_FIRST_POSITION);

    public final Mode mode;
    public final int bits;

    QrMode(Mode mode) {
        this.mode = mode;
        this.bits = mode.getBits();
    }

    public int countBits(QrVersion version) {
        return mode.getCharacterCountBits(version.version);
    }
}
