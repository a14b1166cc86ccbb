package unnamed;

/**
 * Kind 2 draws the part of a snapshot that lies behind the view: the view's offset in the
 * snapshot (x in the high, y in the low 32 bits) is the top left corner of what is drawn.
 */
public final class ImageShiftLambda implements UnaryFunction {
    public final ImageHandle image;
    public final long shift;
    public final int kind;

    public ImageShiftLambda(ImageHandle image, long shift, int kind) {
        this.image = image;
        this.shift = shift;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object drawScope) {
        DrawCanvas scope = (DrawCanvas) drawScope;
        long size = scope.size();
        int width = (int) Float.intBitsToFloat((int) (size >> 32));
        int height = (int) Float.intBitsToFloat((int) size);
        long intSize = ((long) width << 32) | (height & 0xFFFFFFFFL);
        DrawCanvas.n0(scope, this.image, this.shift, intSize, intSize, 1.0F, null, 3, 32);
        return Unit.INSTANCE;
    }
}
