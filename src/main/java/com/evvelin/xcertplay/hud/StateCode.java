package com.evvelin.xcertplay.hud;

import java.util.List;

import unnamed.Collections2;

/** The car's power state as the instrument device reports it. */
public enum StateCode {
    OFF(0),
    ACC(1),
    ON(2),
    READY(3);

    public static final List<StateCode> ALL = Collections2.listOf((Object[]) values());
    public final int code;

    StateCode(int code) {
        this.code = code;
    }
}
