// Stands in for the car-app library's IOnDoneCallback: the host is told how a call it made ended.
package androidx.car.app;

public interface IOnDoneCallback {
    void onSuccess(Object response);

    void onFailure(Object failure);
}
