/*
 * Handles a choice in a settings popup list by closing the popup first, then passing every object
 * captured at creation plus the clicked position to SettingsActivity.applyPopupSelection. The
 * adapter view, item view and id are not used, so the choice depends only on position and the
 * captured items, state and views.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Switch;

import java.util.ArrayList;

import unnamed.ProgressState;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final ListPopupWindow popup;
    public final ProgressState target;
    public final java.util.ArrayList items;
    public final SettingsActivity activity;
    public final Switch toggle;
    public final ListRowView state;
    public final PopupOptions options;
    public final ImageView icon;

    public PopupItemClickListener(ListPopupWindow listPopupWindow, ProgressState progressWrapper, java.util.ArrayList arrayList, SettingsActivity settingsActivity, Switch toggleSwitch, ListRowView listRowView, PopupOptions popupOptions, ImageView imageView) {
        this.popup = listPopupWindow;
        this.target = progressWrapper;
        this.items = arrayList;
        this.activity = settingsActivity;
        this.toggle = toggleSwitch;
        this.state = listRowView;
        this.options = popupOptions;
        this.icon = imageView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.popup.dismiss();
        SettingsActivity.applyPopupSelection(this.target, this.items, this.activity, this.toggle, this.state, this.options, this.icon, position);
    }
}
