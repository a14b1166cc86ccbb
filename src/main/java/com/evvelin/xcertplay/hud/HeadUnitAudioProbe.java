package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** Whether the head unit routes call audio itself: it has a bus or built-in microphone input. */
public final class HeadUnitAudioProbe {
    public final boolean available(Context context) {
        AudioManager manager = context.getSystemService(AudioManager.class);
        if (manager == null) {
            return false;
        }
        for (AudioDeviceInfo device : manager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BUS || device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                return true;
            }
        }
        return false;
    }
}
