/*
 * Immutable set of packed ARGB color ints for the app's UI roles, plus one flag for the tone of
 * system bar icons, with two ready-made instances, DARK and LIGHT. copy builds a variant of an
 * existing palette by choosing, slot by slot, between its values and supplied ones under a bit
 * mask. The constructor fixes a positional order of 28 slots, and equals, hashCode and toString
 * all walk that same order.
 */
package com.evvelin.xcertplay;

import android.graphics.Color;

import unnamed.LogFormat;

public final class DiPlayPalette {
    /**
     * Each int field holds a color in Android's packed form, with alpha in the top byte followed
     * by red, green and blue, as Color.rgb and Color.argb produce it. The order in which these
     * fields are declared is not the order that matters; the constructor's parameter order is what
     * equals, hashCode, toString and the mask bits in copy follow.
     */
    public final int accent;
    public final int accentTrack;
    public final int background;
    public final int button;
    public final int danger;
    public final int feedback;
    public final int focusRing;
    public final int onAccent;
    public final int outline;
    /**
     * The overlay-prefixed fields form a parallel set with the same roles as their unprefixed
     * counterparts; copy, equals and hashCode treat each one as an independent slot.
     */
    public final int overlayAccent;
    public final int overlayAccentTrack;
    public final int overlayBackground;
    public final int overlayDanger;
    public final int overlayOnAccent;
    public final int overlaySecondaryText;
    public final int ripple;
    public final int surface;
    public final int success;
    public final int trackOff;
    public final int warning;
    public final int primaryText;
    public final int overlayPrimaryText;
    public final int secondaryText;
    public final int railSelectedOutline;
    public final int railSelected;
    public final int overlayTrackOff;
    /**
     * The only slot that is not a color: true in LIGHT and false in DARK, and it is compared and
     * hashed like the others.
     */
    public final boolean systemBarIconsAreDark;
    public final int systemBar;
    /**
     * Arguments follow the constructor order, so the twentieth one is systemBarIconsAreDark =
     * false. Ripple is the only entry with an explicit alpha, 51 of 255, which is 20 percent
     * opacity.
     */
    public static final DiPlayPalette DARK = new DiPlayPalette(Color.rgb(12, 17, 27), Color.rgb(21, 30, 44), Color.rgb(31, 43, 61), Color.rgb(42, 56, 75), Color.rgb(24, 54, 92), Color.rgb(42, 82, 130), Color.rgb(241, 245, 252), Color.rgb(168, 182, 202), Color.rgb(166, 200, 255), Color.rgb(12, 17, 27), Color.rgb(50, 88, 140), Color.rgb(42, 56, 75), Color.rgb(255, 196, 128), Color.rgb(127, 205, 154), Color.rgb(190, 45, 45), Color.rgb(196, 170, 255), Color.argb(51, 111, 159, 217), Color.rgb(166, 200, 255), Color.rgb(12, 17, 27), false, Color.rgb(12, 17, 27), Color.rgb(241, 245, 252), Color.rgb(168, 182, 202), Color.rgb(166, 200, 255), Color.rgb(12, 17, 27), Color.rgb(50, 88, 140), Color.rgb(31, 43, 61), Color.rgb(190, 45, 45));
    /**
     * Laid out the same way as DARK; the -1 passed for onAccent and overlayOnAccent is the packed
     * value 0xFFFFFFFF, which is opaque white.
     */
    public static final DiPlayPalette LIGHT = new DiPlayPalette(Color.rgb(233, 238, 246), Color.rgb(248, 250, 253), Color.rgb(220, 229, 241), Color.rgb(167, 181, 199), Color.rgb(215, 229, 247), Color.rgb(145, 173, 208), Color.rgb(28, 28, 30), Color.rgb(90, 100, 116), Color.rgb(36, 90, 156), -1, Color.rgb(36, 90, 156), Color.rgb(167, 181, 199), Color.rgb(122, 69, 0), Color.rgb(40, 107, 63), Color.rgb(155, 48, 48), Color.rgb(98, 60, 160), Color.argb(51, 36, 90, 156), Color.rgb(36, 90, 156), Color.rgb(233, 238, 246), true, Color.rgb(233, 238, 246), Color.rgb(28, 28, 30), Color.rgb(90, 100, 116), Color.rgb(36, 90, 156), -1, Color.rgb(36, 90, 156), Color.rgb(220, 229, 241), Color.rgb(155, 48, 48));

    /**
     * All 28 slots are taken by position and 27 of them share the int type, so a swapped pair of
     * arguments still compiles; keep every call site in exactly this order.
     */
    public DiPlayPalette(int background, int surface, int button, int outline, int railSelected, int railSelectedOutline, int primaryText, int secondaryText, int accent, int onAccent, int accentTrack, int trackOff, int warning, int success, int danger, int feedback, int ripple, int focusRing, int systemBar, boolean systemBarIconsAreDark, int overlayBackground, int overlayPrimaryText, int overlaySecondaryText, int overlayAccent, int overlayOnAccent, int overlayAccentTrack, int overlayTrackOff, int overlayDanger) {
        this.background = background;
        this.surface = surface;
        this.button = button;
        this.outline = outline;
        this.railSelected = railSelected;
        this.railSelectedOutline = railSelectedOutline;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.accent = accent;
        this.onAccent = onAccent;
        this.accentTrack = accentTrack;
        this.trackOff = trackOff;
        this.warning = warning;
        this.success = success;
        this.danger = danger;
        this.feedback = feedback;
        this.ripple = ripple;
        this.focusRing = focusRing;
        this.systemBar = systemBar;
        this.systemBarIconsAreDark = systemBarIconsAreDark;
        this.overlayBackground = overlayBackground;
        this.overlayPrimaryText = overlayPrimaryText;
        this.overlaySecondaryText = overlaySecondaryText;
        this.overlayAccent = overlayAccent;
        this.overlayOnAccent = overlayOnAccent;
        this.overlayAccentTrack = overlayAccentTrack;
        this.overlayTrackOff = overlayTrackOff;
        this.overlayDanger = overlayDanger;
    }

    /*
     * Each bit set in mask keeps the palette's own value for that slot; a cleared bit takes the
     * given value, or black for primaryText and overlayPrimaryText.
     */
    public static DiPlayPalette copy(DiPlayPalette palette, int newRailSelected, int newRailSelectedOutline, int newSecondaryText, int newAccent, int newOnAccent, int newAccentTrack, int newWarning, int newSuccess, int newDanger, int newFeedback, int newRipple, int newFocusRing, int newOverlaySecondaryText, int newOverlayAccent, int newOverlayOnAccent, int newOverlayAccentTrack, int newOverlayDanger, int mask) {
        // Background, surface, button, outline, trackOff, systemBar, the icon flag,
        // overlayBackground and overlayTrackOff always come from the source palette, while accent,
        // focusRing and overlayAccent always take the passed values, whatever the mask says.
        int background = palette.background;
        int surface = palette.surface;
        int button = palette.button;
        int outline = palette.outline;
        // Each mask bit matches its slot's position in the constructor, counting background as bit
        // 0: railSelected is slot 4, giving 0x10, and overlayDanger is slot 27, giving 0x8000000.
        // For example, mask 0x30 keeps railSelected and railSelectedOutline and replaces every
        // other masked slot with its argument.
        int railSelected = (mask & 0x10) != 0 ? palette.railSelected : newRailSelected;
        int railSelectedOutline = (mask & 0x20) != 0 ? palette.railSelectedOutline : newRailSelectedOutline;
        // -16777216 is 0xFF000000, meaning alpha 255 with zero red, green and blue; this slot has
        // no parameter, so the only choices are the source value or that color.
        int primaryText = (mask & 0x40) != 0 ? palette.primaryText : -16777216;
        int secondaryText = (mask & 0x80) != 0 ? palette.secondaryText : newSecondaryText;
        int onAccent = (mask & 0x200) != 0 ? palette.onAccent : newOnAccent;
        int accentTrack = (mask & 0x400) != 0 ? palette.accentTrack : newAccentTrack;
        int trackOff = palette.trackOff;
        int warning = (mask & 0x1000) != 0 ? palette.warning : newWarning;
        int success = (mask & 0x2000) != 0 ? palette.success : newSuccess;
        int danger = (mask & 0x4000) != 0 ? palette.danger : newDanger;
        int feedback = (mask & 0x8000) != 0 ? palette.feedback : newFeedback;
        int ripple = (mask & 0x10000) != 0 ? palette.ripple : newRipple;
        int systemBar = palette.systemBar;
        boolean systemBarIconsAreDark = palette.systemBarIconsAreDark;
        int overlayBackground = palette.overlayBackground;
        // Same choice as for primaryText, controlled here by bit 0x200000.
        int overlayPrimaryText = (mask & 0x200000) != 0 ? palette.overlayPrimaryText : -16777216;
        int overlaySecondaryText = (mask & 0x400000) != 0 ? palette.overlaySecondaryText : newOverlaySecondaryText;
        int overlayOnAccent = (mask & 0x1000000) != 0 ? palette.overlayOnAccent : newOverlayOnAccent;
        int overlayAccentTrack = (mask & 0x2000000) != 0 ? palette.overlayAccentTrack : newOverlayAccentTrack;
        int overlayTrackOff = palette.overlayTrackOff;
        int overlayDanger = (mask & 0x8000000) != 0 ? palette.overlayDanger : newOverlayDanger;
        // Returns a new instance and never writes to the source palette, so the shared DARK and
        // LIGHT constants can safely serve as bases.
        return new DiPlayPalette(background, surface, button, outline, railSelected, railSelectedOutline, primaryText, secondaryText, newAccent, onAccent, accentTrack, trackOff, warning, success, danger, feedback, ripple, newFocusRing, systemBar, systemBarIconsAreDark, overlayBackground, overlayPrimaryText, overlaySecondaryText, newOverlayAccent, overlayOnAccent, overlayAccentTrack, overlayTrackOff, overlayDanger);
    }

    @Override
    public final boolean equals(Object object) {
        // Same reference returns true at once; otherwise every slot is compared in constructor
        // order and the first difference returns false.
        if (this != object) {
            if (!(object instanceof DiPlayPalette)) {
                return false;
            }
            // The parameter is reassigned, so each comparison below casts it again.
            object = (DiPlayPalette)object;
            if (this.background != ((DiPlayPalette)object).background) {
                return false;
            }
            if (this.surface != ((DiPlayPalette)object).surface) {
                return false;
            }
            if (this.button != ((DiPlayPalette)object).button) {
                return false;
            }
            if (this.outline != ((DiPlayPalette)object).outline) {
                return false;
            }
            if (this.railSelected != ((DiPlayPalette)object).railSelected) {
                return false;
            }
            if (this.railSelectedOutline != ((DiPlayPalette)object).railSelectedOutline) {
                return false;
            }
            if (this.primaryText != ((DiPlayPalette)object).primaryText) {
                return false;
            }
            if (this.secondaryText != ((DiPlayPalette)object).secondaryText) {
                return false;
            }
            if (this.accent != ((DiPlayPalette)object).accent) {
                return false;
            }
            if (this.onAccent != ((DiPlayPalette)object).onAccent) {
                return false;
            }
            if (this.accentTrack != ((DiPlayPalette)object).accentTrack) {
                return false;
            }
            if (this.trackOff != ((DiPlayPalette)object).trackOff) {
                return false;
            }
            if (this.warning != ((DiPlayPalette)object).warning) {
                return false;
            }
            if (this.success != ((DiPlayPalette)object).success) {
                return false;
            }
            if (this.danger != ((DiPlayPalette)object).danger) {
                return false;
            }
            if (this.feedback != ((DiPlayPalette)object).feedback) {
                return false;
            }
            if (this.ripple != ((DiPlayPalette)object).ripple) {
                return false;
            }
            if (this.focusRing != ((DiPlayPalette)object).focusRing) {
                return false;
            }
            if (this.systemBar != ((DiPlayPalette)object).systemBar) {
                return false;
            }
            // The boolean flag counts toward equality, so two palettes with identical colors but
            // different icon flags are unequal.
            if (this.systemBarIconsAreDark != ((DiPlayPalette)object).systemBarIconsAreDark) {
                return false;
            }
            if (this.overlayBackground != ((DiPlayPalette)object).overlayBackground) {
                return false;
            }
            if (this.overlayPrimaryText != ((DiPlayPalette)object).overlayPrimaryText) {
                return false;
            }
            if (this.overlaySecondaryText != ((DiPlayPalette)object).overlaySecondaryText) {
                return false;
            }
            if (this.overlayAccent != ((DiPlayPalette)object).overlayAccent) {
                return false;
            }
            if (this.overlayOnAccent != ((DiPlayPalette)object).overlayOnAccent) {
                return false;
            }
            if (this.overlayAccentTrack != ((DiPlayPalette)object).overlayAccentTrack) {
                return false;
            }
            if (this.overlayTrackOff != ((DiPlayPalette)object).overlayTrackOff) {
                return false;
            }
            if (this.overlayDanger != ((DiPlayPalette)object).overlayDanger) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with background * 31, folds each following slot through
        // LogFormat.hashStep with multiplier 31 in constructor order, and adds overlayDanger's
        // hash last. This covers the same fields equals compares, so equal palettes hash alike.
        int result = Integer.hashCode(this.background) * 31;
        result = LogFormat.hashStep(this.surface, result, 31);
        result = LogFormat.hashStep(this.button, result, 31);
        result = LogFormat.hashStep(this.outline, result, 31);
        result = LogFormat.hashStep(this.railSelected, result, 31);
        result = LogFormat.hashStep(this.railSelectedOutline, result, 31);
        result = LogFormat.hashStep(this.primaryText, result, 31);
        result = LogFormat.hashStep(this.secondaryText, result, 31);
        result = LogFormat.hashStep(this.accent, result, 31);
        result = LogFormat.hashStep(this.onAccent, result, 31);
        result = LogFormat.hashStep(this.accentTrack, result, 31);
        result = LogFormat.hashStep(this.trackOff, result, 31);
        result = LogFormat.hashStep(this.warning, result, 31);
        result = LogFormat.hashStep(this.success, result, 31);
        result = LogFormat.hashStep(this.danger, result, 31);
        result = LogFormat.hashStep(this.feedback, result, 31);
        result = LogFormat.hashStep(this.ripple, result, 31);
        result = LogFormat.hashStep(this.focusRing, result, 31);
        // The boolean is folded in through LogFormat.hashWith right after systemBar, so its place
        // in the hash sequence matches its place in the constructor.
        result = LogFormat.hashWith(LogFormat.hashStep(this.systemBar, result, 31), 31, this.systemBarIconsAreDark);
        result = LogFormat.hashStep(this.overlayBackground, result, 31);
        result = LogFormat.hashStep(this.overlayPrimaryText, result, 31);
        result = LogFormat.hashStep(this.overlaySecondaryText, result, 31);
        result = LogFormat.hashStep(this.overlayAccent, result, 31);
        result = LogFormat.hashStep(this.overlayOnAccent, result, 31);
        result = LogFormat.hashStep(this.overlayAccentTrack, result, 31);
        result = LogFormat.hashStep(this.overlayTrackOff, result, 31);
        return Integer.hashCode(this.overlayDanger) + result;
    }

    @Override
    public final String toString() {
        // Builds the text with one shared StringBuilder. Each appendFields call writes a value, a
        // label, another value and then the label of the value that opens the next call, so the
        // trailing ", button=" here belongs to the button value that starts the next line.
        StringBuilder stringBuilder = LogFormat.startFields("DiPlayPalette(background=", this.background, ", surface=", this.surface, ", button=");
        LogFormat.appendFields(stringBuilder, this.button, ", outline=", this.outline, ", railSelected=");
        LogFormat.appendFields(stringBuilder, this.railSelected, ", railSelectedOutline=", this.railSelectedOutline, ", primaryText=");
        LogFormat.appendFields(stringBuilder, this.primaryText, ", secondaryText=", this.secondaryText, ", accent=");
        LogFormat.appendFields(stringBuilder, this.accent, ", onAccent=", this.onAccent, ", accentTrack=");
        LogFormat.appendFields(stringBuilder, this.accentTrack, ", trackOff=", this.trackOff, ", warning=");
        LogFormat.appendFields(stringBuilder, this.warning, ", success=", this.success, ", danger=");
        LogFormat.appendFields(stringBuilder, this.danger, ", feedback=", this.feedback, ", ripple=");
        LogFormat.appendFields(stringBuilder, this.ripple, ", focusRing=", this.focusRing, ", systemBar=");
        // The boolean breaks the value, label, value, label pattern, so this stretch is appended
        // by hand. It ends with the overlayBackground label, whose value opens the next helper
        // call.
        stringBuilder.append(this.systemBar);
        stringBuilder.append(", systemBarIconsAreDark=");
        stringBuilder.append(this.systemBarIconsAreDark);
        stringBuilder.append(", overlayBackground=");
        LogFormat.appendFields(stringBuilder, this.overlayBackground, ", overlayPrimaryText=", this.overlayPrimaryText, ", overlaySecondaryText=");
        LogFormat.appendFields(stringBuilder, this.overlaySecondaryText, ", overlayAccent=", this.overlayAccent, ", overlayOnAccent=");
        LogFormat.appendFields(stringBuilder, this.overlayOnAccent, ", overlayAccentTrack=", this.overlayAccentTrack, ", overlayTrackOff=");
        // endFields writes the last two values and the closing parenthesis, then returns the
        // finished string.
        return LogFormat.endFields(stringBuilder, this.overlayTrackOff, ", overlayDanger=", this.overlayDanger, ")");
    }
}
