/*
 * Builds a DisclosureButton's ripple background and foreground after a layout, when its height is
 * known, because the drawable's corner radius depends on that height. Colours come from the
 * button's own ToneColors style when set, otherwise from the owner's palette.
 */
package com.evvelin.xcertplay;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import unnamed.MathUtils;


public final class RippleBackgroundListener implements View.OnLayoutChangeListener {
   public final DisclosureButton view;
   public final SettingsActivity owner;
   public final boolean rounded;

   public RippleBackgroundListener(DisclosureButton view, SettingsActivity owner, boolean rounded) {
      this.view = view;
      this.owner = owner;
      this.rounded = rounded;
   }

   @Override
   public final void onLayoutChange(View changed, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      changed.getClass();
      // Removing itself first makes this run once per registration, so later layout passes do not
      // rebuild the drawables.
      changed.removeOnLayoutChangeListener(this);
      DisclosureButton button = this.view;
      ToneColors style = button.style;
      SettingsActivity owner = this.owner;
      GradientDrawable drawable;
      if (style != null) {
         drawable = owner.createRippleDrawable(style.fill, style.stroke, button.getHeight());
      } else {
         DiPlayPalette palette = owner.palette;
         boolean rounded = this.rounded;
         // Without a style, rounded uses the accent colour for both fill and stroke; otherwise it
         // uses the button fill with the outline stroke.
         drawable = owner.createRippleDrawable(rounded ? palette.accent : palette.button, rounded ? palette.accent : palette.outline, button.getHeight());
      }

      button.setBackground(new RippleDrawable(ColorStateList.valueOf(owner.palette.ripple), drawable, null));
      // Dividing the pixel corner radius by density gives dp, which is rounded and passed on, e.g.
      // 42 px at density 3.0 gives 14.
      button.setForeground(owner.createButtonForeground(MathUtils.roundToInt(drawable.getCornerRadius() / button.getResources().getDisplayMetrics().density)));
   }
}
