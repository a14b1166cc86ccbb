package com.evvelin.xcertplay;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * One run of the automatic permission grant over the head unit's adbd. The worker (DispatchTask
 * 24) opens a session from sessionFactory, publishes it as activeSession under lock, and checks
 * each PermissionKind with grantChecker; cancelled stops it between steps.
 */
public final class GrantAttempt {
    public final Context context;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final Object lock = new Object();
    public final Task sessionFactory;
    public final UnaryFunction grantChecker;
    public AdbSession activeSession;

    public GrantAttempt(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.sessionFactory = new TaskDispatcher(appContext, 6);
        this.grantChecker = new ActionDispatcher(appContext, 8);
    }
}
