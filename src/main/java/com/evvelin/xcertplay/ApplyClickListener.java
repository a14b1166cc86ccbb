package com.evvelin.xcertplay;

import android.view.View;
import android.widget.EditText;

import unnamed.CoroutineStep;
import unnamed.nr0;
import unnamed.xq0;
import unnamed.zq0;

/**
 * Commits the typed input, passes the resulting value to owner, then syncs the text field.
 */
public final class ApplyClickListener implements View.OnClickListener {
    public final CoroutineStep owner;
    public final nr0 source;
    public final xq0 valueProvider;
    public final boolean flag;
    public final zq0 onChanged;
    public final EditText input;
    public final zq0 onSuccess;
    public final zq0 onFailure;

    public ApplyClickListener(CoroutineStep owner, nr0 source, xq0 valueProvider, boolean flag, zq0 onChanged, EditText input, zq0 onSuccess, zq0 onFailure) {
        this.owner = owner;
        this.source = source;
        this.valueProvider = valueProvider;
        this.flag = flag;
        this.onChanged = onChanged;
        this.input = input;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.commitInput(this.owner, this.valueProvider, this.onChanged, this.onSuccess, this.onFailure, this.input);
        // valueProvider is read after commitInput and again after resume, so the field is synced
        // to whatever value resume left. That value must be a Number.
        Object objB = this.valueProvider.b();
        Boolean bool = this.flag;
        this.owner.resume(this.source.h(objB, bool));
        SettingsActivity.syncInput(this.input, this.onSuccess, this.onFailure, ((Number) this.valueProvider.b()).intValue());
    }
}
