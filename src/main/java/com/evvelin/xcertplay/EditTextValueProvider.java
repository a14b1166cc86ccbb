/*
 * Supplies the current text of a StyledEditText as a String each time it is invoked. Every kind
 * branch reads the field the same way, so kind does not change the result.
 */
package com.evvelin.xcertplay;

import android.text.Editable;

import unnamed.Task;

public final class EditTextValueProvider implements Task {
   public final int kind;
   public final StyledEditText field;

   public EditTextValueProvider(StyledEditText field, int kind) {
      this.kind = kind;
      this.field = field;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            Editable firstText = this.field.getText();
            String firstValue;
            // A null Editable yields null rather than an empty string, so callers see either.
            if (firstText != null) {
               firstValue = firstText.toString();
            } else {
               firstValue = null;
            }

            return firstValue;
         case 1:
            Editable secondText = this.field.getText();
            String secondValue;
            if (secondText != null) {
               secondValue = secondText.toString();
            } else {
               secondValue = null;
            }

            return secondValue;
         default:
            Editable otherText = this.field.getText();
            String otherValue;
            if (otherText != null) {
               otherValue = otherText.toString();
            } else {
               otherValue = null;
            }

            return otherValue;
      }
   }
}
