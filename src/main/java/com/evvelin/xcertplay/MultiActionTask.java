/*
 * Implements a one-argument callback with three behaviours, each tied to one constructor. The
 * primary to quinary fields hold different objects per kind and are cast back in invoke. Kind 0
 * validates hex colour text, kind 1 rearranges a tabbed layout for a given width, and kind 2
 * applies a chosen option. The holder and auxHolder ScreenState cells are read and written in
 * place, so state persists between calls and is shared with whoever created them.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.UnaryFunction;
import unnamed.ContentEquality;
import unnamed.DeferredAction;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.ScreenState;
import unnamed.Unit;

public final class MultiActionTask implements UnaryFunction {
    /**
     * Set to 0, 1 or 2 by the constructor that was used. Kind 2 is handled by the default branch.
     */
    public final int kind;
    public final ScreenState holder;
    /**
     * The meaning of this field and of the next four depends on kind; each constructor shows which
     * object it stores.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final ScreenState auxHolder;
    public final Object quinary;

    /**
     * Kind 0 needs auxHolder to hold the hex StyledEditText before an invalid input arrives.
     * Otherwise invoke throws through throwUninitialized("hex").
     */
    public MultiActionTask(ScreenState holder, ScreenState auxHolder, DiPlayPalette primary, String secondary, UnaryFunction quaternary, Position quinary, String tertiary) {
        kind = 0;
        this.holder = holder;
        this.auxHolder = auxHolder;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.tertiary = tertiary;
    }

    public MultiActionTask(CarPlayHostActivity primary, ArrayList secondary, ScreenState holder, LinearLayout tertiary, ScrollView quaternary, ScrollView quinary, ScreenState auxHolder) {
        kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.holder = holder;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.auxHolder = auxHolder;
    }

    public MultiActionTask(ScreenState holder, ScreenState auxHolder, EditText secondary, TextView quinary, SettingsActivity quaternary, List primary, List tertiary) {
        kind = 2;
        this.holder = holder;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.auxHolder = auxHolder;
        this.quinary = quinary;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                String raw = (String) obj;
                // Accepts "#rgb" or "#rrggbb" hex colours and forces them opaque
                String digits = StringsKt.removePrefix(StringsKt.trim(raw).toString(), "#");
                Integer color = null;
                boolean allHex = true;
                // Empty input passes the hex check but then fails the length test, so it is
                // treated as invalid.
                for (int k = 0; k < digits.length(); k++) {
                    char ch = digits.charAt(k);
                    if (!(('0' <= ch && ch <= '9') || ('a' <= ch && ch <= 'f') || ('A' <= ch && ch <= 'F'))) {
                        allHex = false;
                        break;
                    }
                }
                if (allHex && (digits.length() == 3 || digits.length() == 6)) {
                    // The short form doubles each digit, so "f0a" becomes "ff00aa".
                    if (digits.length() == 3) {
                        ArrayList<String> doubled = new ArrayList<>(digits.length());
                        for (int k = 0; k < digits.length(); k++) {
                            char ch = digits.charAt(k);
                            doubled.add("" + ch + ch);
                        }
                        digits = Collections2.joinToString(doubled, "", null, null, null, 62);
                    }
                    Number parsed = StringsKt.toIntOrNull(16, digits);
                    if (parsed != null) {
                        // Six hex digits always fit in an int, and the OR forces full alpha. For
                        // example, "336699" becomes 0xFF336699.
                        color = parsed.intValue() | 0xff000000;
                    }
                }
                if (color == null) {
                    // Invalid text is kept in holder and the field is coloured with the danger
                    // colour. A message is then announced and a deferred action is posted, and the
                    // raw text is returned unchanged.
                    holder.value = raw;
                    StyledEditText hexField = (StyledEditText) auxHolder.value;
                    if (hexField == null) {
                        ContentEquality.throwUninitialized("hex");
                        throw null;
                    }
                    hexField.setTextColor(ColorRole.DANGER.resolveColor((DiPlayPalette) primary));
                    StyledEditText hexField2 = (StyledEditText) auxHolder.value;
                    if (hexField2 == null) {
                        ContentEquality.throwUninitialized("hex");
                        throw null;
                    }
                    hexField2.announceForAccessibility((String) secondary);
                    StyledEditText hexField3 = (StyledEditText) auxHolder.value;
                    if (hexField3 == null) {
                        ContentEquality.throwUninitialized("hex");
                        throw null;
                    }
                    hexField3.post(new DeferredAction(holder, raw, auxHolder, (String) tertiary, (String) secondary, 1));
                } else {
                    holder.value = null;
                    ((UnaryFunction) quaternary).invoke(color);
                    // The return value is read from the Position after the callback has run. Valid
                    // input therefore comes back as the hex form of whatever that position then
                    // holds.
                    raw = ColorUtils.toHex(((Position) quinary).position);
                }
                return raw;
            }
            case 1: {
                CarPlayHostActivity activity = (CarPlayHostActivity) primary;
                ArrayList tabs = (ArrayList) secondary;
                LinearLayout layout = (LinearLayout) tertiary;
                View content = (ScrollView) quaternary;
                ScrollView sidebar = (ScrollView) quinary;
                int width = (Integer) obj;
                Set set = CarPlayHostActivity.giveUpStates;
                // Argument obj is the available width in pixels, and the layout counts as wide
                // from 640dp.
                boolean wide = width >= activity.dpToPx(640);
                Object current = holder.value;
                // With at most one tab, the content is added once, vertically and filling the
                // height, on the first call while holder is still null. Later calls do nothing.
                if (tabs.size() <= 1) {
                    if (current == null) {
                        holder.value = Boolean.FALSE;
                        layout.setOrientation(1);
                        layout.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    }
                } else if (!ContentEquality.isEqual(current, wide)) {
                    holder.value = wide;
                    layout.removeAllViews();
                    // The content view is detached from any current parent first, because a view
                    // that already has a parent cannot be added to another layout.
                    ViewParent parent = content.getParent();
                    ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (group != null) {
                        group.removeView(content);
                    }
                    // Orientation 0 is horizontal and 1 is vertical.
                    layout.setOrientation(wide ? 0 : 1);
                    if (wide) {
                        // Wide layout places a 208dp sidebar beside the content, which takes the
                        // rest of the width. Narrow layout places the chips row above the content,
                        // which fills the remaining height.
                        layout.addView(sidebar, new LinearLayout.LayoutParams(activity.dpToPx(208), -1));
                        layout.addView(content, new LinearLayout.LayoutParams(0, -1, 1.0f));
                    } else {
                        Object chips = auxHolder.value;
                        if (chips == null) {
                            ContentEquality.throwUninitialized("chips");
                            throw null;
                        }
                        layout.addView((HorizontalScrollView) chips, new LinearLayout.LayoutParams(-1, -2));
                        layout.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    }
                }
                return unit;
            }
            default: {
                List options = (List) primary;
                EditText field = (EditText) secondary;
                List values = (List) tertiary;
                SettingsActivity activity = (SettingsActivity) quaternary;
                TextView label = (TextView) quinary;
                // Argument obj is an index into options, and an index out of range throws. Holder
                // is updated before bindValue so the binding sees the new selection.
                Object selected = options.get((Integer) obj);
                holder.value = selected;
                SettingsActivity.bindValue(holder, auxHolder, field, label, activity, values, options);
                return unit;
            }
        }
    }
}
