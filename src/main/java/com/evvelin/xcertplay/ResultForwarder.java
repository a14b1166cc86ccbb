package com.evvelin.xcertplay;

import android.net.Uri;

import unnamed.LaunchResult;
import unnamed.ResultCallback;
import unnamed.UnaryFunction;

/** Hands the picked content uri, or null when nothing was picked, to the callback. */
public final class ResultForwarder implements ResultCallback {
    public final int kind;
    public final UnaryFunction target;

    public ResultForwarder(int kind, UnaryFunction target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object result) {
        LaunchResult launchResult = (LaunchResult) result;
        // -1 is Activity.RESULT_OK.
        Uri uri = launchResult.resultCode == -1 && launchResult.data != null ? launchResult.data.getData() : null;
        target.invoke(uri);
    }
}
