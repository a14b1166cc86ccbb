/*
 * Two wallpaper variants, LIGHT and DARK, each carrying a file-name string and a file-name prefix
 * string.
 */
package com.evvelin.xcertplay;

public enum WallpaperVariant {
    LIGHT("home_wallpaper_light_file", "home_wallpaper_light_"),
    DARK("home_wallpaper_file", "home_wallpaper_");

    public final String fileName;
    public final String filePrefix;

    WallpaperVariant(String fileName, String filePrefix) {
        this.fileName = fileName;
        this.filePrefix = filePrefix;
    }

}
