/*
 * Runs one of three click actions chosen by mode. The three Object fields mean different things in
 * each mode and are cast to match it. The three-argument constructor fixes mode 1, the report
 * share. There the report's uri is sent through a chooser, and if starting it throws,
 * host.onReportShareFailed receives the snapshot text. The four-argument constructor accepts any
 * mode and stores the view as detail.
 */
package com.evvelin.xcertplay;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.coastplay.R;

import java.util.ArrayList;

import unnamed.FailureResult;
import unnamed.ProgressState;
import unnamed.ResultUnwrap;
import unnamed.Unit;

/**
 * Dialog clicks keyed by {@link #mode}: 0 applies two edit fields, 1 shares a diagnostic
 * report, any other stores the chosen index and shows the row only for a custom choice.
 */
public final class DialogClickHandler2 implements DialogInterface.OnClickListener {

    /**
     * Decides which casts onClick applies to source, detail and holder. A mode paired with the
     * wrong objects fails with ClassCastException.
     */
    public final int mode;

    public final Object source;

    public final Object detail;

    public final Object holder;

    public DialogClickHandler2(SettingsActivity host, SavedReport report, String snapshot) {
        mode = 1;
        this.holder = host;
        this.source = report;
        this.detail = snapshot;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                SettingsActivity.applyEdits((EditText) source, (EditText) detail, (SettingsActivity) holder);
                return;
            case 1: {
                SettingsActivity host = (SettingsActivity) holder;
                Uri uri = ((SavedReport) source).uri;
                String snapshot = (String) detail;
                Object result;
                try {
                    Intent send = new Intent("android.intent.action.SEND");
                    send.setType("text/plain");
                    // The uri is also set as ClipData so that FLAG_GRANT_READ_URI_PERMISSION gives
                    // the receiving app read access to it.
                    send.putExtra("android.intent.extra.STREAM", uri);
                    send.setClipData(ClipData.newRawUri(host.getString(R.string.report_clip_label), uri));
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    host.startActivity(Intent.createChooser(send, host.getString(R.string.share_diagnostic_report)));
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = new FailureResult(e);
                }
                // Any Throwable from building or starting the chooser takes the fallback path
                // instead of reaching the dialog.
                if (ResultUnwrap.exceptionOf(result) != null) {
                    host.onReportShareFailed(snapshot);
                }
                return;
            }
            default: {
                ProgressState progress = (ProgressState) source;
                SliderRow row = (SliderRow) detail;
                ArrayList choices = (ArrayList) holder;
                // which is the position of the chosen list item. It is stored as the progress
                // value and used as the index into choices.
                progress.progress = which;
                row.setVisibility(((CarPlaySizeChoice) choices.get(which)).custom ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }

    public DialogClickHandler2(int mode, View view, Object source, Object holder) {
        this.mode = mode;
        this.source = source;
        this.detail = view;
        this.holder = holder;
    }
}
