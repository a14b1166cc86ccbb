package com.evvelin.xcertplay.fisker;

import unnamed.RegexPattern;

/** The part-name rule of the driver kit scripts. */
public final class DriverRules {
    public static final RegexPattern handle = WifiKitInstaller.partNamePattern;
}
