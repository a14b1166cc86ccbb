package com.evvelin.xcertplay.media;

/** A teardown step run by the session controller: the SwitchedTask job of the same kind (3 AirPlay clean end, 4 the wireless stack). */
public final class MediaStepTask implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public MediaStepTask(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        new SwitchedTask(this.kind, this.receiver, this.argument).invoke();
    }
}
