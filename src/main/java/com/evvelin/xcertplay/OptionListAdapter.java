/*
 * Supplies a settings ListView with rows from a list of TextEntry objects, each drawn as a
 * TextView. Header entries become non-clickable section titles. The other entries are options, and
 * the one whose index equals selection.progress is drawn in the palette's accent colour with a
 * check mark. Colours and dp sizes come from the SettingsActivity.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.coastplay.R;

import java.util.ArrayList;

import unnamed.FailureResult;
import com.evvelin.xcertplay.FontLoader;
import unnamed.ProgressState;

public final class OptionListAdapter extends BaseAdapter {
    public final ArrayList items;
    public final SettingsActivity theme;
    public final ProgressState selection;

    public OptionListAdapter(ArrayList arraylist, SettingsActivity settingsactivity, ProgressState progressstate) {
        items = arraylist;
        theme = settingsactivity;
        selection = progressstate;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return (TextEntry) items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Headers are type 1 and options type 0, so a recycled view is only offered to a row of
        // the same kind; getViewTypeCount must stay at 2 to cover both.
        return ((TextEntry) items.get(i)).header ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Headers cannot be tapped or selected; areAllItemsEnabled returns false so the ListView
        // asks this per row.
        return !((TextEntry) items.get(i)).header;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        TextEntry textentry = (TextEntry) items.get(i);
        boolean flag = textentry.header;
        String s = textentry.text;
        SettingsActivity settingsactivity = theme;
        if (flag) {
            TextView textview;
            // Any recycled TextView is reused; otherwise a new one is created with the parent's
            // context.
            if (view instanceof TextView)
                textview = (TextView) view;
            else
                textview = null;
            if (textview == null) {
                Context context = viewgroup.getContext();
                textview = new TextView(context);
            }
            textview.setText(s);
            textview.setTextSize(14F);
            textview.setTextColor(settingsactivity.palette.primaryText);
            Context context = textview.getContext();
            Object obj2;
            try {
                // If the Inter font cannot be loaded, the header falls back to SANS_SERIF instead
                // of failing.
                obj2 = FontLoader.load(context, R.font.inter);
            } catch (Throwable throwable) {
                obj2 = new FailureResult(throwable);
            }
            Typeface typeface = (Typeface) (obj2 instanceof FailureResult ? null : obj2);
            if (typeface == null) {
                typeface = Typeface.SANS_SERIF;
            }
            // Weight 500 needs API 28; older versions get the plain style of the same family.
            if (Build.VERSION.SDK_INT >= 28) {
                textview.setTypeface(ViewHelpers.typefaceWithWeight(typeface, 500));
            } else {
                textview.setTypeface(Typeface.create(typeface, 0));
            }
            textview.setPadding(settingsactivity.dp(24), settingsactivity.dp(18), settingsactivity.dp(24), settingsactivity.dp(6));
            return textview;
        }
        TextView textview;
        if (view instanceof TextView)
            textview = (TextView) view;
        else
            textview = null;
        if (textview == null) {
            Context context = viewgroup.getContext();
            textview = new TextView(context);
        }
        boolean flag1;
        // The selected row is matched by list position, so header rows count towards the index.
        if (i == selection.progress) {
            flag1 = true;
        } else {
            flag1 = false;
        }
        textview.setText(s);
        textview.setTextSize(17F);
        textview.setTextColor(flag1 ? settingsactivity.palette.accent : settingsactivity.palette.primaryText);
        Context context = textview.getContext();
        textview.setTypeface(ActivityHolder.typefaceFor(context, flag1));
        textview.setGravity(16);
        textview.setMinHeight(settingsactivity.dp(48));
        int startPadding;
        // Entries with a themeId are indented to 40 dp instead of 24 dp.
        if (textentry.themeId == null) {
            startPadding = settingsactivity.dp(24);
        } else {
            startPadding = settingsactivity.dp(40);
        }
        textview.setPadding(startPadding, 0, settingsactivity.dp(24), 0);
        CheckMarkDrawable checkMark;
        if (flag1) {
            Context context1 = textview.getContext();
            int color = settingsactivity.palette.accent;
            float density = context1.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0 the mark
            // is 48 px with a 5 px stroke (5.5 truncated).
            int size = (int) (24.0F * density + 0.5F);
            float stroke = (int) (2.5F * density + 0.5F);
            checkMark = new CheckMarkDrawable(stroke, color, size, true);
        } else {
            checkMark = null;
        }
        // Setting null for unselected rows clears a check mark left on a recycled view.
        textview.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkMark, null);
        return textview;
    }
}
