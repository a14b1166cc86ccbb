package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Session callbacks; kind 6 writes what the wireless iAP2 link reports to the session log.
 */
public final class ControllerCallback implements UnaryFunction {
    public final SessionController controller;
    public final int kind;

    public ControllerCallback(SessionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object message) {
        this.controller.log(String.valueOf(message));
        return Unit.INSTANCE;
    }
}
