/*
 * Holds a label and a text for one view. On a long press it puts the text on the system clipboard
 * under that label, then shows a toast built from the text through FiskerSupport.showToast.
 */
package com.evvelin.xcertplay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.coastplay.R;

import com.evvelin.xcertplay.fisker.FiskerSupport;

// Copies the value to the clipboard on a long press and shows a confirmation toast.
public final class CopyAddressClickListener implements View.OnLongClickListener {

    public final SettingsActivity activity;
    public final String label;
    public final String text;

    public CopyAddressClickListener(SettingsActivity settingsActivity, String str, String str2) {
        this.activity = settingsActivity;
        this.label = str;
        this.text = str2;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Context context = this.activity;
        ClipboardManager clipboardManager = context.getSystemService(ClipboardManager.class);
        // Without a clipboard service the copy is skipped, but the toast below is still shown.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(this.label, this.text));
        }
        String string = context.getString(R.string.backup_address_copied, this.text);
        string.getClass();
        FiskerSupport.showToast(context, string, true);
        // Returning true marks the long press as consumed.
        return true;
    }
}
