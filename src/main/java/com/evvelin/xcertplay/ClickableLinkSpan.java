/*
 * Text span that runs a UrlOrCommandTask when tapped and draws its text underlined in the owner's
 * accent color.
 */
package com.evvelin.xcertplay;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickableLinkSpan extends ClickableSpan {
    public final UrlOrCommandTask action;
    public final SettingsActivity owner;

    public ClickableLinkSpan(UrlOrCommandTask urlOrCommand, SettingsActivity activity) {
        this.action = urlOrCommand;
        this.owner = activity;
    }

    @Override public final void onClick(View v) { action.invoke(); }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The palette is read on every draw, so the color follows whatever palette the activity
        // holds at that moment.
        ds.setColor(owner.palette.accent);
        ds.setUnderlineText(true);
    }
}
