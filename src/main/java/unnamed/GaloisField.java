package unnamed;

import com.google.zxing.common.reedsolomon.GenericGF;

/** GF(256) of the QR Reed-Solomon code, with the tables of ZXing's QR_CODE_FIELD_256. */
public final class GaloisField {
    public static final GaloisField qrField = new GaloisField(GenericGF.QR_CODE_FIELD_256);
    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final GaloisPoly zero;

    public GaloisField(GenericGF field) {
        String owner = GenericGF.class.getName();
        this.expTable = (int[]) QrEncoder.field(owner, field, "expTable");
        this.logTable = (int[]) QrEncoder.field(owner, field, "logTable");
        this.size = field.getSize();
        this.generatorBase = field.getGeneratorBase();
        this.zero = new GaloisPoly(this, new int[]{0});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
