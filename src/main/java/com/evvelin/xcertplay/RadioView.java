/*
 * A radio-button-like color swatch: a filled circle in one color, with a ring whose opacity,
 * stroke width and radius show whether it is chosen. setChosen stores the flag, mirrors it into
 * the View selected state and redraws. For accessibility the view reports itself as a checkable
 * RadioButton whose checked state is the same flag.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import unnamed.MathUtils;

public final class RadioView extends View {
   public boolean chosen;
   public final int color;
   public final int strokeColor;
   public final float density;
   public final Paint fillPaint;
   public final Paint strokePaint;

   public RadioView(ContextThemeWrapper context, int color, int strokeColor) {
      super(context);
      this.color = color;
      this.strokeColor = strokeColor;
      this.density = context.getResources().getDisplayMetrics().density;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives smooth circle edges; the stroke paint's color
      // and width are set on each draw.
      Paint fill = new Paint(1);
      fill.setColor(color);
      this.fillPaint = fill;
      Paint stroke = new Paint(1);
      stroke.setStyle(Paint.Style.STROKE);
      this.strokePaint = stroke;
      this.setClickable(true);
      this.setFocusable(true);
      // The minimum height is 56dp, converted to pixels with the display density.
      this.setMinimumHeight((int) (56.0F * this.density));
   }

   @Override
   public CharSequence getAccessibilityClassName() {
      return "android.widget.RadioButton";
   }

   public final boolean getChosen() {
      return this.chosen;
   }

   public final int getColor() {
      return this.color;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      canvas.getClass();
      float centerX = (float) this.getWidth() / 2.0F;
      float centerY = (float) this.getHeight() / 2.0F;
      float density = this.density;
      // The fill radius is half the smaller of 44dp and the view's shorter side, minus 3dp left
      // for the ring; for example, density 2 and a 200×112 px view give min(88, 112)/2 − 6 = 38
      // px.
      float radius = Math.min(44.0F * density, Math.min((float) this.getWidth(), (float) this.getHeight())) / 2.0F - density * 1.5F * 2.0F;
      canvas.drawCircle(centerX, centerY, radius, this.fillPaint);

      // The ring is fully opaque when chosen and faded otherwise.
      float alpha = MathUtils.clamp(this.chosen ? 1.0F : 0.45F, 0.0F, 1.0F);
      // The alpha goes into the top byte over the stroke color's RGB: 0.45 gives (int)(114.75 +
      // 0.5) = 115, and a chosen view gives 255.
      int ringColor = (int) (alpha * 255.0F + 0.5F) << 24 | 0xffffff & this.strokeColor;
      Paint strokePaint = this.strokePaint;
      strokePaint.setColor(ringColor);
      strokePaint.setStrokeWidth((this.chosen ? 3.0F : 1.5F) * density);

      float ringRadius;
      // A chosen ring moves out by 2.25dp so its 3dp stroke clears the fill; for example, density
      // 2 and radius 38 give a ring radius of 42.5.
      if (this.chosen) {
         ringRadius = radius + density * 1.5F * 1.5F;
      } else {
         ringRadius = radius;
      }

      canvas.drawCircle(centerX, centerY, ringRadius, strokePaint);
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      info.getClass();
      super.onInitializeAccessibilityNodeInfo(info);
      info.setCheckable(true);
      info.setChecked(this.chosen);
   }

   /**
    * onDraw and the accessibility info both read this flag, so a redraw is requested after it
    * changes.
    */
   public final void setChosen(boolean chosen) {
      this.chosen = chosen;
      this.setSelected(chosen);
      this.invalidate();
   }
}
