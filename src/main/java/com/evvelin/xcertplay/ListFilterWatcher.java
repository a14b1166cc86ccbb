/*
 * Re-filters two item lists each time the search field's text changes. The watcher captures both
 * lists, their screen states, the field, the count view and the activity at construction, and
 * passes them all to SettingsActivity.applyFilter after every edit.
 */
package com.evvelin.xcertplay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import unnamed.ScreenState;

public final class ListFilterWatcher implements TextWatcher {
    public final EditText searchField;
    public final List primaryItems;
    public final List secondaryItems;
    public final ScreenState primarySource;
    public final SettingsActivity activity;
    public final ScreenState secondarySource;
    public final TextView countView;

    public ListFilterWatcher(ScreenState primarySource2, ScreenState secondarySource2, EditText searchField2, TextView countView2, SettingsActivity activity2, List primaryItems2, List secondaryItems2) {
        this.searchField = searchField2;
        this.primaryItems = primaryItems2;
        this.secondaryItems = secondaryItems2;
        this.primarySource = primarySource2;
        this.activity = activity2;
        this.secondarySource = secondarySource2;
        this.countView = countView2;
    }

    /**
     * Filtering runs only once the edit is applied; the Editable is not passed on, and applyFilter
     * gets searchField itself along with the count view.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        ScreenState secondary = this.secondarySource;
        TextView textView = this.countView;
        SettingsActivity.applyFilter(primarySource, secondary, searchField, textView, activity, primaryItems, secondaryItems);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
