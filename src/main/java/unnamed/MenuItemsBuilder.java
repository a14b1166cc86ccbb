package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Adds the standard entries of a text field's context menu: cut, copy, paste and select all,
 * each only when it applies.
 */
public final class MenuItemsBuilder {
    public final TextFieldState state;
    public final ResultProvider scope;
    public final Context context;

    public MenuItemsBuilder(TextFieldState state, ResultProvider scope, Context context, int mask) {
        this.state = state;
        this.scope = scope;
        this.context = context;
    }

    public final void addItems(MenuBuilder builder) {
        TextValue value = this.state.textValue();
        int start = Math.min((int) (value.selection >> 32), (int) value.selection);
        int end = Math.max((int) (value.selection >> 32), (int) value.selection);
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        String selected = value.text.substring(start, end);
        if (start != end && this.state.isEditable()) {
            add(builder, android.R.string.cut, android.R.attr.actionModeCutDrawable, () -> {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, selected));
                return this.state.apply(value, Collections2.listOf(new Object[]{new InsertTextOp("", 1)}));
            });
        }
        if (start != end) {
            add(builder, android.R.string.copy, android.R.attr.actionModeCopyDrawable, () -> {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, selected));
                return Unit.INSTANCE;
            });
        }
        if (this.state.isEditable() && clipboard.hasPrimaryClip()) {
            add(builder, android.R.string.paste, android.R.attr.actionModePasteDrawable, () -> {
                CharSequence pasted = clipboard.getPrimaryClip().getItemAt(0).coerceToText(this.context);
                return this.state.apply(value, Collections2.listOf(new Object[]{new InsertTextOp(pasted.toString(), 1)}));
            });
        }
        if (end - start != value.text.length()) {
            add(builder, android.R.string.selectAll, android.R.attr.actionModeSelectAllDrawable, () -> {
                this.state.value = TextValue.copy(value, value.text, value.text.length() & 0xFFFFFFFFL, 4);
                return Unit.INSTANCE;
            });
        }
    }

    private void add(MenuBuilder builder, int title, int icon, Task action) {
        builder.items.add(new fw2(title, this.context.getString(title), icon, action));
    }
}
