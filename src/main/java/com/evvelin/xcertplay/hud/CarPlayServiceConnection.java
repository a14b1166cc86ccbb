/*
 * Android service binding callbacks that hand each event to SomeIpWatcher.executor wrapped in a
 * TaskRunnable with code 10, so the work runs on that executor rather than in the callback. Loss
 * events become ServiceStateUpdate codes: null binding 1, binding died 2, disconnected 3; a
 * successful connect instead forwards the binder inside a DispatchTask.
 */
package com.evvelin.xcertplay.hud;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvelin.xcertplay.DispatchTask;

import com.evvelin.xcertplay.fisker.TaskRunnable;

public final class CarPlayServiceConnection implements ServiceConnection {
    @Override
    public final void onBindingDied(ComponentName name) {
        name.getClass();
        SomeIpWatcher someIpWatcher = SomeIpWatcher.INSTANCE;
        ServiceStateUpdate update = new ServiceStateUpdate(2);
        SomeIpWatcher.executor.execute(new TaskRunnable(10, update));
    }

    @Override
    public final void onNullBinding(ComponentName name) {
        name.getClass();
        SomeIpWatcher someIpWatcher = SomeIpWatcher.INSTANCE;
        ServiceStateUpdate update = new ServiceStateUpdate(1);
        SomeIpWatcher.executor.execute(new TaskRunnable(10, update));
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        name.getClass();
        // A null binder throws here before anything is queued.
        binder.getClass();
        SomeIpWatcher someIpWatcher = SomeIpWatcher.INSTANCE;
        SomeIpWatcher.executor.execute(new TaskRunnable(10, new DispatchTask(10, binder)));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        name.getClass();
        SomeIpWatcher someIpWatcher = SomeIpWatcher.INSTANCE;
        ServiceStateUpdate update = new ServiceStateUpdate(3);
        SomeIpWatcher.executor.execute(new TaskRunnable(10, update));
    }
}
