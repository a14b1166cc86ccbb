/*
 * Turns a chosen WheelKey or ProtocolVersion into a posted task on the owning SettingsActivity.
 * The handler captures the shared ScreenState, the original request key and a BooleanHolder scope
 * when it is built. Each call wraps a step object in a PostedAction and hands it to launchTask.
 * Mode 0 expects a WheelKey and builds a StepContinuation; any other mode expects a
 * ProtocolVersion and builds a MultiActionTask. Every call returns Unit.INSTANCE.
 */
package com.evvelin.xcertplay;

import unnamed.UnaryFunction;
import unnamed.MultiActionTask;
import unnamed.PostedAction;
import unnamed.ScreenState;
import unnamed.StepContinuation;
import unnamed.BooleanHolder;
import unnamed.Unit;

public final class ActionHandler implements UnaryFunction {
    public final int mode;
    public final ScreenState state;
    public final SettingsActivity owner;
    public final WheelKey request;
    public final BooleanHolder scope;

    public ActionHandler(ScreenState screenState, SettingsActivity settingsActivity, WheelKey wheelKey, BooleanHolder taskScope, int mode) {
        this.mode = mode;
        this.state = screenState;
        this.owner = settingsActivity;
        this.request = wheelKey;
        this.scope = taskScope;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        BooleanHolder taskScope = this.scope;
        // The mode is fixed at construction, so each instance always casts its argument to one
        // type; passing the other type throws ClassCastException.
        switch (mode) {
            case 0:
                WheelKey wheelKey = (WheelKey) obj;
                // getClass() throws NullPointerException on a null key before any task is
                // launched.
                wheelKey.getClass();
                SettingsActivity settingsActivity = this.owner;
                // The same scope and owner go to the PostedAction and the step, so the launched
                // task and its step share one activity and one scope holder.
                settingsActivity.launchTask(new PostedAction(taskScope, settingsActivity, new StepContinuation(this.state, settingsActivity, wheelKey, this.request, 6), 21));
                return unit;
            default:
                ProtocolVersion protocolVersion = (ProtocolVersion) obj;
                // A null version fails here, before launchTask is reached.
                protocolVersion.getClass();
                SettingsActivity settingsActivity2 = this.owner;
                settingsActivity2.launchTask(new PostedAction(taskScope, settingsActivity2, new MultiActionTask(this.state, protocolVersion, settingsActivity2, this.request, 15), 21));
                return unit;
        }
    }
}
