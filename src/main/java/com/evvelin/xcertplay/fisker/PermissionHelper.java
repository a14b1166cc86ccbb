package com.evvelin.xcertplay.fisker;

/** The root shell of FiskerSupport as the stats logger names it. */
public abstract class PermissionHelper extends FiskerSupport {
}
