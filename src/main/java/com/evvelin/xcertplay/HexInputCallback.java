package com.evvelin.xcertplay;

import android.widget.TextView;

import java.util.Locale;

import unnamed.ColorPickerState;
import unnamed.ScreenState;
import unnamed.UnaryFunction;

/**
 * Takes the accent colour typed in the hex field when it is committed. "#RRGGBB" (the "#" may
 * be left out) selects that colour and is shown normalised. Anything else is kept as typed and
 * held in invalidHolder, so HexLabelWatcher shows it as invalid until it is edited.
 */
public final class HexInputCallback implements UnaryFunction {
    public final ScreenState invalidHolder;
    public final ScreenState hexHolder;
    public final DiPlayPalette palette;
    public final String invalidSuffix;
    public final ColorPickerState picker;
    public final Position colorRef;
    public final String baseDescription;

    public HexInputCallback(ScreenState invalidHolder, ScreenState hexHolder, DiPlayPalette palette, String invalidSuffix,
            ColorPickerState picker, Position colorRef, String baseDescription) {
        this.invalidHolder = invalidHolder;
        this.hexHolder = hexHolder;
        this.palette = palette;
        this.invalidSuffix = invalidSuffix;
        this.picker = picker;
        this.colorRef = colorRef;
        this.baseDescription = baseDescription;
    }

    @Override
    public final Object invoke(Object value) {
        String text = ((String) value).trim();
        String digits = text.startsWith("#") ? text.substring(1) : text;
        TextView field = (TextView) this.hexHolder.value;
        if (digits.matches("[0-9A-Fa-f]{6}")) {
            int rgb = Integer.parseInt(digits, 16);
            this.invalidHolder.value = null;
            this.picker.select(0xFF000000 | rgb);
            if (field != null) {
                field.setTextColor(ColorRole.PRIMARY.resolveColor(this.palette));
                field.setContentDescription(this.baseDescription);
            }
            return "#" + digits.toUpperCase(Locale.ROOT);
        }
        this.invalidHolder.value = value;
        if (field != null) {
            field.setTextColor(ColorRole.DANGER.resolveColor(this.palette));
            field.setContentDescription(this.baseDescription + ", " + this.invalidSuffix);
        }
        return value;
    }
}
