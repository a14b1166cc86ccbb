package com.evvelin.xcertplay.fisker;

/** What the install script reports for one part: "part <name> same|differs|installed|failed". */
public enum PartResult {
    SAME,
    DIFFERS,
    INSTALLED,
    FAILED
}
