package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.coastplay.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntRange;
import unnamed.ProgressState;
import unnamed.Unit;

/**
 * Two clicks. The save button of the ambient delay dialog: a number within range is stored, the
 * row's summary is updated from the stored value and the dialog closes; anything else marks the
 * field and keeps the dialog open. And the Ultra theme row: it opens the list of themes (brand
 * headers cannot be picked), and a picked theme is stored and shown in the row.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final IntRange range;
    public final AlertDialog dialog;
    public final EditText input;
    public final SettingToggleListener store;
    public final SettingsAction saver;
    /** The row whose text shows the result. */
    public final DisclosureButton callback;
    public final SettingsActivity activity;
    public final String title;
    /** The theme row's entries (TextEntry), the selected index, the mutual-auth switch and its task. */
    public final List entries;
    public final ProgressState selection;
    public final Switch toggle;
    public final Object onChanged;
    public final ImageView illustration;

    public DialogClickListener(IntRange range, AlertDialog dialog, EditText input, SettingToggleListener store, SettingsAction saver,
            DisclosureButton callback, SettingsActivity activity, String title) {
        this.range = range;
        this.dialog = dialog;
        this.input = input;
        this.store = store;
        this.saver = saver;
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.entries = null;
        this.selection = null;
        this.toggle = null;
        this.onChanged = null;
        this.illustration = null;
    }

    public DialogClickListener(DisclosureButton row, SettingsActivity activity, String title, List entries, ProgressState selection,
            Switch toggle, Object onChanged, ImageView illustration) {
        this.range = null;
        this.dialog = null;
        this.input = null;
        this.store = null;
        this.saver = null;
        this.callback = row;
        this.activity = activity;
        this.title = title;
        this.entries = entries;
        this.selection = selection;
        this.toggle = toggle;
        this.onChanged = onChanged;
        this.illustration = illustration;
    }

    @Override
    public final void onClick(View view) {
        if (this.entries != null) {
            pickTheme();
            return;
        }
        Integer value;
        try {
            value = Integer.valueOf(this.input.getText().toString().trim());
        } catch (NumberFormatException e) {
            value = null;
        }
        if (value == null || value.intValue() < this.range.first || value.intValue() > this.range.last) {
            this.input.setError(this.activity.getString(R.string.ambient_delay_hint));
            return;
        }
        this.store.invoke(value);
        int stored = ((Number) this.saver.invoke()).intValue();
        String summary = this.activity.getString(R.string.ambient_delay_summary, Integer.valueOf(stored));
        this.callback.setText(this.activity.getString(R.string.contrib_audio_home_choice_summary, this.title, summary));
        this.dialog.dismiss();
    }

    private void pickTheme() {
        ArrayList<String> labels = new ArrayList<>();
        for (Object entry : this.entries) {
            labels.add(((TextEntry) entry).text);
        }
        this.activity.showOptionDialog(this.callback, this.title, labels, this.selection.progress, null, false, index -> {
            TextEntry entry = (TextEntry) this.entries.get((Integer) index);
            if (entry.header) {
                return Unit.INSTANCE;
            }
            // Entry 0 (no theme) has no theme id and clears the stored theme.
            SettingsHelper.prefs(this.activity).edit().putString("ultra_theme", entry.themeId).apply();
            this.callback.setText(this.title + " · " + entry.value);
            SettingsActivity.pickUltraTheme(this.selection, labels, this.activity, entry.themeId != null ? this.toggle : null, null,
                    this.onChanged, this.illustration, (Integer) index);
            return Unit.INSTANCE;
        });
    }
}
