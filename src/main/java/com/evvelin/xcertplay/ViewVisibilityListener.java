/*
 * On every global layout pass, tells the row holder whether its view is attached and shown. It
 * calls onShown or onHidden on each pass, not only when the state changes.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final RowHolder anchor;

   @Override
   public final void onGlobalLayout() {
      View view = this.anchor.view;
      // isShown is false if the view or any of its ancestors is not visible.
      if (view.isAttachedToWindow() && view.isShown()) {
         this.anchor.onShown();
      } else {
         this.anchor.onHidden();
      }

   }

   public ViewVisibilityListener(RowHolder anchor) {
      this.anchor = anchor;
   }
}
