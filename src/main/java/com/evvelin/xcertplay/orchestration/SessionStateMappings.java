package com.evvelin.xcertplay.orchestration;

/** Case numbers for the controller stages that take a newly attached USB device: idle and waiting for the iPhone. */
public abstract class SessionStateMappings {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$SessionState;

    static {
        int[] stages = new int[ConnectionStage.values().length];
        stages[ConnectionStage.IDLE.ordinal()] = 1;
        stages[ConnectionStage.IPHONE.ordinal()] = 2;
        $SwitchMap$com$evvelin$xcertplay$orchestration$SessionState = stages;
    }
}
