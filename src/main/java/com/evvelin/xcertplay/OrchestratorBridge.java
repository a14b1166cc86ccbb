package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.orchestration.OrchestratorListener;

/**
 * The head unit side the session orchestration asks about the car (such as whether it is
 * parked); appContext is the application context it reads from.
 */
public final class OrchestratorBridge implements OrchestratorListener {
    public static final OrchestratorBridge INSTANCE = new OrchestratorBridge();
    public static volatile Context appContext;
}
