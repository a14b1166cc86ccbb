package unnamed;

import android.text.Layout;
import java.util.Collections;
import java.util.List;

/**
 * The text (g) and selection (f, start high, end low) of a field while a key command moves the
 * cursor; h is the value it started from, c the text layout, i the layout in the field's box and
 * e the position kept for vertical moves.
 */
public final class jx2 {
    public final xy2 c;
    public final dz2 e;
    public long f;
    public final zb g;
    public final jy2 h;
    public final yy2 i;

    public jx2(jy2 value, yy2 layout, dz2 state) {
        this.h = value;
        this.g = value.a;
        this.f = value.b;
        this.i = layout;
        this.c = layout != null ? layout.a : null;
        this.e = state;
    }

    private int end() {
        return (int) this.f;
    }

    /** Whether the text at the cursor runs left to right. */
    public final boolean f() {
        return this.c == null || this.c.b.lines.layout.getParagraphDirection(this.c.b.lines.lineOf(end())) == Layout.DIR_LEFT_TO_RIGHT;
    }

    public final Integer d() {
        return EditSession.word(this.g.p, end(), true);
    }

    public final Integer e() {
        return EditSession.word(this.g.p, end(), false);
    }

    public final void i() {
        int offset = EditSession.step(this.g.p, end(), !f());
        q(offset, offset);
    }

    public final void m() {
        int offset = EditSession.step(this.g.p, end(), f());
        q(offset, offset);
    }

    public final void j() {
        int offset = EditSession.paragraphEnd(this.g.p, Math.min(end() + 1, this.g.p.length()));
        q(offset, offset);
    }

    public final void l() {
        int offset = end() == 0 ? 0 : this.g.p.lastIndexOf('\n', end() - 2) + 1;
        q(offset, offset);
    }

    public final void o() {
        int offset = this.c != null ? this.c.b.lines.layout.getLineStart(this.c.b.lines.lineOf(end()))
                : this.g.p.lastIndexOf('\n', end() - 1) + 1;
        q(offset, offset);
    }

    public final void n() {
        int offset = this.c != null ? this.c.b.lines.layout.getLineEnd(this.c.b.lines.lineOf(end()))
                : EditSession.paragraphEnd(this.g.p, end());
        q(offset, offset);
    }

    /** The offset the given number of lines up (negative) or down, at the kept horizontal position. */
    public final int g(xy2 layout, int lines) {
        Layout text = layout.b.lines.layout;
        int line = text.getLineForOffset(end()) + lines;
        if (this.e.a == null) {
            this.e.a = text.getPrimaryHorizontal(end());
        }
        if (line < 0) {
            return 0;
        }
        if (line >= text.getLineCount()) {
            return this.g.p.length();
        }
        return text.getOffsetForHorizontal(line, this.e.a);
    }

    /** The offset the given number of box heights up or down. */
    public final int h(yy2 layout, int pages) {
        Layout text = layout.a.b.lines.layout;
        int line = text.getLineForOffset(end());
        float height = (int) layout.a.c;
        float lineHeight = text.getLineBottom(line) - text.getLineTop(line);
        return g(layout.a, pages * Math.max(1, (int) (height / Math.max(lineHeight, 1.0F))));
    }

    /** Keeps the start where the command began, so the move extends the selection. */
    public final void p() {
        this.f = (this.h.b & 0xFFFFFFFF00000000L) | (this.f & 0xFFFFFFFFL);
    }

    public final void q(int start, int end) {
        this.f = ((long) start << 32) | (end & 0xFFFFFFFFL);
    }

    /** The edits of a delete: the selection when there is one, else what delete gives for this cursor. */
    public final List a(UnaryFunction delete) {
        if (!ez2.c(this.f)) {
            return Collections.singletonList(new InsertTextOp("", 1));
        }
        Object edit = delete.invoke(this);
        return edit == null ? null : Collections.singletonList(edit);
    }
}
