/*
 * Runs the settings search when the search field's editor action fires. It passes its six stored
 * collaborators to SettingsActivity.bindSearchSubmit and then removes focus from the field.
 */
package com.evvelin.xcertplay;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.CoroutineStep;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final UnaryFunction submitAction;
    public final EditText input;
    public final Task afterAction;
    public final CoroutineStep dataLoader;
    public final UnaryFunction onSubmit;
    public final UnaryFunction onSuccess;

    /**
     * Parameter names differ from the fields they fill: setLoading is stored as submitAction,
     * showError as onSubmit and showResult as onSuccess.
     */
    public SearchSubmitListener(CoroutineStep loadData, Task afterSearch, UnaryFunction setLoading, UnaryFunction showError, UnaryFunction showResult, EditText input) {
        this.submitAction = setLoading;
        this.input = input;
        this.afterAction = afterSearch;
        this.dataLoader = loadData;
        this.onSubmit = showError;
        this.onSuccess = showResult;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        SettingsActivity.bindSearchSubmit(this.dataLoader, this.afterAction, this.submitAction, this.onSubmit, this.onSuccess, this.input);
        textView.clearFocus();
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }
}
