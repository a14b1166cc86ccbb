/*
 * Routes focus changes on an EditText to SettingsActivity's field handlers, passing along the
 * callbacks and value supplier captured at construction.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.EditText;

import unnamed.CoroutineStep;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final UnaryFunction onFocus;
    public final Task valueSupplier;
    public final UnaryFunction onBlur;
    public final EditText editText;
    public final CoroutineStep owner;
    public final UnaryFunction validator;

    public FocusChangeListener(CoroutineStep coroutineStep, Task task, UnaryFunction unaryFunction, UnaryFunction unaryFunction2, UnaryFunction unaryFunction3, EditText editText) {
        this.onFocus = unaryFunction;
        this.valueSupplier = task;
        this.onBlur = unaryFunction2;
        this.editText = editText;
        this.owner = coroutineStep;
        this.validator = unaryFunction3;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final UnaryFunction onFocus = this.onFocus;
        final Task valueSupplier = this.valueSupplier;
        final EditText editText = this.editText;
        final UnaryFunction validator = this.validator;
        // Losing focus always goes to onFieldBlur, even when no onFocus callback was given.
        if (!hasFocus) {
            SettingsActivity.onFieldBlur(this.owner, valueSupplier, this.onBlur, onFocus, validator, editText);
            return;
        }
        // Gaining focus does nothing when onFocus is null.
        if (onFocus != null) {
            // valueSupplier must return a Number, whose int value is handed over; a non-Number
            // result throws ClassCastException and a null one throws NullPointerException.
            SettingsActivity.onFieldFocus(editText, onFocus, validator, ((Number) valueSupplier.invoke()).intValue());
        }
    }
}
