package unnamed;

import java.util.List;

/**
 * The intrinsic width of all paragraphs of a text: kind 0 the largest minimum width, kind 1 the
 * largest maximum width.
 */
public final class IntrinsicWidthProvider implements Task {
    public final StateHolder holder;
    public final int kind;

    public IntrinsicWidthProvider(StateHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        List paragraphs = (List) this.holder.payload;
        float width = 0.0F;
        for (int i = 0; i < paragraphs.size(); i++) {
            ParagraphInfo info = (ParagraphInfo) paragraphs.get(i);
            float paragraphWidth = this.kind == 0 ? info.paragraph.getMinIntrinsicWidth() : info.paragraph.getMaxIntrinsicWidth();
            width = Math.max(width, paragraphWidth);
        }
        return width;
    }
}
