package com.evvelin.xcertplay;

/** Whether the USB ports stay shown after the iPhone did not open CarPlay over USB in time. */
public final class UsbFallbackState {
    public boolean visible;
}
