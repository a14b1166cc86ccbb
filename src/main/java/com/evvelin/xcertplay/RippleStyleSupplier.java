/*
 * Replaces a view's background with a ripple that matches the old background's corner radius, then
 * registers the view with a RippleOverlay. Clickable views get a RippleDrawable with a mask and no
 * content layer; other views are left with no background. A RouteOptions carrying the view's
 * identity hash and key, the radius, the corner size and the optional colours is then handed to
 * the overlay.
 */
package com.evvelin.xcertplay;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import unnamed.CommonUtils;
import unnamed.Task;
import unnamed.Unit;

public final class RippleStyleSupplier implements Task {
   public final View view;
   public final RippleOverlay listener;
   public final int cornerSize;
   public final Integer rippleColor;
   public final Integer backgroundColor;
   public final boolean enabled;

   public RippleStyleSupplier(View view, RippleOverlay listener, int cornerSize, Integer rippleColor, Integer backgroundColor, boolean enabled) {
      this.view = view;
      this.listener = listener;
      this.cornerSize = cornerSize;
      this.rippleColor = rippleColor;
      this.backgroundColor = backgroundColor;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke() {
      LiquidGlass glass = LiquidGlass.INSTANCE;
      View view = this.view;
      // Must run before setBackground below, which discards the drawable the radius is read from.
      float radius = LiquidGlass.cornerRadiusOf(view.getBackground());
      RippleDrawable ripple;
      if (view.isClickable()) {
         ColorStateList colors = ColorStateList.valueOf(this.listener.rippleColor);
         GradientDrawable mask = new GradientDrawable();
         // -1 is opaque white; a mask only limits where the ripple is drawn, and its corner radius
         // clips the ripple to the old shape.
         mask.setColor(-1);
         mask.setCornerRadius(radius);
         ripple = new RippleDrawable(colors, null, mask);
      } else {
         ripple = null;
      }

      // Passing null for a non-clickable view removes its background.
      view.setBackground(ripple);
      RippleOverlay overlay = this.listener;
      // identityHashCode identifies this view object; it is not guaranteed unique across views.
      int viewId = System.identityHashCode(view);
      int[] location = CommonUtils.locationOf(view);
      int cornerSize = this.cornerSize;
      Integer rippleColor = this.rippleColor;
      Integer backgroundColor = this.backgroundColor;
      RouteOptions options = new RouteOptions(viewId, unnamed.Collections2.viewKey(view), radius, cornerSize, rippleColor, backgroundColor, this.enabled, 0, 896);
      overlay.addRipple(options);
      return Unit.INSTANCE;
   }
}
