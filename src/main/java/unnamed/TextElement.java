package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shows a text as a TextView. Colour and size 0 (or unspecified) take the scheme's onBackground
 * colour and the view's default size; maxLines 0 leaves the lines unlimited.
 */
public final class TextElement {
    public static void emit(String text, ComposeModifier modifier, long color, long fontSize, long letterSpacing, long lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, TextStyleSpec style, Composer composer, int changed) {
        TextView view = (TextView) composer.emitView(TextView.class);
        view.setText(text);
        long textColor = color != 0L && color != ColorValue.DEFAULT_COLOR ? color : ((ColorScheme) composer.consume(et.a)).onBackground;
        view.setTextColor((int) (textColor >>> 32));
        if (TextUnit.scaleOf(fontSize) == 4294967296L) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUnit.floatValueOf(fontSize));
        }
        if (maxLines > 0) {
            view.setMaxLines(maxLines);
        }
        if (minLines > 0) {
            view.setMinLines(minLines);
        }
    }
}
