/*
 * Ties each notice about the hotspot, Wi-Fi and pausing or resuming auto-start to the Android
 * string resource that holds its text.
 */
package com.evvelin.xcertplay.fisker;

import com.coastplay.R;

public enum FiskerNotice {
    HOTSPOT_STARTED(R.string.fisker_notice_hotspot_started),
    HOTSPOT_OFF_AFTER_CARPLAY(R.string.fisker_notice_hotspot_off_after_carplay),
    HOTSPOT_OFF_NO_IPHONE(R.string.fisker_notice_hotspot_off_no_iphone),
    WIFI_BACK_ON(R.string.fisker_notice_wifi_on),
    PAUSED_IPHONE_HOTSPOT(R.string.fisker_auto_start_paused_iphone_hotspot),
    PAUSED_UPDATE(R.string.fisker_auto_start_paused_update),
    PAUSED_FEEDBACK(R.string.fisker_auto_start_paused_feedback),
    RESUMED(R.string.fisker_auto_start_resumed);

    /**
     * Resource id for the notice text, to be resolved against a Context.
     */
    public final int stringResId;

    FiskerNotice(int stringResId) {
        this.stringResId = stringResId;
    }
}
