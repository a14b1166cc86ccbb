package com.evvelin.xcertplay.hud;

import java.io.File;
import java.util.List;

import com.evvelin.xcertplay.airplay.ActionDispatcher;

import unnamed.Charsets;
import unnamed.EmptyIterable;
import unnamed.FilesKt;
import unnamed.StepContinuation;
import unnamed.StringsKt;

/**
 * The call helper's state on disk. Each call pipe has a marker "<pipe>.state" holding
 * "<state> <stamp> <owner pid>" ("prepared 0 <pid>" before the first call state), a companion
 * "<pipe>.state.watch" naming its watcher, and a done file. pointerFile names the marker that
 * owns the car's call display.
 */
public final class MarkerFiles {
    public final File pointerFile;
    public final File directory;
    public final File activeFile;

    public MarkerFiles(File pointerFile) {
        this.pointerFile = pointerFile;
        this.directory = pointerFile;
        this.activeFile = pointerFile;
    }

    /** Makes marker the owner of the call display for owner pid; false while another live call holds it. */
    public final Object claim(File marker, String pid, ActionDispatcher alive) {
        return new StepContinuation(pid, this, marker.getPath(), alive, 9).invoke();
    }

    /** The marker of a pipe path; a marker path names itself. */
    public final File markerFile(String name) {
        return new File(name.endsWith(".state") ? name : name + ".state");
    }

    public static File companionFile(File marker) {
        return new File(marker.getPath() + ".watch");
    }

    public static File doneFile(File marker) {
        return new File(marker.getPath() + ".done");
    }

    /** The file's text, or null when it cannot be read. */
    public static String readText(File file) {
        try {
            return file.exists() ? FilesKt.readText(file, Charsets.UTF_8) : null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static String readPointer(File file) {
        String text = readText(file);
        return text == null ? null : StringsKt.trim(text).toString();
    }

    public static List readLines(File file) {
        String text = readText(file);
        return text == null ? EmptyIterable.INSTANCE : StringsKt.split(StringsKt.trim(text).toString(), new char[]{' '}, 0, 6);
    }

    public static List readFields(File file) {
        return readLines(file);
    }
}
