/*
 * Restyles the CarPlay host connection screen in one pass when run as a Task. It derives three
 * flags from the activity's darkMode and connectionScreenOpaque and from whether a RippleOverlay
 * is present, picks palettes from ColorSchemes, then applies backgrounds, text shadows, text
 * colours, button styles and icon labels to views captured at construction. The
 * ConnectionStatusPanel's fullBleed and cornered flags are compared before its log margins are
 * reapplied, so repeated runs redo that work only when the style changed. Activity refresh calls
 * are made partway through, between colour assignments.
 */
package com.evvelin.xcertplay;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.List;

import unnamed.Collections2;
import unnamed.Task;
import unnamed.c53;

/**
 * Every view it styles is a final field set once by the constructor; invoke reads them and never
 * reassigns them.
 */
public final class CarPlayHostStyler implements Task {
   public final CarPlayHostActivity activity;
   public final RippleOverlay hostState;
   public final TouchInterceptLayout2 root;
   public final LinearLayout container;
   public final FittingTextView primaryButton;
   public final FittingTextView secondaryButton;
   public final FittingTextView tertiaryButton;
   public final FittingTextView quaternaryButton;
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView statusView;
   public final ImageView iconView;
   public final ImageView secondIconView;
   /**
    * Supplies the log container, hide-log button, progress bar and labels; invoke writes its
    * fullBleed, cornered and colorScheme fields.
    */
   public final ConnectionStatusPanel viewHolder;
   public final Metrics palette;
   /**
    * Passed to CarPlayCompat.buildAppTitle to build the statusView text.
    */
   public final String hostName;
   public final StyledButton actionOne;
   public final StyledButton actionTwo;
   public final StyledButton waitAction;
   public final StyledButton wifiAction;
   public final StyledButton feedbackAction;

   public CarPlayHostStyler(
      CarPlayHostActivity activity,
      RippleOverlay hostState,
      TouchInterceptLayout2 root,
      LinearLayout container,
      FittingTextView primaryButton,
      FittingTextView secondaryButton,
      FittingTextView tertiaryButton,
      FittingTextView quaternaryButton,
      TextView titleView,
      TextView subtitleView,
      TextView statusView,
      ImageView iconView,
      ImageView secondIconView,
      ConnectionStatusPanel viewHolder,
      Metrics palette,
      String hostName,
      StyledButton actionOne,
      StyledButton actionTwo,
      StyledButton waitAction,
      StyledButton wifiAction,
      StyledButton feedbackAction
   ) {
      super();
      this.activity = activity;
      this.hostState = hostState;
      this.root = root;
      this.container = container;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.tertiaryButton = tertiaryButton;
      this.quaternaryButton = quaternaryButton;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.statusView = statusView;
      this.iconView = iconView;
      this.secondIconView = secondIconView;
      this.viewHolder = viewHolder;
      this.palette = palette;
      this.hostName = hostName;
      this.actionOne = actionOne;
      this.actionTwo = actionTwo;
      this.waitAction = waitAction;
      this.wifiAction = wifiAction;
      this.feedbackAction = feedbackAction;
   }

   @Override
   public final Object invoke() {
      // Returns c53.a once all styling is done; it has no other result.
      ConnectionStatusPanel logHolder = this.viewHolder;
      ImageView hideLogButton = logHolder.hideLogButton;
      boolean opaque = this.activity.connectionScreenOpaque;
      boolean translucentOverlay;
      // translucentOverlay means an overlay exists and the screen is not opaque. Example:
      // hostState non-null and opaque false give true; opaque true gives false even with an
      // overlay.
      if (this.hostState != null && !opaque) {
         translucentOverlay = true;
      } else {
         translucentOverlay = false;
      }

      boolean hasOverlay;
      if (this.hostState != null) {
         hasOverlay = true;
      } else {
         hasOverlay = false;
      }

      boolean dark;
      // Without an overlay, opaque mode forces the dark palette even when darkMode is off; with an
      // overlay, darkMode alone decides. Example: no overlay, darkMode false, opaque true gives
      // dark true.
      if (!hasOverlay) {
         if (!this.activity.darkMode && !opaque) {
            dark = false;
         } else {
            dark = true;
         }
      } else {
         dark = this.activity.darkMode;
      }

      DiPlayPalette baseColors = ColorSchemes.paletteFor(dark);
      // wc starts from the base palette and is replaced after the shadow passes when an overlay
      // exists.
      WaitingScreenColors wc = new WaitingScreenColors(baseColors.background, baseColors.primaryText, baseColors.secondaryText);
      int baseBg;
      // The root gets a solid colour only when neither opaque nor translucentOverlay holds;
      // otherwise colour 0 leaves it transparent.
      if (!opaque && !translucentOverlay) {
         // In dark mode with FiskerCanReader available, pure black replaces the palette
         // background.
         if (this.activity.darkMode && FiskerCanReader.INSTANCE.isAvailable()) {
            baseBg = Color.BLACK;
         } else {
            baseBg = baseColors.background;
         }
      } else {
         baseBg = 0;
      }

      this.root.setBackgroundColor(baseBg);
      this.activity.updateOverlayVisibility();
      GradientDrawable containerBg;
      // Only opaque mode without an overlay gets a filled container with a 28 dp corner radius;
      // every other case clears the container background to null.
      if (opaque && !hasOverlay) {
         float radius = this.activity.dpToPx(28);
         GradientDrawable bgOpaque = new GradientDrawable();
         bgOpaque.setColor(-1946157056);
         bgOpaque.setCornerRadius(radius);
         containerBg = bgOpaque;
      } else {
         containerBg = null;
      }
      this.container.setBackground(containerBg);

      boolean overlayBtnDark;
      // Button shadows use the dark variant only when an overlay is shown in light mode.
      if (hasOverlay && !this.activity.darkMode) {
         overlayBtnDark = true;
      } else {
         overlayBtnDark = false;
      }

      for (FittingTextView btn : (List<FittingTextView>) Collections2.listOf(new FittingTextView[]{this.primaryButton, this.secondaryButton,
            this.tertiaryButton, this.quaternaryButton})) {
         // shadowOverlay is the same for every button: true in opaque mode or with a translucent
         // overlay.
         boolean shadowOverlay = opaque || translucentOverlay;
         this.activity.applyTextShadow(btn, shadowOverlay, overlayBtnDark);
      }

      boolean overlayTextDark;
      // The labelled block sets overlayTextDark true only when the overlay is translucent and
      // HomeBackgroundStore reports the wallpaper variant for the current mode as light; every
      // other path falls through to false.
      lightCheck:
      {
         if (translucentOverlay) {
            WallpaperVariant wallpaperVariant = this.activity.darkMode ? WallpaperVariant.DARK : WallpaperVariant.LIGHT;
            if (HomeBackgroundStore.isBackgroundLight(this.activity, wallpaperVariant)) {
               overlayTextDark = true;
               break lightCheck;
            }
         }

         overlayTextDark = false;
      }

      for (TextView textView : (List<TextView>) Collections2.listOf(new TextView[]{this.titleView, this.subtitleView, this.statusView})) {
         boolean shadowOverlay = opaque || translucentOverlay;
         this.activity.applyTextShadow(textView, shadowOverlay, overlayTextDark);
      }

      // With an overlay, title and secondary text follow the wallpaper brightness instead: a light
      // wallpaper (overlayTextDark true) selects paletteFor(false), a dark one paletteFor(true).
      if (hasOverlay) {
         DiPlayPalette colors = ColorSchemes.paletteFor(!overlayTextDark);
         wc = new WaitingScreenColors(colors.background, colors.primaryText, colors.secondaryText);
      }

      View logContainer = logHolder.logContainer;

      // The two icons and the hide-log button each get a background for the mode: a ripple tinted
      // with the current mode's ripple colour over a shape mask when an overlay exists, a fill
      // with corner radius half of palette.circlePx in opaque mode (circlePx 48 gives 24), or the
      // theme's borderless selectable background otherwise.
      for (ImageView icon : (List<ImageView>) Collections2.listOf(new ImageView[]{this.iconView, this.secondIconView, hideLogButton})) {
         Drawable bg;
         if (hasOverlay) {
            ColorStateList tint = ColorStateList.valueOf(ColorSchemes.paletteFor(this.activity.darkMode).ripple);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(1);
            shape.setColor(-1);
            bg = new RippleDrawable(tint, null, shape);
         } else if (opaque) {
            float r = (float)this.palette.circlePx / 2.0F;
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(-1946157056);
            shape.setCornerRadius(r);
            bg = shape;
         } else {
            TypedValue attr = new TypedValue();
            // resolveAttribute with resolveRefs true fills attr.resourceId, which getDrawable then
            // loads.
            this.activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, attr, true);
            bg = this.activity.getDrawable(attr.resourceId);
         }

         icon.setBackground(bg);
      }

      // fullBleed mirrors hasOverlay; the log background is rebuilt and its margins reapplied only
      // when it flips.
      if (logHolder.fullBleed != hasOverlay) {
         logHolder.fullBleed = hasOverlay;
         logContainer.setBackground(logHolder.createLogBackground());
         logHolder.applyLogContentMargins();
      }

      boolean boxStyle;
      if (!opaque && !translucentOverlay) {
         boxStyle = false;
      } else {
         boxStyle = true;
      }

      // cornered mirrors boxStyle, which is true in opaque mode or with a translucent overlay; a
      // change also reapplies log text shadows before the background is rebuilt.
      if (logHolder.cornered != boxStyle) {
         logHolder.cornered = boxStyle;
         logHolder.applyTextShadows();
         logContainer.setBackground(logHolder.createLogBackground());
         logHolder.applyLogContentMargins();
      }

      // The title uses wc, which may be the wallpaper-based palette, while the four text buttons
      // keep the base palette's colours.
      this.titleView.setTextColor(wc.text);
      this.primaryButton.setTextColor(baseColors.primaryText);
      // These activity refreshes run after the primary button colour is set and before the
      // tertiary one is.
      this.activity.updateTitleText2();
      this.activity.retryPendingCommit();
      this.tertiaryButton.setTextColor(baseColors.secondaryText);
      this.activity.refreshStatusText();
      this.quaternaryButton.setTextColor(baseColors.secondaryText);
      this.secondaryButton.setTextColor(baseColors.secondaryText);
      int secondaryColor = wc.secondary;
      this.subtitleView.setTextColor(secondaryColor);
      this.statusView.setTextColor(secondaryColor);
      // buttonColors repeats the paletteFor(dark) choice; titleColors forces the dark palette
      // whenever an overlay is shown, and its warning colour styles the app title.
      DiPlayPalette buttonColors = ColorSchemes.paletteFor(dark);
      DiPlayPalette titleColors = hasOverlay ? ColorSchemes.paletteFor(true) : buttonColors;
      this.statusView.setText(CarPlayCompat.buildAppTitle(titleColors.warning, this.activity, this.hostName));
      ButtonStyle primaryStyle = ButtonStyle.PRIMARY;
      // All five buttons get buttonColors and hasOverlay: actionOne and waitAction PRIMARY,
      // actionTwo and wifiAction SECONDARY, feedbackAction TONAL_FEEDBACK.
      StyledButton.configure(this.actionOne, primaryStyle, buttonColors, false, false, hasOverlay, 8);
      ButtonStyle secondaryStyle = ButtonStyle.SECONDARY;
      StyledButton.configure(this.actionTwo, secondaryStyle, buttonColors, false, false, hasOverlay, 8);
      StyledButton.configure(this.waitAction, primaryStyle, buttonColors, false, false, hasOverlay, 8);
      String label = this.activity.getString(R.string.session_wait_connect_now);
      // getClass() throws NullPointerException at once if getString returned null, before the
      // label is built.
      label.getClass();
      // The inline icon is tinted with the button's text colour read after configure ran on it, so
      // each label is set only after its button is configured.
      this.waitAction.setText(
         ColorSchemes.iconLabel(this.activity, label, IconId.SKIP_WAIT.iconRes, this.waitAction.getCurrentTextColor(), 22)
      );
      StyledButton.configure(this.wifiAction, secondaryStyle, buttonColors, false, false, hasOverlay, 8);
      label = this.activity.getString(R.string.reset_carplay_wi_fi);
      label.getClass();
      this.wifiAction.setText(
         ColorSchemes.iconLabel(this.activity, label, IconId.STEP_WIFI.iconRes, this.wifiAction.getCurrentTextColor(), 22)
      );
      StyledButton.configure(this.feedbackAction, ButtonStyle.TONAL_FEEDBACK, buttonColors, false, false, hasOverlay, 8);
      label = this.activity.getString(R.string.feedback);
      label.getClass();
      this.feedbackAction.setText(
         ColorSchemes.iconLabel(this.activity, label, IconId.FEEDBACK.iconRes, this.feedbackAction.getCurrentTextColor(), 22)
      );
      label = this.activity.getString(R.string.back_to_diplay);
      label.getClass();
      this.actionOne.setText(
         ColorSchemes.iconLabel(this.activity, label, IconId.BACK.iconRes, this.actionOne.getCurrentTextColor(), 22)
      );
      label = this.activity.getString(R.string.retry_carplay_connection);
      label.getClass();
      this.actionTwo.setText(
         ColorSchemes.iconLabel(this.activity, label, IconId.RETRY.iconRes, this.actionTwo.getCurrentTextColor(), 22)
      );
      // The log panel keeps buttonColors in colorScheme, and its status line, start and end labels
      // and log text all use that palette's secondary text colour.
      logHolder.colorScheme = buttonColors;
      int logTextColor = buttonColors.secondaryText;
      logHolder.statusLine.setTextColor(logTextColor);
      ProgressBar progressBar = logHolder.progressBar;
      int accent = buttonColors.accent;
      progressBar.setIndeterminateTintList(ColorStateList.valueOf(accent));
      // Indeterminate and determinate progress both use the accent colour. Example for the track:
      // logTextColor 0xFF888888 keeps RGB 0x888888 and gets alpha 0x40, giving 0x40888888.
      progressBar.setProgressTintList(ColorStateList.valueOf(accent));
      // track uses the log text colour at 25% alpha
      progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(0xffffff & logTextColor | 0x40000000));
      logHolder.startLabel.setTextColor(logTextColor);
      logHolder.endLabel.setTextColor(logTextColor);
      logHolder.logView.setTextColor(logTextColor);
      hideLogButton.setImageTintList(ColorStateList.valueOf(buttonColors.primaryText));
      // Shadows and the log background are refreshed here whatever the flags did above, then
      // refreshSteps runs with the new colorScheme in place.
      logHolder.applyTextShadows();
      logContainer.setBackground(logHolder.createLogBackground());
      logHolder.refreshSteps();
      // Both icons are tinted with the base palette's primary text colour even when an overlay
      // replaced wc.
      this.iconView.setImageTintList(ColorStateList.valueOf(baseColors.primaryText));
      this.secondIconView.setImageTintList(ColorStateList.valueOf(baseColors.primaryText));
      return c53.a;
   }
}
