/*
 * Item-click listener that forwards each click's position to ListSelection.handleItemClick,
 * together with the kind, callback, screen state, item list and selected set captured at
 * construction; the clicked view and row id are ignored.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Set;

import unnamed.ScreenState;
import unnamed.UnaryFunction;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final ScreenState host;
    public final int kind;
    /**
     * Held by reference, so later changes to the caller's set and list are seen by later clicks.
     */
    public final Set selected;
    public final List items;
    public final UnaryFunction callback;

    public ItemClickHandler(ScreenState screenState, int kind, Set set, List list, UnaryFunction unaryFunction) {
        this.host = screenState;
        this.kind = kind;
        this.selected = set;
        this.items = list;
        this.callback = unaryFunction;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListSelection.handleItemClick(this.kind, position, this.callback, this.host, this.items, this.selected);
    }
}
