package com.evvelin.xcertplay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads `dumpsys activity activities` output.
 */
public final class ActivityDumpParser {
    public static final Pattern DISPLAY_LINE = Pattern.compile("^\\s*Display #(\\d+)");
    public static final Pattern TASK_LINE = Pattern.compile("(?:Task|TaskRecord)\\{\\S+ #(\\d+)\\b");

    /**
     * The id of the display whose section lists the task with this id, or null when no such task
     * of the package is listed.
     */
    public static Integer findTaskDisplay(int taskId, String dump, String packageName) {
        Integer display = null;
        for (String line : dump.split("\n")) {
            Matcher displayMatch = DISPLAY_LINE.matcher(line);
            if (displayMatch.find()) {
                display = Integer.valueOf(displayMatch.group(1));
                continue;
            }
            Matcher taskMatch = TASK_LINE.matcher(line);
            if (taskMatch.find() && Integer.parseInt(taskMatch.group(1)) == taskId && line.contains(packageName)) {
                return display;
            }
        }
        return null;
    }
}
