package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * An outlined text field: its label content above an edit field. Typing hands the new text to
 * onValueChange; the field shows value, so the text changes only through the caller's state.
 */
public final class TextFields {
    public static void outlined(String value, UnaryFunction onValueChange, ComposeModifier modifier, boolean enabled, Object textStyle,
                                Object label, Object placeholder, Object leadingIcon, Object trailingIcon, boolean singleLine,
                                int maxLines, int minLines, Object visualTransformation, Object keyboardOptions,
                                Composer composer, int changed) {
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode();
        } else {
            composer.useNode();
        }
        NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, new MeasurePolicyImpl(true, 4.0F, null));
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, modifier);
        if (label != null) {
            ComposableContent.call(label, composer, 0);
        }
        Field field = (Field) composer.emitView(Field.class);
        field.onValueChange = onValueChange;
        if (!value.contentEquals(field.getText())) {
            field.setText(value);
            field.setSelection(value.length());
        }
        field.setEnabled(enabled);
        if (field.singleLine != singleLine) {
            field.singleLine = singleLine;
            field.setSingleLine(singleLine);
        }
        ColorScheme colors = (ColorScheme) composer.consume(et.a);
        field.setTextColor((int) (colors.onSurface >>> 32));
        LayoutNode.applyModifier(field, SizeMods.FILL_WIDTH);
        composer.end(true);
    }

    /** The edit field; it reports every change of its text to the latest onValueChange. */
    public static final class Field extends EditText implements TextWatcher {
        public UnaryFunction onValueChange;
        public boolean singleLine;

        public Field(Context context) {
            super(context);
            addTextChangedListener(this);
        }

        @Override
        public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable text) {
            if (this.onValueChange != null) {
                this.onValueChange.invoke(text.toString());
            }
        }
    }
}
