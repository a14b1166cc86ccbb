package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public final class y82 {
    /** The font resource as a typeface. */
    public static Typeface a(Context context, int fontRes) {
        return context.getResources().getFont(fontRes);
    }
}
