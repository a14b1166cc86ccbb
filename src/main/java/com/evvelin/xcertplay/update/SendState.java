package com.evvelin.xcertplay.update;

/** Где сейчас отправка. */
public enum SendState { IDLE, SENDING, SENT, QUEUED, FAILED }
