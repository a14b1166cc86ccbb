package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * The selection of a text field and its clipboard actions: l() the value, h() whether it can be
 * edited, i() whether it has focus, d the field state, g the clipboard and w whether the
 * clipboard holds text.
 */
public final class ay2 {
    public k81 d;
    public ClipboardManager g;
    public final MutableState w = MutableState.mutableStateOf(Boolean.FALSE);
    public boolean editable = true;
    public boolean focused;
    public UnaryFunction onValueChange;

    public final jy2 l() {
        return this.d != null ? this.d.value : new jy2(new zb(""), 0L);
    }

    public final boolean h() {
        return this.editable;
    }

    public final boolean i() {
        return this.focused;
    }

    /** Copies the selected text; cancelSelection collapses the selection to its end afterwards. */
    public final void a(boolean cancelSelection) {
        jy2 value = l();
        if (this.g == null || ez2.c(value.b)) {
            return;
        }
        this.g.setPrimaryClip(ClipData.newPlainText(null, value.a.p.substring(ez2.f(value.b), ez2.e(value.b))));
        if (cancelSelection) {
            int end = ez2.e(value.b);
            update(new jy2(value.a, ((long) end << 32) | end));
        }
    }

    /** Replaces the selection with the clipboard's text. */
    public final void o() {
        jy2 value = l();
        if (this.g == null || !this.g.hasPrimaryClip()) {
            return;
        }
        CharSequence pasted = this.g.getPrimaryClip().getItemAt(0).getText();
        if (pasted != null) {
            replace(value, pasted.toString());
        }
    }

    /** Copies the selected text, then removes it. */
    public final void c() {
        jy2 value = l();
        if (ez2.c(value.b)) {
            return;
        }
        a(false);
        replace(value, "");
    }

    private void replace(jy2 value, String text) {
        int start = ez2.f(value.b);
        String content = value.a.p.substring(0, start) + text + value.a.p.substring(ez2.e(value.b));
        int cursor = start + text.length();
        update(new jy2(new zb(content), ((long) cursor << 32) | cursor));
    }

    private void update(jy2 value) {
        if (this.d != null) {
            this.d.value = value;
        }
        if (this.onValueChange != null) {
            this.onValueChange.invoke(value);
        }
    }
}
