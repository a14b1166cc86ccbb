package unnamed;

import java.util.List;

/**
 * The key input of a text field: its state (a), selection manager (b), whether it is one line
 * (e), undo history (h), value listener (j) and IME action (k). a(List) applies edits.
 */
public final class fx2 {
    public final k81 a;
    public final ay2 b;
    public final boolean e;
    public final x43 h = new x43();
    public final UnaryFunction j;
    public final int k;

    public fx2(k81 state, ay2 manager, boolean singleLine, UnaryFunction onValueChange, int imeAction) {
        this.a = state;
        this.b = manager;
        this.e = singleLine;
        this.j = onValueChange;
        this.k = imeAction;
    }

    /** Applies the edits (InsertTextOp) to the value, records it for undo and reports it. */
    public final void a(List edits) {
        jy2 value = this.a.value;
        String text = value.a.p;
        long selection = value.b;
        for (Object edit : edits) {
            if (edit instanceof InsertTextOp) {
                String inserted = ((InsertTextOp) edit).text;
                int start = ez2.f(selection);
                text = text.substring(0, start) + inserted + text.substring(ez2.e(selection));
                int cursor = start + inserted.length();
                selection = ((long) cursor << 32) | cursor;
            }
        }
        jy2 changed = new jy2(new zb(text), selection);
        this.h.a(changed);
        this.a.value = changed;
        this.j.invoke(changed);
    }
}
