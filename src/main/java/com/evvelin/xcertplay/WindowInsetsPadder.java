/*
 * Keeps a view's padding equal to a fixed base padding plus the current window insets. The base is
 * set once in the constructor, so repeated inset dispatches do not pile up.
 */
package com.evvelin.xcertplay;

import android.view.View;

import unnamed.Insets2;
import unnamed.Notifier;
import unnamed.WindowInsetsCompat;

public final class WindowInsetsPadder implements Notifier {
   public final int paddingLeft;
   public final int paddingTop;
   public final int paddingRight;
   public final int paddingBottom;

   public WindowInsetsPadder(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
      this.paddingLeft = paddingLeft;
      this.paddingTop = paddingTop;
      this.paddingRight = paddingRight;
      this.paddingBottom = paddingBottom;
   }

   // Adds the window insets to the view's base padding
   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      Insets2 systemInsets = insets.impl.getInsets(655);
      // For example, a base left of 16 with a left inset of 24 gives 40; a later dispatch with
      // inset 0 restores 16.
      view.setPadding(this.paddingLeft + systemInsets.left, this.paddingTop + systemInsets.top, this.paddingRight + systemInsets.right, this.paddingBottom + systemInsets.bottom);
      // Returned unchanged, so the insets are not consumed here.
      return insets;
   }
}
