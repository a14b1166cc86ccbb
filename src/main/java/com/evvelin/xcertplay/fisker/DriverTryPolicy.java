package com.evvelin.xcertplay.fisker;

import java.util.List;

import unnamed.RegexPattern;

/** The rules of a driver try, as WifiKitInstaller implements them. */
public final class DriverTryPolicy {
    public static final RegexPattern rulesHandle = WifiKitInstaller.partNamePattern;

    public static Refusal checkRefusal(DriverState state, List parts, Boolean parked, boolean needsParking, boolean carplayRunning) {
        RecoveryState blocker = WifiKitInstaller.checkTryBlocker(state != null ? state.status : null, parts, parked, needsParking, carplayRunning);
        return blocker != null ? Refusal.valueOf(blocker.name()) : null;
    }

    public static String formatArgs(List parts) {
        return WifiKitInstaller.joinPartNames(parts);
    }

    public static Integer parseExitCode(String output) {
        return WifiKitInstaller.parseMarkedNumber(output);
    }

    public static String cleanOutput(String output) {
        return WifiKitInstaller.stripMarkedLines(output);
    }
}
