package unnamed;

import android.view.WindowInsets;

/**
 * Insets builder from API 29, on the platform builder.
 */
public class InsetsImpl29 extends InsetsImplBase {
    public final WindowInsets.Builder builder;

    public InsetsImpl29() {
        this.builder = new WindowInsets.Builder();
    }

    public InsetsImpl29(WindowInsetsCompat source) {
        super(source);
        WindowInsets insets = source.a();
        this.builder = insets != null ? new WindowInsets.Builder(insets) : new WindowInsets.Builder();
    }

    @Override
    public void setInsets(int typeMask, Insets2 value) {
        if ((typeMask & 15) != 0) {
            builder.setSystemWindowInsets(value.toPlatform());
        }
        if ((typeMask & 16) != 0) {
            builder.setSystemGestureInsets(value.toPlatform());
        }
        if ((typeMask & 32) != 0) {
            builder.setMandatorySystemGestureInsets(value.toPlatform());
        }
        if ((typeMask & 64) != 0) {
            builder.setTappableElementInsets(value.toPlatform());
        }
        insets = builder.build();
    }

    @Override
    public WindowInsetsCompat build() {
        return new WindowInsetsCompat(builder.build());
    }
}
