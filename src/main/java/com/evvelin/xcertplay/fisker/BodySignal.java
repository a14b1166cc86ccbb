package com.evvelin.xcertplay.fisker;

/** Body and drive signals that are kept together in {@link FiskerStateHolder}. */
public abstract class BodySignal extends ConnectionState {}
