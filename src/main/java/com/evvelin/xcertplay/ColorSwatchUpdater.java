/*
 * Repaints an open colour picker panel each time it is invoked, unless the BooleanHolder's value
 * is true, in which case it does nothing. The colour comes from Position. From it, in order, come
 * a contrasting text colour, a label, the button background, the gradients, the recolour callback
 * or switch tint, the dialog title, the option marks and the hex field. ProgressState remembers
 * the last colour applied to the button, so its background is rebuilt only when the colour
 * changes. Returns Unit in every case.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ContentEquality;
import unnamed.ProgressState;
import unnamed.ScreenState;
import unnamed.BooleanHolder;
import unnamed.Unit;
import unnamed.UnaryFunction;

// Live repaint of an open colour panel. Keeps the swatch, button, gradients,
// switch tint, dialog title, options and hex field in sync with the picked
// colour as it changes.
public final class ColorSwatchUpdater implements UnaryFunction {
    /**
     * When true, invoke returns without touching any view.
     */
    public final BooleanHolder state;
    public final Position palette;
    public final ContextThemeWrapper context;
    public final TextView label;
    public final GradientDrawable swatchDrawable;
    /**
     * Holds the last colour applied to the button; compared with the new colour so an identical
     * background is not rebuilt.
     */
    public final ProgressState colorHolder;
    public final boolean useBackground;
    public final Button button;
    public final CarPlayBridge gradient;
    public final View regradientView;
    public final GradientDrawable gradientDrawable;
    public final View recolorView;
    public final Switch switchView;
    public final ScreenState dialogHolder;
    public final boolean useSolidTitle;
    public final ArrayList options;
    public final ScreenState hexHolder;
    /**
     * Upper bound used for the button's corner radius when no ripple background is used.
     */
    public final int radius;

    public ColorSwatchUpdater(BooleanHolder statusModel, Position position, ContextThemeWrapper context, TextView textView, GradientDrawable gradientDrawable, ProgressState progressState, boolean z, Button button, CarPlayBridge motionGradient, View regradientView, GradientDrawable regradientDrawable, View recolorView, Switch switchView, ScreenState screenState, boolean z2, ArrayList arrayList, ScreenState screenState2, int i) {
        this.state = statusModel;
        this.palette = position;
        this.context = context;
        this.label = textView;
        this.swatchDrawable = gradientDrawable;
        this.colorHolder = progressState;
        this.useBackground = z;
        this.button = button;
        this.gradient = motionGradient;
        this.regradientView = regradientView;
        this.gradientDrawable = regradientDrawable;
        this.recolorView = recolorView;
        this.switchView = switchView;
        this.dialogHolder = screenState;
        this.useSolidTitle = z2;
        this.options = arrayList;
        this.hexHolder = screenState2;
        this.radius = i;
    }

    @Override
    public final Object invoke(Object obj) {
        BooleanHolder sm = state;
        Position position = palette;
        ContextThemeWrapper ctx = context;
        TextView tv = label;
        GradientDrawable drawable = swatchDrawable;
        ProgressState progress = colorHolder;
        boolean ripple = useBackground;
        Button btn = button;
        CarPlayBridge vm = gradient;
        View hv = regradientView;
        GradientDrawable slider = gradientDrawable;
        View sv = recolorView;
        Switch globalSwitch = switchView;
        ScreenState dialog = dialogHolder;
        boolean solid = useSolidTitle;
        ArrayList opts = options;
        ScreenState hex = hexHolder;
        int radius = this.radius;

        Unit u = Unit.INSTANCE;

        if (!sm.value) {
            // argb is the picked colour, and txt is a text colour that ColorUtils picks to stand
            // out against it.
            int argb = position.getPosition();
            int txt = ColorUtils.contrastFor(argb);
            Iterator iter = AccentColor.entries.iterator();
            AccentColor match;
            while (true) {
                // Linear search of the accent presets for an exact ARGB match; the first match
                // wins.
                if (!iter.hasNext()) { match = null; break; }
                AccentColor c = (AccentColor) iter.next();
                if (c.argb == argb) { match = c; break; }
            }
            String label;
            // A matching preset's string label is shown; without one, the hex form of the colour
            // is used.
            if (match == null || (label = ctx.getString(match.labelRes)) == null) {
                label = ColorUtils.toHex(argb);
            }
            tv.setText(label);
            tv.setTextColor(txt);
            drawable.setColor(argb);
            tv.setContentDescription(label);
            // progress.progress is updated before the background is built, so repeated calls with
            // the same colour skip the button entirely.
            if (progress.progress != argb) {
                progress.progress = argb;
                if (ripple) {
                    btn.setBackground(UiHelper.createRippleBackground(btn, argb));
                } else {
                    GradientDrawable stateSet = new GradientDrawable();
                    stateSet.setColor(argb);
                    // 24 dp converted to pixels and rounded; at density 2.0 this is 48 px. The
                    // corner takes the smaller of that and the radius scaled by a fixed factor, so
                    // a radius of 100 gives about 35.7.
                    int dp = (int)(Integer.valueOf(24).floatValue() * ctx.getResources().getDisplayMetrics().density + 0.5f);
                    stateSet.setCornerRadius(Math.min(dp, radius * 0.35714287f));
                    btn.setBackground(stateSet);
                    btn.setTextColor(txt);
                }
            }
            // The colours from the gradient source feed both the container's regradient callback
            // and the slider drawable.
            int[] hsv = vm.getHsvColors();
            ControlContainerLayout hv3 = hv instanceof ControlContainerLayout ? (ControlContainerLayout) hv : null;
            if (hv3 != null) {
                UnaryFunction regradient = hv3.getRegradient$common();
                if (regradient != null) regradient.apply(hsv);
            }
            if (slider != null) slider.setColors(hsv);
            ControlContainerLayout cc = sv instanceof ControlContainerLayout ? (ControlContainerLayout) sv : null;
            // A ControlContainerLayout recolours itself through its callback; any other view falls
            // back to tinting the switch's thumb and track.
            if (cc != null) {
                UnaryFunction recolor = cc.getRecolor$common();
                if (recolor != null) recolor.apply(argb);
            } else {
                globalSwitch.setThumbTintList(ColorStateList.valueOf(argb));
                globalSwitch.setTrackTintList(ColorStateList.valueOf(argb));
            }
            AlertDialog dl = (AlertDialog) dialog.value;
            if (dl != null) {
                // The title is looked up by the framework's "alertTitle" id, so it is found only
                // where the dialog's layout uses that id.
                TextView alertTitle = (TextView) dl.findViewById(
                    dl.getContext().getResources().getIdentifier("alertTitle", "id", "android")
                );
                if (alertTitle != null) {
                    int titleColor;
                    // A solid title takes the picked colour directly; otherwise the accent role is
                    // resolved from a palette built from that colour, themed when ThemeManager is
                    // ready and the reader is available.
                    if (solid) {
                        titleColor = argb;
                    } else {
                        Object sizeOption = SizeChoice.DEFAULT;
                        DiPlayPalette w = (DiPlayPalette) new SizeChoice(argb).dimensionLazy.getValue();
                        GlassPalette t = ThemeManager.currentTheme;
                        DiPlayPalette sp = (ThemeManager.ready && FiskerCanReader.INSTANCE.isAvailable())
                            ? ThemeManager.toThemed(w) : w;
                        titleColor = ColorRole.ACCENT.resolveColor(sp);
                    }
                    alertTitle.setTextColor(titleColor);
                }
            }
            for (Object opt : opts) {
                RadioView rv = (RadioView) opt;
                rv.getClass();
                // Only options whose colour equals argb are marked chosen; every other option is
                // cleared.
                rv.setChosen(rv.getColor() == argb);
            }
            // The hex text comes from the position field, not from getPosition.
            int curArgb = position.position;
            String hexValue = ColorUtils.toHex(curArgb);
            Object hexHolderObj = hex.value;
            // An unset hex field fails through checkInitialized instead of being skipped.
            if (hexHolderObj == null) {
                ContentEquality.checkInitialized("hex");
                throw null;
            }
            StyledEditText he = (StyledEditText) hexHolderObj;
            Editable e = he.getText();
            String curText = (e != null) ? e.toString() : null;
            // The field is written only when its text differs, so text that already matches is
            // left as it is.
            if (!ContentEquality.areEqual(curText, hexValue)) {
                Object hhObj = hex.value;
                if (hhObj == null) {
                    ContentEquality.checkInitialized("hex");
                    throw null;
                }
                StyledEditText he2 = (StyledEditText) hhObj;
                he2.setValue(hexValue);
            }
        }
        return u;
    }
}
