package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Reads insets by type mask from platform insets, and builds new insets. Type bits: 1 status
 * bars, 2 navigation bars, 4 caption bar, 8 IME, 16 system gestures, 32 mandatory system
 * gestures, 64 tappable element, 128 display cutout, 512 system overlays. Builders per API
 * level extend InsetsImplBase.
 */
public class InsetsImpl {
    public WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public Insets2 getInsets(int typeMask) {
        WindowInsets insets = this.insets;
        if (insets == null) {
            return Insets2.NONE;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // System overlays (512) exist from API 34; lower levels reject the bit.
            int known = Build.VERSION.SDK_INT >= 34 ? 0x3FF : 0xFF;
            return Insets2.of(insets.getInsets(typeMask & known));
        }
        Insets2 result = Insets2.NONE;
        if ((typeMask & 15) != 0) {
            result = Insets2.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        if ((typeMask & 16) != 0 && Build.VERSION.SDK_INT >= 29) {
            result = Insets2.combine(result, Insets2.of(insets.getSystemGestureInsets()));
        }
        if ((typeMask & 32) != 0 && Build.VERSION.SDK_INT >= 29) {
            result = Insets2.combine(result, Insets2.of(insets.getMandatorySystemGestureInsets()));
        }
        if ((typeMask & 64) != 0 && Build.VERSION.SDK_INT >= 29) {
            result = Insets2.combine(result, Insets2.of(insets.getTappableElementInsets()));
        }
        if ((typeMask & 128) != 0 && Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                result = Insets2.combine(result, Insets2.of(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()));
            }
        }
        return result;
    }

    /** Sets the insets of the types in typeMask on the insets being built. */
    public void setInsets(int typeMask, Insets2 value) {
        if ((typeMask & 15) != 0 && insets != null) {
            insets = insets.replaceSystemWindowInsets(new Rect(value.left, value.top, value.right, value.bottom));
        }
    }

    public WindowInsetsCompat build() {
        return new WindowInsetsCompat(insets);
    }
}
