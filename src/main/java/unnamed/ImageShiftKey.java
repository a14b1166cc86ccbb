package unnamed;

/**
 * The key of a group drawn from one image at one shift.
 */
public final class ImageShiftKey {
    public final Object image;
    public final Object shift;

    public ImageShiftKey(Object image, Object shift) {
        this.image = image;
        this.shift = shift;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ImageShiftKey && ContentEquality.areEqual(((ImageShiftKey) other).image, this.image)
                && ContentEquality.areEqual(((ImageShiftKey) other).shift, this.shift);
    }

    @Override
    public final int hashCode() {
        return (this.image == null ? 0 : this.image.hashCode()) * 31 + (this.shift == null ? 0 : this.shift.hashCode());
    }
}
