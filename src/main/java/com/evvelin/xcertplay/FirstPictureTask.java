package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerNotice;
import com.evvelin.xcertplay.fisker.HotspotController;

/**
 * Runs on the main thread once the first CarPlay picture is shown. Vehicle-state messages held
 * until the screen was up are answered now, and on a Fisker unit the hotspot gets its
 * off-after-CarPlay timer. A task from an earlier attempt does nothing.
 */
public final class FirstPictureTask implements Runnable {
    public final int attempt;
    public final CarPlayHostActivity activity;
    public final AirPlaySession2 connection;
    public final boolean vehicleStateActive;
    public final long shownAt;

    public FirstPictureTask(int attempt, CarPlayHostActivity activity, AirPlaySession2 connection, boolean vehicleStateActive, long shownAt) {
        this.attempt = attempt;
        this.activity = activity;
        this.connection = connection;
        this.vehicleStateActive = vehicleStateActive;
        this.shownAt = shownAt;
    }

    @Override
    public final void run() {
        if (this.activity.retryCount3 != this.attempt) {
            return;
        }
        VehicleStateSession session = VehicleStateSession.current;
        if (this.vehicleStateActive && session != null) {
            synchronized (session) {
                if (!session.pictureSent) {
                    session.pictureSent = true;
                    session.pictureTime = this.shownAt;
                }
            }
            session.answerHeldMessages("picture shown");
        }
        if (FiskerCanReader.INSTANCE.isAvailable()) {
            HotspotController.INSTANCE.scheduleOff(FiskerNotice.HOTSPOT_OFF_AFTER_CARPLAY);
        }
    }
}
