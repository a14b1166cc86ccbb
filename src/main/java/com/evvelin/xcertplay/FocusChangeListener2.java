/*
 * One focus listener type serving two targets chosen by kind: kind 0 tells a SettingsActivity when
 * a view gains focus, and any other kind commits a StyledEditText's text when it loses focus.
 */
package com.evvelin.xcertplay;

import android.view.View;

public final class FocusChangeListener2 implements View.OnFocusChangeListener {
   public final int kind;
   public final Object target;

   public FocusChangeListener2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (this.kind) {
         case 0:
            // The cast relies on the constructor having been given a target that matches kind; a
            // mismatch throws ClassCastException on the first focus change.
            SettingsActivity activity = (SettingsActivity)this.target;
            if (hasFocus) {
               activity.onFocusGained();
            }
            break;
         default:
            StyledEditText editText = (StyledEditText)this.target;
            if (!hasFocus) {
               editText.applyTextChange();
            }
      }

   }
}
