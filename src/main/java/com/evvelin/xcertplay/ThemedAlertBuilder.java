/*
 * AlertDialog.Builder that swaps plain item lists for a ThemedAdapter, coloured with palette text
 * and accent, when LiquidGlass is enabled for the context. Each item setter that takes that path
 * sets useThemedAdapter. create reads the flag to restyle the list, so items must be set before
 * create. create always applies ActivityHolder.styleDialog, and applies cornerRadius once the
 * decor view is attached.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Collections2;
import unnamed.DispatchLambda;
import unnamed.MathUtils;
import unnamed.ScreenState;

public final class ThemedAlertBuilder extends AlertDialog.Builder {
    /**
     * Null skips all corner handling in create.
     */
    public Integer cornerRadius;
    /**
     * Set by whichever item setter takes the themed path and never cleared, so later create calls
     * on the same builder also restyle.
     */
    public boolean useThemedAdapter;

    public ThemedAlertBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final AlertDialog.Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        CharSequence[] items = getContext().getResources().getTextArray(itemsId);
        return setItems(items, listener);
    }

    /**
     * Unlike setItems, this passes per-item paints to the adapter and returns nothing. The
     * fallback drops itemPaints.
     */
    public final void setThemedItems(ArrayList<CharSequence> items, PhonePickListener listener, DispatchLambda itemPaints) {
        LiquidGlass liquidGlass = LiquidGlass.instance;
        Context context = getContext();
        context.getClass();
        if (!LiquidGlass.isLiquidGlassEnabled(context)) {
            AlertDialog.Builder normal = super.setItems(items.toArray(new CharSequence[0]), listener);
            normal.getClass();
        } else {
            useThemedAdapter = true;
            Context context2 = getContext();
            context2.getClass();
            Context context3 = getContext();
            context3.getClass();
            // Text colour comes from one palette lookup and accent from another, both on the
            // builder's context.
            DiPlayPalette theme = ActivityHolder.palette(context3);
            DiPlayPalette accentTheme = ActivityHolder.palette(context2);
            ThemedAdapter adapter = new ThemedAdapter(items, context2, theme.primaryText, accentTheme.accent, itemPaints);
            AlertDialog.Builder themed = setAdapter(adapter, listener);
            themed.getClass();
        }
    }

    @Override
    public final AlertDialog create() {
        AlertDialog dialog = super.create();
        if (useThemedAdapter) {
            // getListView is null for dialogs without a list, which skips the restyle.
            ListView listView = dialog.getListView();
            if (listView != null) {
                Context context = listView.getContext();
                context.getClass();
                int accentColor = ActivityHolder.palette(context).accent;
                // Divider in the accent color at 16% opacity
                listView.setDivider(new ColorDrawable(accentColor & 0xffffff
                        | (int) (MathUtils.clamp(0.16F, 0.0F, 1.0F) * 255.0F + 0.5F) << 24));
                Context context2 = listView.getContext();
                context2.getClass();
                // At density 1, 0.67 truncates to 0 and max raises it to 1 px. At density 3 it is
                // 2 px.
                listView.setDividerHeight(Math.max(1,
                        (int) (context2.getResources().getDisplayMetrics().density * 0.67F)));
                listView.setFooterDividersEnabled(false);
                listView.setOverscrollFooter(null);
                // A transparent selector removes the default pressed highlight.
                listView.setSelector(new ColorDrawable(0));
                Context context3 = listView.getContext();
                context3.getClass();
                // 4 dp rounded to whole pixels. At density 2.625 that is 11 px.
                int topPadding = (int) (4.0F * context3.getResources().getDisplayMetrics().density + 0.5F);
                Context context4 = listView.getContext();
                context4.getClass();
                listView.setPadding(0, topPadding, 0,
                        (int) (4.0F * context4.getResources().getDisplayMetrics().density + 0.5F));
                listView.setClipToPadding(false);
            }
        }

        dialog.getClass();
        ActivityHolder.styleDialog(dialog);
        Integer cornerRadius = this.cornerRadius;
        if (cornerRadius != null) {
            cornerRadius.intValue();
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    ScreenState callback = new ScreenState();
                    // An attached decor view gets the corner work posted now. Otherwise the
                    // listener waits for attachment, and both paths receive the same callback
                    // object.
                    if (decorView.isAttachedToWindow()) {
                        decorView.post(new AlertDialogRunnable(callback, dialog, cornerRadius, 0));
                    } else {
                        decorView.addOnAttachStateChangeListener(new DialogAttachListener(callback, dialog, cornerRadius));
                    }
                }
            }
        }
        return dialog;
    }

    @Override
    public final AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        LiquidGlass liquidGlass = LiquidGlass.instance;
        Context context = getContext();
        context.getClass();
        // Null items or a disabled effect fall through to the platform list.
        if (items != null && LiquidGlass.isLiquidGlassEnabled(context)) {
            useThemedAdapter = true;
            Context context2 = getContext();
            context2.getClass();
            List itemList = Collections2.toList(items);
            Context context3 = getContext();
            context3.getClass();
            DiPlayPalette theme = ActivityHolder.palette(context3);
            DiPlayPalette accentTheme = ActivityHolder.palette(context2);
            ThemedAdapter adapter = new ThemedAdapter(itemList, context2, theme.primaryText, accentTheme.accent, null);
            AlertDialog.Builder themed = setAdapter(adapter, listener);
            themed.getClass();
            return themed;
        }
        AlertDialog.Builder normal = super.setItems(items, listener);
        normal.getClass();
        return normal;
    }

    @Override
    public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        LiquidGlass liquidGlass = LiquidGlass.instance;
        Context context = getContext();
        context.getClass();
        if (items != null && LiquidGlass.isLiquidGlassEnabled(context)) {
            useThemedAdapter = true;
            Context context2 = getContext();
            context2.getClass();
            List itemList = Collections2.toList(items);
            Context context3 = getContext();
            context3.getClass();
            DiPlayPalette theme = ActivityHolder.palette(context3);
            DiPlayPalette accentTheme = ActivityHolder.palette(context2);
            ThemedAdapter adapter = new ThemedAdapter(itemList, context2, theme.primaryText, accentTheme.accent, null);
            // This calls the ListAdapter overload, not this CharSequence[] override, so there is
            // no recursion.
            AlertDialog.Builder themed = setSingleChoiceItems(adapter, checkedItem, listener);
            themed.getClass();
            return themed;
        }
        AlertDialog.Builder normal = super.setSingleChoiceItems(items, checkedItem, listener);
        normal.getClass();
        return normal;
    }
}
