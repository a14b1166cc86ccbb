/*
 * Six volume categories, each carrying an identifier that is also stored as key, a display name,
 * an icon symbol, a number kept as streamType, a default level range, and a description.
 * HeadUnitHelper.stateFor falls back to a category's index and maxLevel when the cache has no
 * usable range.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public enum VolumeCategory {
    MEDIA("CoastPlay.HeadUnit.Volume.Media", "Media", "music.note", 3, 0, 15, "Media: music, Maps and calls"),
    NOTIFICATIONS("CoastPlay.HeadUnit.Volume.Notifications", "Notifications", "bell", 5, 0, 7, "Notifications"),
    RINGTONE("CoastPlay.HeadUnit.Volume.Ringtone", "Ringtone", "phone.arrow.down.left", 2, 0, 7, "Ringtone"),
    ALARM("CoastPlay.HeadUnit.Volume.Alarm", "Alarm", "alarm", 4, 1, 7, "Alarms"),
    SYSTEM("CoastPlay.HeadUnit.Volume.System", "System", "gearshape", 1, 0, 7, "System sounds"),
    VOICE_CALL("CoastPlay.HeadUnit.Volume.VoiceCall", "Voice Call", "phone", 0, 1, 5, "Head unit calls");

    public static final EmptyHolder Companion = new EmptyHolder();
    public final String sectionTitle;
    public final String identifier;
    /** identifier under the name the tiles and the volume cache use. */
    public final String key;
    // index and maxLevel are the default level range handed to VolumeState
    public final int index;
    public final int maxLevel;
    public final String label;
    public final int streamType;
    public final String icon;

    /**
     * The parameters are stored under different field names: name goes to label, symbol to icon,
     * subIndex to streamType and desc to sectionTitle. MEDIA has the widest default range, up to
     * 15, and VOICE_CALL the narrowest, up to 5.
     */
    VolumeCategory(String identifier, String name, String symbol, int subIndex, int index, int maxLevel, String desc) {
        this.identifier = identifier;
        this.key = identifier;
        this.label = name;
        this.icon = symbol;
        this.streamType = subIndex;
        this.index = index;
        this.maxLevel = maxLevel;
        this.sectionTitle = desc;
    }
}
