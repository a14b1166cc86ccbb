/*
 * Click handler whose seven object slots are untyped and read according to kind. Kind 0 passes a
 * chip label and page state on to CarPlayHostActivity.selectChipPage. Any other kind checks a
 * number typed into a dialog against an IntRange, hands it to the store object, refreshes a
 * summary view, closes the dialog, and restarts a running background session if the value changed.
 * Each branch casts the slots to the types it expects, so a listener built with a mismatched kind
 * or argument order fails with ClassCastException when clicked.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.coastplay.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.evvelin.xcertplay.CodecProbe;
import unnamed.IntRange;
import unnamed.StringsKt;

public final class DialogClickListener2 implements View.OnClickListener {
    /**
     * 0 selects chip paging; every other value selects the numeric resolution dialog.
     */
    public final int kind;
    public final Object payload;
    public final Object owner;
    public final Object items;
    public final Object rows;
    public final Object scroll;
    public final Object picker;
    public final Object extras;

    /**
     * kind comes last in the argument list yet decides what every other slot holds.
     */
    public DialogClickListener2(Object payload, Object owner, Object items, Object rows, Object scroll, Object picker, Object extras, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
        this.items = items;
        this.rows = rows;
        this.scroll = scroll;
        this.picker = picker;
        this.extras = extras;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object extras = this.extras;
        Object picker = this.picker;
        Object scroll = this.scroll;
        Object rows = this.rows;
        Object items = this.items;
        Object owner = this.owner;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                String label = (String) payload;
                CarPlayHostActivity.selectChipPage((CarPlayHostActivity) owner, (LinkedHashMap) items, (ArrayList) rows,
                        (ScrollView) scroll, (CodecProbe) picker, (Map) extras, label);
                return;
            }
            default: {
                EditText editText = (EditText) payload;
                IntRange range = (IntRange) owner;
                int max = range.last;
                int min = range.first;
                SettingsActivity settingsActivity = (SettingsActivity) items;
                SettingsAction extractor = (SettingsAction) rows;
                SettingsAction2 resolutionStore = (SettingsAction2) scroll;
                SettingValueView listPreference = (SettingValueView) picker;
                Dialog alertDialog = (AlertDialog) extras;
                // Trims the text and parses it; blank or non-numeric text yields null and falls
                // through to the error below. For example, with range 100..200, " 150 " is
                // accepted while "250" and "abc" both set the error.
                Integer entered = StringsKt.toIntOrNull(StringsKt.trim(editText.getText().toString()).toString());
                if (entered != null) {
                    int value = entered;
                    // Both ends of the range are inclusive.
                    if (min <= value && value <= max) {
                        // The current value is read before storing so a change can be detected;
                        // entering the same value still saves and dismisses, but skips the
                        // restart.
                        int previous = ((Number) extractor.invoke()).intValue();
                        boolean changed = entered.intValue() != previous;
                        resolutionStore.a(entered);
                        // The summary is formatted from extractor after the store call, so it
                        // shows whatever extractor returns at that point.
                        String summary = settingsActivity.getString(R.string.custom_resolution_summary, extractor.invoke());
                        listPreference.setValue(summary);
                        alertDialog.dismiss();
                        // A running session only picks up the new resolution after a restart.
                        if (changed && CarPlayBackgroundSession.INSTANCE.isRunning()) {
                            settingsActivity.restartSession(SettingsHelper.loadSessionConfig(settingsActivity), false);
                        }
                        return;
                    }
                }
                // The dialog stays open with the error on the field, which names the allowed
                // minimum and maximum.
                editText.setError(settingsActivity.getString(R.string.resolution_number_error, Integer.valueOf(min),
                        Integer.valueOf(max)));
                return;
            }
        }
    }
}
