package com.evvelin.xcertplay.fisker;

/** The root shell of FiskerSupport: init stores the app context its adbd fallback needs. */
public abstract class RootShell extends FiskerSupport {
    public static String run(long timeoutMs, String script) {
        return runRootCommand(timeoutMs, script);
    }
}
