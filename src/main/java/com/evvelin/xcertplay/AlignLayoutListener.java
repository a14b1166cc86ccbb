/*
 * Keeps an anchor view sized, placed and coloured like the container child at index whenever a
 * layout changes. The shared BooleanHolder marks the first pass. On that pass the anchor may start
 * at the top of the child at targetIndex, and a SeekMapImpl is posted with that start and the tab.
 * Every later pass pins the anchor to the tab's top directly.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.BooleanHolder;

public final class AlignLayoutListener implements View.OnLayoutChangeListener {

   // Fields
   public final LinearLayout container;
   public final int index;
   public final View anchor;
   public final Context context;
   public final int color;
   public final BooleanHolder state;
   public final int targetIndex;

   // Constructor
   public AlignLayoutListener(
         LinearLayout container,
         int index,
         View anchor,
         Context context,
         int color,
         BooleanHolder state,
         int targetIndex) {

      this.container = container;
      this.index = index;
      this.anchor = anchor;
      this.context = context;
      this.color = color;
      this.state = state;
      this.targetIndex = targetIndex;
   }

   // onLayoutChange
   @Override
   public final void onLayoutChange(
         View view,
         int left,
         int top,
         int right,
         int bottom,
         int oldLeft,
         int oldTop,
         int oldRight,
         int oldBottom
   ) {

      View tab = container.getChildAt(index);
      // With no child at index there is nothing to align to, so the anchor is left as it is.
      if (tab == null) {
         return;
      }

      View anchor = this.anchor;

      ViewGroup.LayoutParams rawParams = anchor.getLayoutParams();
      // getClass throws NullPointerException when the anchor has no layout params, and the cast
      // needs them to be FrameLayout params.
      rawParams.getClass();
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rawParams;

      boolean changed =
            params.width != tab.getWidth()
                  || params.height != tab.getHeight()
                  || params.leftMargin != tab.getLeft();

      // Params are rewritten only on a real change, because setLayoutParams asks for another
      // layout and would otherwise do so on every pass.
      if (changed) {

         params.width = tab.getWidth();
         params.height = tab.getHeight();
         params.leftMargin = tab.getLeft();

         anchor.setLayoutParams(params);

         Drawable bg =
               UiHelper.createRippleStyleDefault(
                     context,
                     color,
                     4);

         anchor.setBackground(bg);
      }

      BooleanHolder state = this.state;

      if (state.value) {

         anchor.setTranslationY(tab.getTop());
         return;
      }

      // Set before the target lookup, so the start from targetIndex happens on one pass only.
      state.value = true;

      View anchorTarget =
            container.getChildAt(targetIndex);

      Float targetTop = null;

      if (anchorTarget != null) {

         // If this tab is already selected, do not use itself as anchor target
         if (targetIndex == index) {
            anchorTarget = null;
         }

         if (anchorTarget != null) {
            targetTop = (float) anchorTarget.getTop();
         }
      }

      // Example: with the target's top at 120 and the tab's at 0, the anchor starts at 120 and the
      // posted SeekMapImpl gets 120 and the tab.
      anchor.setTranslationY(
            targetTop != null ? targetTop : tab.getTop());

      if (targetTop != null) {

         anchor.post(
               new SeekMapImpl(
                     anchor,
                     targetTop,
                     tab,
                     3
               )
         );
      }
   }

}
