/*
 * A single-line EditText that commits text through a transformer: value holds the last committed
 * text. applyTextChange runs when focus is lost and from finishEditing; it passes changed text
 * through transformer and stores the result with setValue. The constructor sets the text size,
 * palette colours, padding, a length filter, and a background that is a ripple when glass is set
 * and a rounded fill otherwise. onMeasure caps the width at 280 dp unless fillWidth is set.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import unnamed.LayoutChangeRelay;
import unnamed.UnaryFunction;

public final class StyledEditText extends EditText {
   /**
    * Change it through setFillWidth, which requests a new layout so onMeasure applies the new
    * width rule.
    */
   public boolean fillWidth;
   public final String contentDescription;
   public final PaletteStyle style;
   public final boolean glass;
   public final UnaryFunction transformer;
   /**
    * Starts empty and is compared with the current text, so text that has not changed does not
    * rerun the transformer.
    */
   public String value;

   public StyledEditText(ContextWrapper wrapper, String contentDescription, PaletteStyle style, boolean glass, int maxLength, UnaryFunction transformer) {
      super(wrapper);
      this.contentDescription = contentDescription;
      this.style = style;
      this.glass = glass;
      this.transformer = transformer;
      this.value = "";
      this.setTextSize(18.0F);
      this.setTextColor(style.accentColor);
      this.setHintTextColor(ColorRole.SECONDARY.resolve(ActivityHolder.palette(wrapper)));
      this.setGravity(8388627);
      this.setSingleLine();
      this.setIncludeFontPadding(false);
      this.setMinHeight(UiHelper.dpToPx(wrapper, 56));
      this.setMinimumHeight(this.getMinHeight());
      this.setPaddingRelative(UiHelper.dpToPx(wrapper, 18), 0, UiHelper.dpToPx(wrapper, 18), 0);
      InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
      // setFilters replaces any existing filters, so the length limit is the only one, cutting
      // typed or pasted text at maxLength characters.
      this.setFilters(new InputFilter[]{lengthFilter});
      this.setInputType(8193);
      this.setImeOptions(268435462);
      Drawable background;
      if (glass) {
         background = UiHelper.createRippleBackground(this, null);
      } else {
         background = UiHelper.roundedBackground(this, style.fillColor, Integer.valueOf(style.borderColor), false);
      }

      this.setBackground(background);
      this.addOnLayoutChangeListener(new LayoutChangeRelay(5, this));
      this.setOnEditorActionListener(new EditorDoneListener(this, wrapper));
      // Kind 1 of FocusChangeListener2 calls applyTextChange when focus leaves, so moving away
      // from the field commits its text.
      this.setOnFocusChangeListener(new FocusChangeListener2(1, this));
   }

   public final void applyTextChange() {
      Editable text = this.getText();
      String current;
      if (text != null) {
         current = text.toString();
      } else {
         current = null;
      }

      // A missing Editable is treated as empty text.
      if (current == null) {
         current = "";
      }

      // Only differing text is transformed; setValue then writes the transformed text back into
      // the field, so what is shown can differ from what was typed.
      if (!current.equals(this.value)) {
         Object transformed = this.transformer.map(current);
         // The cast requires the transformer to return a String, and a null result makes setValue
         // throw NullPointerException.
         this.setValue((String)transformed);
      }

   }

   public final boolean getFillWidth() {
      return this.fillWidth;
   }

   public final boolean getGlass() {
      return this.glass;
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Number maxWidthDp = 280;
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      // Mode 0 is MeasureSpec.UNSPECIFIED: the width becomes the full 280 dp, e.g. 280 × 2.75 +
      // 0.5 gives 770 px. Other modes are capped at that width unless fillWidth is set.
      if (View.MeasureSpec.getMode(widthMeasureSpec) == 0) {
         Context context = this.getContext();
         context.getClass();
         width = (int)(maxWidthDp.floatValue() * context.getResources().getDisplayMetrics().density + 0.5F);
      } else if (!this.fillWidth) {
         Context context = this.getContext();
         context.getClass();
         width = Math.min(width, (int)(maxWidthDp.floatValue() * context.getResources().getDisplayMetrics().density + 0.5F));
      }

      // Always measured EXACTLY, so the field takes the chosen width even when the parent offered
      // AT_MOST.
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightMeasureSpec);
   }

   public final void setFillWidth(boolean fillWidth) {
      this.fillWidth = fillWidth;
      this.requestLayout();
   }

   public final void setValue(String value) {
      value.getClass();
      // The stored value is updated before setText, so stored and shown text match once this
      // returns.
      this.value = value;
      this.setText(value);
      this.setContentDescription(this.contentDescription);
   }

   /** Commits the typed text, as losing focus does. */
   public final void finishEditing() {
      this.applyTextChange();
   }
}
