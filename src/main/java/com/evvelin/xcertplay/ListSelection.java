package com.evvelin.xcertplay;

import android.app.Dialog;

import java.util.List;
import java.util.Set;

import unnamed.ScreenState;
import unnamed.UnaryFunction;

/** Clicks in a list of choices. */
public abstract class ListSelection {
    /**
     * Kind 0 picks the clicked item: the dialog held in host closes and the callback gets the
     * item. Any other kind toggles the item in the selected set and hands the set to the callback.
     */
    public static void handleItemClick(int kind, int position, UnaryFunction callback, ScreenState host, List items, Set selected) {
        Object item = items.get(position);
        if (kind == 0) {
            if (host.value instanceof Dialog) {
                ((Dialog) host.value).dismiss();
            }
            callback.invoke(item);
            return;
        }
        if (!selected.remove(item)) {
            selected.add(item);
        }
        callback.invoke(selected);
    }
}
