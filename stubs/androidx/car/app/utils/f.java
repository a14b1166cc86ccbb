// Stands in for the car-app library's minified RemoteUtils: c answers a host call as done, d runs a call meant for the host, f answers it with a failure.
package androidx.car.app.utils;

import android.util.Log;

import androidx.car.app.IOnDoneCallback;

public final class f {
    public static void c(IOnDoneCallback callback, String callName, Object call) {
        callback.onSuccess(null);
    }

    public static void d(String callName, Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            Log.e("CarApp.Dispatch", "Host call failed: " + callName, e);
        }
    }

    public static void f(IOnDoneCallback callback, String callName, Throwable error) {
        callback.onFailure(callName + ": " + error);
    }
}
