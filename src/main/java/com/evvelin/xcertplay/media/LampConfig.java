package com.evvelin.xcertplay.media;

import java.util.List;

/** The ambient lamp settings as stored in prefs "ambient_music" (AmbientMediaUtils loads and saves them). */
public final class LampConfig {
    public final boolean enabled;
    public final boolean music;
    public final AudioEnhancementMode colorMode;
    public final PlaybackSpeed speed;
    public final List selectedColors;
    public final boolean colorCycle;
    public final int color;
    public final int brightness;
    public final int area;
    public final ArtworkSource colorSource;
    public final CarState idle;
    public final boolean carRhythm;
    public final boolean carRhythmFeed;
    /** The names some callers use: the selected colours, the colour source, and whether the lamp is on. */
    public final List items;
    public final ArtworkSource artworkSource;
    public final boolean valid;

    public LampConfig(boolean enabled, boolean music, AudioEnhancementMode colorMode, PlaybackSpeed speed, List selectedColors,
            boolean colorCycle, int color, int brightness, int area, ArtworkSource colorSource, CarState idle, boolean carRhythm,
            boolean carRhythmFeed) {
        this.enabled = enabled;
        this.music = music;
        this.colorMode = colorMode;
        this.speed = speed;
        this.selectedColors = selectedColors;
        this.colorCycle = colorCycle;
        this.color = color;
        this.brightness = brightness;
        this.area = area;
        this.colorSource = colorSource;
        this.idle = idle;
        this.carRhythm = carRhythm;
        this.carRhythmFeed = carRhythmFeed;
        this.items = selectedColors;
        this.artworkSource = colorSource;
        this.valid = enabled;
    }

    /** A copy of config; bit 1 << n of mask set keeps config's value of the n-th field instead of the given one. */
    public static LampConfig copy(LampConfig config, boolean enabled, boolean music, AudioEnhancementMode colorMode, PlaybackSpeed speed,
            List selectedColors, boolean colorCycle, int color, int brightness, int area, ArtworkSource colorSource, CarState idle,
            boolean carRhythm, boolean carRhythmFeed, int mask) {
        return new LampConfig((mask & 1) != 0 ? config.enabled : enabled, (mask & 2) != 0 ? config.music : music,
                (mask & 4) != 0 ? config.colorMode : colorMode, (mask & 8) != 0 ? config.speed : speed,
                (mask & 16) != 0 ? config.selectedColors : selectedColors, (mask & 32) != 0 ? config.colorCycle : colorCycle,
                (mask & 64) != 0 ? config.color : color, (mask & 128) != 0 ? config.brightness : brightness,
                (mask & 256) != 0 ? config.area : area, (mask & 512) != 0 ? config.colorSource : colorSource,
                (mask & 1024) != 0 ? config.idle : idle, (mask & 2048) != 0 ? config.carRhythm : carRhythm,
                (mask & 4096) != 0 ? config.carRhythmFeed : carRhythmFeed);
    }

    public static LampConfig copyWith(LampConfig config, boolean enabled, boolean music, AudioEnhancementMode colorMode, PlaybackSpeed speed,
            List selectedColors, boolean colorCycle, int color, int brightness, int area, ArtworkSource colorSource, CarState idle,
            boolean carRhythm, boolean carRhythmFeed, int mask) {
        return copy(config, enabled, music, colorMode, speed, selectedColors, colorCycle, color, brightness, area, colorSource, idle,
                carRhythm, carRhythmFeed, mask);
    }
}
