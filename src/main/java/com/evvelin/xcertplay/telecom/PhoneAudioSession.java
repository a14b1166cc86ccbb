package com.evvelin.xcertplay.telecom;

import unnamed.Task;
import unnamed.Unit;

/** One step of the phone audio route, run on TelecomState's executor; kind 0 brings the route in line with the active calls. */
public final class PhoneAudioSession implements Task {
    public final TelecomController controller;
    public final int kind;

    public PhoneAudioSession(TelecomController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    public final void step() {
        controller.update();
    }

    @Override
    public final Object invoke() {
        step();
        return Unit.INSTANCE;
    }
}
