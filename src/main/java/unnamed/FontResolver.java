package unnamed;

import android.graphics.Typeface;
import android.os.Build;

/**
 * Resolves a font family, weight and style (0 upright, 1 italic) to a platform typeface.
 */
public final class FontResolver {
    public final TypefaceResult resolve(FontFamilyRef family, FontWeightValue weight, int style, int synthesis) {
        Typeface base = family != null && family.name != null ? Typeface.create(family.name, Typeface.NORMAL) : Typeface.DEFAULT;
        boolean italic = style == 1;
        if (Build.VERSION.SDK_INT >= 28) {
            return new ImmutableTypefaceResult(Typeface.create(base, weight.weight, italic));
        }
        int platformStyle = (weight.weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        return new ImmutableTypefaceResult(Typeface.create(base, platformStyle));
    }
}
