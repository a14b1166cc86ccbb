/*
 * A button whose text, when it contains a " · " separator, is shown as a label followed by a
 * colored detail part with an end icon, and otherwise as plain centered text. setText builds the
 * color spans and chooses the icon from disclosureStyle. onDraw shifts a single line of text so
 * that it sits at the vertical middle of the padded area. labelTransform can rewrite the label
 * part before display, and plainMode turns the split off.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

public final class DisclosureButton extends Button {
   public final int primaryColor;
   public final int secondaryColor;
   public boolean plainMode;
   public boolean ready;
   public final Rect textBounds;
   public boolean disclosureStyle;
   /**
    * The shift used when centerVertically is false.
    */
   public float textOffsetY;
   public boolean centerVertically;
   public UnaryFunction labelTransform;
   public ToneColors style;

   /**
    * Vertical centering is on by default.
    */
   public DisclosureButton(int pri, int sec, SettingsActivity ctx) {
      super(ctx);
      this.primaryColor = pri;
      this.secondaryColor = sec;
      this.centerVertically = true;
      this.textBounds = new Rect();
   }

   public final float measureTextOffset() {
      Set stateSet = SettingsActivity.STATE_SET;
      CharSequence text = this.getText();
      // The offset comes from UiHelper.computeBaselineOffset, using the current text, the reusable
      // textBounds rect and the current baseline.
      return UiHelper.computeBaselineOffset(this, text, this.textBounds, this.getBaseline());
   }

   @Override
   public final void onDraw(Canvas canvas) {
      float offset = this.textOffsetY;
      if (this.centerVertically) {
         // Center a single line of text vertically and move the compound drawables along with it.
         Layout layout = this.getLayout();
         // No shift is applied when there is no layout yet, when there is more than one line, or
         // when there is no baseline.
         if (layout == null || layout.getLineCount() != 1 || this.getBaseline() < 0) {
            offset = 0.0F;
         } else {
            float measuredOffset = this.measureTextOffset();
            // For example, padding top 10, height 100 and padding bottom 10 give a center of 10 +
            // 80 / 2 = 50. A measured offset of 30 then gives a shift of 20.
            offset = (float)this.getPaddingTop() + (float)(this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2.0F - measuredOffset;
         }

         Drawable[] relDrawables = this.getCompoundDrawablesRelative();
         ArrayList drawables = Collections2.filterNotNull(relDrawables);
         int size = drawables.size();
         for (int index = 0; index < size; index++) {
            Drawable drawable = (Drawable)drawables.get(index);
            Rect bounds = drawable.getBounds();
            // Each drawable keeps its height and gets minus the rounded shift as its top. With a
            // shift of 20, its bounds run from -20 to height - 20 before the canvas translate.
            int top = -Collections2.roundToInt(offset);
            drawable.setBounds(bounds.left, top, bounds.right, bounds.height() + top);
         }
      }

      // Save and restore keep the translate limited to this draw pass.
      int save = canvas.save();
      canvas.translate(0.0F, offset);
      super.onDraw(canvas);
      canvas.restoreToCount(save);
   }

   @Override
   public final void setText(CharSequence text, TextView.BufferType type) {
      int sep = -1;
      if (!this.plainMode && text != null) {
         // In plainMode the search is skipped, so sep stays -1 and the plain branch runs.
         sep = StringsKt.indexOf(text, " · ", 0, false, 6);
      }

      // sep must be above 0, so text that starts with the separator has no label and is drawn
      // plainly.
      if (text != null && sep > 0) {
         UnaryFunction transform = this.labelTransform;
         CharSequence label;
         // When there is no transform, or the transform returns null, the raw label text is used.
         if (transform == null || (label = (CharSequence)transform.invoke(text.subSequence(0, sep).toString())) == null) {
            label = text.subSequence(0, sep);
         }

         // The label is followed by the original text from the separator onward, so the separator
         // and the detail keep their original characters.
         SpannableStringBuilder builder = new SpannableStringBuilder(label).append(text, sep, text.length());
         int labelLen = label.length();
         if (this.disclosureStyle) {
            // The separator keeps the primary color, the text after it gets the secondary one.
            int splitAt = labelLen + 3;
            if (splitAt > builder.length()) {
               splitAt = builder.length();
            }
            // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
            builder.setSpan(new ForegroundColorSpan(this.primaryColor), labelLen, splitAt, 33);
            builder.setSpan(new ForegroundColorSpan(this.secondaryColor), splitAt, builder.length(), 33);
         } else {
            builder.setSpan(new ForegroundColorSpan(this.primaryColor), labelLen, builder.length(), 33);
         }

         this.setMaxLines(2);
         this.setEllipsize(TextUtils.TruncateAt.END);
         super.setText(builder, TextView.BufferType.SPANNABLE);
         // 8388627 is Gravity.START combined with CENTER_VERTICAL.
         this.setGravity(8388627);
         IconId icon = this.disclosureStyle ? IconId.DISCLOSURE : IconId.CHEVRON;
         Drawable drawable = this.getContext().getDrawable(icon.iconRes);
         Drawable endIcon;
         // mutate gives this button its own drawable state, so the tint does not reach other users
         // of the same resource.
         if (drawable != null && (endIcon = drawable.mutate()) != null) {
            endIcon.setTint(this.secondaryColor);
         } else {
            endIcon = null;
         }

         this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, endIcon, null);
      } else {
         // Plain text is centered (gravity 17, CENTER), and all compound drawables are removed.
         super.setText(text, type);
         this.setGravity(17);
         this.setCompoundDrawablesRelative(null, null, null, null);
      }
   }
}
