package com.evvelin.xcertplay.fisker;

import java.util.List;

/** A downloaded and added driver kit: the parts to try. */
public final class DriverPackage {
    public final List drivers;

    public DriverPackage(List drivers) {
        this.drivers = drivers;
    }
}
