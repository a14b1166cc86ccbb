package com.evvelin.xcertplay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Dialog buttons. Kind 3 shows the saved diagnostic report's text in a scrollable, selectable
 * view.
 */
public final class DialogAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;
    public final String text;

    public DialogAction(int kind, Context context, String text) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context themed = ActivityHolder.themedContext(this.context);
        TextView view = new TextView(themed);
        view.setText(this.text);
        view.setTypeface(Typeface.MONOSPACE);
        view.setTextSize(12.0f);
        view.setTextIsSelectable(true);
        int padding = (int) (16.0f * themed.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(themed);
        scroll.addView(view);
        ActivityHolder.dialogBuilder(this.context).setView(scroll).setPositiveButton(android.R.string.ok, null).show();
    }
}
