/*
 * Draws a clickable, focusable circular colour swatch as the view's background and measures it as
 * a square of fixed density-scaled size.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class SwatchButton extends View {
   public final int sizeDp = 44;
   public final CircleBadgeDrawable swatch;

   /**
    * The sizeDp argument only sizes the drawable; measuring always uses the sizeDp field, which is
    * 44.
    */
   public SwatchButton(Context context, int sizeDp, int initialColor) {
      super(context);
      CircleBadgeDrawable drawable = new CircleBadgeDrawable(context, sizeDp);
      drawable.setTint(initialColor);
      this.swatch = drawable;
      this.setBackground(this.swatch);
      this.setClickable(true);
      this.setFocusable(true);
   }

   public final CircleBadgeDrawable getSwatch() {
      return this.swatch;
   }

   @Override
   public CharSequence getAccessibilityClassName() {
      // Accessibility services announce the swatch as a button.
      return (CharSequence)"android.widget.Button";
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      DisplayMetrics metrics = this.getResources().getDisplayMetrics();
      // Converts dp to pixels with rounding; at density 1.33, 44 dp is 58.52, plus 0.5 truncates
      // to 59.
      int sizePx = (int)((float)this.sizeDp * metrics.density + 0.5F);
      // resolveSize lets an exact or at-most size from the parent override the preferred size.
      this.setMeasuredDimension(resolveSize(sizePx, widthMeasureSpec), resolveSize(sizePx, heightMeasureSpec));
   }
}
