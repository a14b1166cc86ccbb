/*
 * TextWatcher that, after each edit, flags the hex view while the typed text equals the value held
 * in inputHolder. The same flag drives the text color (danger or primary role, resolved against
 * the palette) and the content description, so the color and the spoken label always agree. Only
 * afterTextChanged does work; the other two callbacks are empty.
 */
package com.evvelin.xcertplay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import unnamed.ScreenState;
import unnamed.ContentEquality;

/**
 * Colors the hex field in the danger color, and extends its description,
 * while the typed text still equals the held value.
 */
public final class HexLabelWatcher implements TextWatcher {

    public HexLabelWatcher(
            ScreenState inputHolder, ScreenState hexHolder, DiPlayPalette palette,
            String baseDescription, String invalidSuffix
    ) {
        this.inputHolder = inputHolder;
        this.hexHolder = hexHolder;
        this.palette = palette;
        this.baseDescription = baseDescription;
        this.invalidSuffix = invalidSuffix;
    }

    public final ScreenState inputHolder;
    public final ScreenState hexHolder;

    public final DiPlayPalette palette;
    public final String baseDescription;
    public final String invalidSuffix;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // A null held value is never a match, and a null Editable is compared as null.
        boolean invalid = inputHolder.value != null
                && ContentEquality.areEqual(s != null ? s.toString() : null, inputHolder.value);
        // Clearing on the first mismatch means that once the text differs, typing the held value
        // back no longer flags it, because the held value is then null.
        if (!invalid) inputHolder.value = null;
        ColorRole resolved = invalid ? ColorRole.DANGER : ColorRole.PRIMARY;
        // hexHolder must be filled before the first edit; otherwise throwUninitialized is called,
        // and if it returns, throw null raises a NullPointerException.
        if (hexHolder.value == null) {
            ContentEquality.throwUninitialized("hex");
            throw null;
        }
        ((TextView) hexHolder.value).setTextColor(resolved.resolveColor(palette));
        if (hexHolder.value == null) {
            ContentEquality.throwUninitialized("hex");
            throw null;
        }
        View view = (View) hexHolder.value;
        // With base "Hex" and suffix "invalid", a matching entry gets the description "Hex,
        // invalid".
        view.setContentDescription(
                invalid ? baseDescription + ", " + invalidSuffix : baseDescription
        );
    }
}
