/*
 * Opens a selection dialog for one settings option when its row is clicked. The click turns the
 * stored values into display entries and picks the view the dialog attaches to. It then shows the
 * dialog with style.progress as the current choice. Every piece of configuration, including the
 * same values, mapper, labels and extras, is passed to the SelectionChangeListener given to the
 * dialog.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyIterable;
import unnamed.ProgressState;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class OptionClickListener implements View.OnClickListener {
    public final List labels;

    public final UnaryFunction labelMapper;

    public final List values;

    public final SettingsActivity host;

    public final TextView anchor;

    public final String title;

    public final ProgressState style;

    public final List extras;

    public final UnaryFunction formatter;

    public final ListRowView view;

    public final Task callback;

    public final boolean multiSelect;

    public OptionClickListener(List labels, UnaryFunction labelMapper, List values, SettingsActivity host, TextView anchor, String title, ProgressState style, List extras, UnaryFunction formatter, ListRowView view, Task callback, boolean multiSelect) {
        this.labels = labels;
        this.labelMapper = labelMapper;
        this.values = values;
        this.host = host;
        this.anchor = anchor;
        this.title = title;
        this.style = style;
        this.extras = extras;
        this.formatter = formatter;
        this.view = view;
        this.callback = callback;
        this.multiSelect = multiSelect;
    }

    @Override
    public final void onClick(View view) {
        List list;
        List labels = this.labels;
        UnaryFunction mapper = this.labelMapper;
        List values = this.values;
        SettingsActivity settingsActivity = this.host;
        List extras = this.extras;
        // With neither a label list nor a mapper, the raw value strings are shown unchanged.
        // Otherwise each value gets a label built by buildOptionLabel from its index, the labels,
        // mapper and extras, in the secondary text colour with the 2.6f factor.
        if (labels == null && mapper == null) {
            list = values;
        } else {
            int size = values.size();
            ArrayList arrayList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                arrayList.add(SettingsActivity.buildOptionLabel(mapper, extras, settingsActivity, labels, i, (String) values.get(i), settingsActivity.palette.secondaryText, 2.6f));
            }
            list = arrayList;
        }
        settingsActivity.getClass();
        TextView textView = this.anchor;
        View target;
        // A ListRowView anchor is replaced by its parent when that parent is a View. If the parent
        // is not a View, the anchor itself is used.
        if (textView instanceof ListRowView) {
            ViewParent parent = textView.getParent();
            target = (parent instanceof View) ? (View) parent : null;
            if (target == null) {
                target = textView;
            }
        } else {
            target = textView;
        }
        // Entries are built index for index from values, so a position in the dialog list matches
        // the same position in the values list handed to the listener.
        settingsActivity.showOptionDialog(target, this.title, list, this.style.progress, EmptyIterable.INSTANCE, false, new SelectionChangeListener(this.style, settingsActivity, this.title, this.formatter, this.view, this.values, this.anchor, this.callback, this.multiSelect, mapper, labels, extras));
    }
}
