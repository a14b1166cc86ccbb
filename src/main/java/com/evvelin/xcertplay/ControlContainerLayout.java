/*
 * Wraps one designated control view in a frame whose size follows that control plus the frame's
 * padding, and holds two optional function hooks, one for recoloring and one for regradienting.
 * Measurement sizes the frame from the control alone, then stretches every other child to fill the
 * padded area.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.UnaryFunction;

public final class ControlContainerLayout extends FrameLayout {
   public final View control;
   /**
    * Both hooks stay null until set through their setters, and nothing in this class invokes them.
    */
   public UnaryFunction recolorFilter;
   public UnaryFunction regradientFilter;

   public final View getControl() {
      return this.control;
   }

   public final UnaryFunction getRegradient$common() {
      return this.regradientFilter;
   }

   public final void setRegradient$common(UnaryFunction filter) {
      this.regradientFilter = filter;
   }

   public final UnaryFunction getRecolor$common() {
      return this.recolorFilter;
   }

   public final void setRecolor$common(UnaryFunction filter) {
      this.recolorFilter = filter;
   }

   @Override
   public final void onMeasure(int widthMS, int heightMS) {
      View control = this.control;
      // The control is measured alone first, so only its size drives the frame size.
      // measureChildWithMargins casts its layout params to margin params, so the control needs
      // params of that kind, as FrameLayout children have.
      this.measureChildWithMargins(control, widthMS, 0, heightMS, 0);
      // Takes the larger of the padded control width and the minimum width, then lets the parent
      // spec limit it. For example, a control 100 wide with 8 padding on each side gives 116,
      // which an AT_MOST 80 spec cuts to 80.
      int width = View.resolveSize(Math.max(this.getPaddingLeft() + control.getMeasuredWidth() + this.getPaddingRight(), this.getSuggestedMinimumWidth()), widthMS);
      int height = View.resolveSize(Math.max(this.getPaddingTop() + control.getMeasuredHeight() + this.getPaddingBottom(), this.getSuggestedMinimumHeight()), heightMS);
      this.setMeasuredDimension(width, height);
      // Inner size after padding, as EXACTLY specs. A width of 116 with 8 + 8 padding gives 100.
      int exactWidth = View.MeasureSpec.makeMeasureSpec(width - this.getPaddingLeft() - this.getPaddingRight(), View.MeasureSpec.EXACTLY);
      int exactHeight = View.MeasureSpec.makeMeasureSpec(height - this.getPaddingTop() - this.getPaddingBottom(), View.MeasureSpec.EXACTLY);
      // Other children fill the padded area; the control is only stretched along its MATCH_PARENT axes.
      int childCount = this.getChildCount();
      for (int index = 0; index < childCount; index++) {
         View child = this.getChildAt(index);
         if (child == control) {
            ViewGroup.LayoutParams params = control.getLayoutParams();
            // -1 is MATCH_PARENT. The control is measured again only when at least one axis
            // matches the parent, and it keeps its first-pass size on the other axis.
            if (params.width == -1 || params.height == -1) {
               control.measure(params.width == -1 ? exactWidth
                     : View.MeasureSpec.makeMeasureSpec(control.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                     params.height == -1 ? exactHeight
                     : View.MeasureSpec.makeMeasureSpec(control.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
         } else {
            child.measure(exactWidth, exactHeight);
         }
      }

   }

   /**
    * The control is only stored here, not added as a child, so the loop in onMeasure treats it
    * specially only once it has been added.
    */
   public ControlContainerLayout(Context context, View control) {
      super(context);
      this.control = control;
   }
}
