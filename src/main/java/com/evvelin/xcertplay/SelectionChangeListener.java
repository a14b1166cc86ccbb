/*
 * Handles a new index chosen in a settings picker. It stores the index, resumes a step with it,
 * shows the chosen option's text and then runs the optional follow-ups. The text goes either into
 * a list row, which also applies the selection, or onto a button when no row was given.
 */
package com.evvelin.xcertplay;

import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import unnamed.CoroutineStep;
import unnamed.ProgressState;
import unnamed.Task;
import unnamed.Unit;
import unnamed.UnaryFunction;

public final class SelectionChangeListener implements UnaryFunction {
    public final ProgressState selection;
    public final SettingsActivity owner;
    public final String label;
    public final UnaryFunction formatter;
    public final ListRowView valueField;
    public final List options;
    public final TextView textView;
    public final Task onChanged;
    public final boolean notifyOwner;
    public final UnaryFunction onSelected;
    public final List values;
    public final List extras;

    public SelectionChangeListener(ProgressState progressState, SettingsActivity settingsActivity, String str, UnaryFunction unaryFunction, ListRowView listRowView, List list, TextView textView, Task task, boolean z, UnaryFunction unaryFunction2, List list2, List list3) {
        this.selection = progressState;
        this.owner = settingsActivity;
        this.label = str;
        this.formatter = unaryFunction;
        this.valueField = listRowView;
        this.options = list;
        this.textView = textView;
        this.onChanged = task;
        this.notifyOwner = z;
        this.onSelected = unaryFunction2;
        this.values = list2;
        this.extras = list3;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object obj) {
        // The argument is the chosen index into options; an index outside the list throws at the
        // get calls below.
        int iIntValue = (Integer) obj;
        this.selection.progress = iIntValue;
        SettingsActivity settingsActivity = this.owner;
        String str = this.label;
        // A new CoroutineStep is built on every change and resumed with the stored index.
        new CoroutineStep(settingsActivity, str, this.formatter, 20).resume(this.selection.progress);
        // With a row, applySelection gets the shared selection holder and so sees the index just
        // stored. Without a row, textView must be a Button or the cast throws; for example, label
        // Theme and option Dark give Theme · Dark.
        ListRowView listRowView = this.valueField;
        if (listRowView != null) {
            listRowView.setValue((CharSequence) this.options.get(this.selection.progress));
            SettingsActivity.applySelection(listRowView, this.onSelected, this.values, this.selection, this.options, settingsActivity, str, this.extras);
        } else {
            ((Button) this.textView).setText(new StringBuilder(str).append(" \u00b7 ").append(this.options.get(this.selection.progress)).toString());
        }
        // The change callback runs first, and refreshLabel runs afterwards only when notifyOwner
        // is set.
        Task task = this.onChanged;
        if (task != null) {
            task.invoke();
        }
        if (this.notifyOwner) {
            settingsActivity.refreshLabel(str);
        }
        return Unit.INSTANCE;
    }
}
