package com.evvelin.xcertplay;

import android.content.DialogInterface;
import android.os.Build;

import unnamed.ProgressState;

/**
 * The language dialog's apply button: applies the language at the chosen index of
 * LanguageList.codes. Before API 33 the host window is recreated so it shows the new language.
 */
public final class LanguageApplyListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ProgressState selected;
    public final CarPlayHostActivity host;

    public LanguageApplyListener(int kind, ProgressState selected, CarPlayHostActivity host) {
        this.kind = kind;
        this.selected = selected;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String code = LanguageList.codes.get(this.selected.progress);
        if (code.equals(LanguageList.currentCode(this.host))) {
            return;
        }
        LanguageList.applyLanguage(this.host, code);
        if (Build.VERSION.SDK_INT < 33) {
            this.host.recreate();
        }
    }
}
