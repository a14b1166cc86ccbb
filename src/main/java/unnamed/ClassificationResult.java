package unnamed;

import android.view.textclassifier.TextClassification;
import java.util.ArrayList;

/**
 * A finished classification of the text in range (start high, end low) and the icons of its
 * actions.
 */
public final class ClassificationResult {
    public final String text;
    public final long range;
    public final TextClassification classification;
    public final ArrayList icons;

    public ClassificationResult(String text, long range, TextClassification classification, ArrayList icons) {
        this.text = text;
        this.range = range;
        this.classification = classification;
        this.icons = icons;
    }
}
