package com.evvelin.xcertplay.airplay.vehiclestate;

import android.media.AudioManager;

/** The head unit's Android audio streams offered as volume sliders, with their tile texts. */
public enum VolumeChannel {
    MEDIA("CoastPlay.HeadUnit.Volume.Media", "Media", "music.note", "Media volume", AudioManager.STREAM_MUSIC),
    CALLS("CoastPlay.HeadUnit.Volume.Calls", "Calls", "phone.fill", "Call volume", AudioManager.STREAM_VOICE_CALL),
    RING("CoastPlay.HeadUnit.Volume.Ring", "Ringtone", "bell.fill", "Ringtone volume", AudioManager.STREAM_RING),
    ALARM("CoastPlay.HeadUnit.Volume.Alarm", "Alarms", "alarm.fill", "Alarm volume", AudioManager.STREAM_ALARM),
    NOTIFICATION("CoastPlay.HeadUnit.Volume.Notification", "Notifications", "app.badge.fill", "Notification volume", AudioManager.STREAM_NOTIFICATION),
    SYSTEM("CoastPlay.HeadUnit.Volume.System", "System", "gearshape.fill", "System volume", AudioManager.STREAM_SYSTEM);

    public final String key;
    public final String label;
    public final String icon;
    public final String sectionTitle;
    public final int streamType;

    VolumeChannel(String key, String label, String icon, String sectionTitle, int streamType) {
        this.key = key;
        this.label = label;
        this.icon = icon;
        this.sectionTitle = sectionTitle;
        this.streamType = streamType;
    }
}
