/*
 * Adapts a session's log to a one-argument callback that takes a String message and returns Unit.
 * Phases 0 to 2 behave the same way: they drop the message once the captured generation is stale.
 * Phase 3 logs even when stale, adds the generation and a nanoTime stamp in front, and appends a
 * note about awaiting the hotspot interface. Any other phase also logs even when stale, with only
 * the generation added in front.
 */
package com.evvelin.xcertplay.orchestration;

import unnamed.Unit;
import unnamed.UnaryFunction;

public final class GenerationLogger
implements UnaryFunction {
    public final int phase;
    public final SessionController session;
    public final int generation;

    public GenerationLogger(SessionController sessionController, int generation, int phase) {
        this.phase = phase;
        this.session = sessionController;
        this.generation = generation;
    }

    @Override
    public final Object invoke(Object object) {
        int phase = this.phase;
        Unit unit = Unit.INSTANCE;
        int generation = this.generation;
        SessionController session = this.session;
        String message = (String) object;
        switch (phase) {
            case 0: {
                // getClass throws NullPointerException for a null message before anything is
                // logged.
                message.getClass();
                if (!session.isStale(generation)) {
                    session.log(message);
                }
                return unit;
            }
            case 1: {
                message.getClass();
                if (!session.isStale(generation)) {
                    session.log(message);
                }
                return unit;
            }
            case 2: {
                message.getClass();
                if (!session.isStale(generation)) {
                    session.log(message);
                }
                return unit;
            }
            case 3: {
                message.getClass();
                // Example: generation 4 with message "up" logs "generation=4 atNs=<nanoTime> up;
                // awaiting hotspot interface".
                session.log("generation=" + generation + " atNs=" + System.nanoTime() + " " + message + "; awaiting hotspot interface");
                return unit;
            }
            default: {
                message.getClass();
                session.log("generation=" + generation + " " + message);
                return unit;
            }
        }
    }
}
