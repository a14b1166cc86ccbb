package com.evvelin.xcertplay.fisker;

/** The root shell of FiskerSupport as the Wi-Fi AP check names it. */
public abstract class ShellCommand extends FiskerSupport {
    public static String run(long timeoutMs, String script) {
        return runRootCommand(timeoutMs, script);
    }
}
