/*
 * Click listener that fills an EditText with a fixed default chosen by kind: "100" for 0, "30" for
 * 1 and "2" otherwise. It then clears any error on the field.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class TextSetClickListener implements View.OnClickListener {
   public final int kind;
   public final EditText field;

   public TextSetClickListener(EditText field, int kind) {
      this.kind = kind;
      this.field = field;
   }

   @Override
   public final void onClick(View view) {
      TextView field = this.field;
      switch (this.kind) {
         case 0:
            field.setText(String.valueOf(100));
            // The new text is a default, so any error message previously set on the field is
            // removed.
            field.setError(null);
            break;
         case 1:
            field.setText("30");
            field.setError(null);
            break;
         default:
            field.setText(String.valueOf(2));
            field.setError(null);
      }

   }
}
