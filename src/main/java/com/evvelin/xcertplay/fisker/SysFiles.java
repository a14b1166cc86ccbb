package com.evvelin.xcertplay.fisker;

import java.util.List;

/** sysfs reads of the stats logger: a file's trimmed text and a directory's sorted names, null when unreadable. */
public final class SysFiles {
    public static String readText(String path) {
        return FiskerCarPlay.readHead(path);
    }

    public static List listNames(String path) {
        return FiskerCarPlay.listSorted(path);
    }
}
