/*
 * Regex matching EACCES or EPERM as whole words in text.
 */
package com.evvelin.xcertplay.transport;

import unnamed.RegexPattern;

public abstract class ErrorPatterns {
    public static final RegexPattern accessDeniedPattern = new RegexPattern("\\bE(ACCES|PERM)\\b");
}
