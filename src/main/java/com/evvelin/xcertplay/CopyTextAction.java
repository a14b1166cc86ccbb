package com.evvelin.xcertplay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerSupport;

/**
 * Copies a text to the clipboard and confirms it with a toast; kind 2 copies the ADB command that
 * grants the app's permissions.
 */
public final class CopyTextAction implements View.OnClickListener {
    public final int kind;
    public final Context context;
    public final String text;

    public CopyTextAction(int kind, Context context, String text) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = this.context.getSystemService(ClipboardManager.class);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("adb", this.text));
        }
        FiskerSupport.showToast(this.context, this.context.getString(R.string.copied_to_the_car_clipboard_run_the_command_on_your_comput), true);
    }
}
