package unnamed;

import android.graphics.drawable.Drawable;
import android.view.textclassifier.TextClassification;

/**
 * A context-menu entry from a text classification: index c picks its action (-1 the
 * classification itself), d is its icon.
 */
public final class ClassificationMenuItem implements xv2 {
    public final Object a;
    public final TextClassification b;
    public final int c;
    public final Drawable d;

    public ClassificationMenuItem(Object context, TextClassification classification, int index, Drawable icon) {
        this.a = context;
        this.b = classification;
        this.c = index;
        this.d = icon;
    }
}
