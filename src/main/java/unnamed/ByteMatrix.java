package unnamed;

/** QR module matrix, kept in ZXing's ByteMatrix; cells is its row array. */
public final class ByteMatrix {
    public final com.google.zxing.qrcode.encoder.ByteMatrix matrix;
    public final int width;
    public final int height;
    public final byte[][] cells;

    public ByteMatrix(int width, int height) {
        this.matrix = new com.google.zxing.qrcode.encoder.ByteMatrix(width, height);
        this.width = width;
        this.height = height;
        this.cells = matrix.getArray();
    }

    public byte get(int x, int y) {
        return matrix.get(x, y);
    }
}
