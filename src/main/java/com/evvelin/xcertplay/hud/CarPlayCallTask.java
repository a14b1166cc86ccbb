/*
 * Task wrapper that, when invoked, passes its MediaToolHandle to BydCarPlayCallTool.handleCall and
 * returns Unit.INSTANCE.
 */
package com.evvelin.xcertplay.hud;

import unnamed.Unit;
import unnamed.Task;

public final class CarPlayCallTask implements Task {
    /**
     * 0 when built by the two-argument constructor, 1 by the one-argument one; both stages make
     * the same handleCall with payload.
     */
    public final int stage;
    public final MediaToolHandle payload;

    public CarPlayCallTask(BydCarPlayCallTool bydCarPlayCallTool, MediaToolHandle mediaToolHandle) {
        this.stage = 0;
        this.payload = mediaToolHandle;
    }

    public CarPlayCallTask(MediaToolHandle mediaToolHandle) {
        this.stage = 1;
        this.payload = mediaToolHandle;
    }

    @Override
    public final Object invoke() {
        switch (this.stage) {
            case 0:
                BydCarPlayCallTool.handleCall(this.payload);
                return Unit.INSTANCE;
            default:
                BydCarPlayCallTool tool = BydCarPlayCallTool.INSTANCE;
                BydCarPlayCallTool.handleCall(this.payload);
                return Unit.INSTANCE;
        }
    }
}
