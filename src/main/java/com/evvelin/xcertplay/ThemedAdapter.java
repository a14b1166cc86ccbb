package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import unnamed.BinaryFunction;

/**
 * Dialog list items drawn as glass rows in the given text and accent colours. With itemPaints the
 * row is filled in by it (row, position); otherwise it shows the item's text.
 */
public final class ThemedAdapter extends BaseAdapter {
    public final List items;
    public final Context context;
    public final int textColor;
    public final int accentColor;
    public final BinaryFunction itemPaints;

    public ThemedAdapter(List items, Context context, int textColor, int accentColor, BinaryFunction itemPaints) {
        this.items = items;
        this.context = context;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.itemPaints = itemPaints;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ToggleRow row = convertView instanceof ToggleRow ? (ToggleRow) convertView : new ToggleRow(context, accentColor, textColor);
        row.getLabel().setText((CharSequence) items.get(position));
        if (itemPaints != null) {
            itemPaints.invoke(row, Integer.valueOf(position));
        }
        return row;
    }
}
