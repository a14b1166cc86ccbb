/*
 * Click handler that applies an edited value. It first hands the stored callbacks and the input
 * field to SettingsActivity.commitInput. It then resumes owner with source.h applied to the
 * provider's value and the boxed flag. Finally it resyncs the field through
 * SettingsActivity.syncInput.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.EditText;

import unnamed.CoroutineStep;
import unnamed.BinaryFunction;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class ApplyClickListener implements View.OnClickListener {
    public final CoroutineStep owner;
    public final BinaryFunction source;
    public final Task valueProvider;
    public final boolean flag;
    public final UnaryFunction onChanged;
    public final EditText input;
    public final UnaryFunction onSuccess;
    public final UnaryFunction onFailure;

    public ApplyClickListener(CoroutineStep owner, BinaryFunction source, Task valueProvider, boolean flag, UnaryFunction onChanged, EditText input, UnaryFunction onSuccess, UnaryFunction onFailure) {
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
        // Read after commitInput has run, so this is the provider's value at that point.
        Object objB = this.valueProvider.b();
        Boolean bool = this.flag;
        this.owner.resume(this.source.h(objB, bool));
        // The provider is read again instead of reusing objB, and the value is cast to Number, so
        // it must be numeric here or the cast throws.
        SettingsActivity.syncInput(this.input, this.onSuccess, this.onFailure, ((Number) this.valueProvider.b()).intValue());
    }
}
