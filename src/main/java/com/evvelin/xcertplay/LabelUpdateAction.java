/*
 * Updates a progress view and a status label on the settings screen each time it gets a progress
 * value, an Integer that may be null. The constructor used fixes the mode: (host, view, label)
 * sets mode 0, which updates the view first and shows only the status detail. (host, label, view)
 * sets mode 1, which puts a downloading line above the detail and updates the view last.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.TextView;

import com.coastplay.R;

import unnamed.UnaryFunction;
import unnamed.Unit;

public final class LabelUpdateAction implements UnaryFunction {
    public final int mode;
    public final SettingsActivity host;
    public final View view;
    public final TextView label;

    public LabelUpdateAction(SettingsActivity host, View view, TextView label) {
        this.mode = 0;
        this.host = host;
        this.view = view;
        this.label = label;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        Unit result = Unit.INSTANCE;
        String empty = "";
        View view = this.view;
        TextView label = this.label;
        SettingsActivity host = this.host;
        // The cast throws ClassCastException for a non-Integer; null passes through to both
        // branches and to updateProgressView.
        Integer progress = (Integer) value;
        switch (mode) {
            case 0:
                {
                    SettingsActivity.updateProgressView(view, progress);
                    String detail = host.getStatusDetail();
                    // The text here is just the detail, so offset 0 marks where the detail starts;
                    // a missing detail shows as styled empty text.
                    label.setText(host.styleStatusText(detail != null ? detail : empty, 0));
                    return result;
                }
            default:
                {
                    String text;
                    // A null progress, or a null result from getString, falls back to the
                    // unknown-progress text.
                    if (progress == null || (text = host.getString(R.string.update_downloading,
                            Integer.valueOf(progress.intValue()))) == null) {
                        text = host.getString(R.string.update_downloading_unknown);
                    }
                    // If the downloading text is 12 characters long, the label reads text,
                    // newline, detail and the offset is 13; with no detail the offset is -1.
                    String detail = host.getStatusDetail();
                    // The detail line, when present, starts right after the newline
                    label.setText(host.styleStatusText(text.concat(detail != null ? "\n".concat(detail) : empty),
                            detail != null ? text.length() + 1 : -1));
                    SettingsActivity.updateProgressView(view, progress);
                    return result;
                }
        }
    }

    /**
     * Argument order (label before view) is all that tells this constructor apart from the mode-0
     * one.
     */
    public LabelUpdateAction(SettingsActivity host, TextView label, View view) {
        this.mode = 1;
        this.host = host;
        this.label = label;
        this.view = view;
    }
}
