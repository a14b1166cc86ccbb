/*
 * Runnable whose kind selects one of three jobs. Kinds 0 and 1 only log whether a screen hand-over
 * request was sent, and any other kind handles a video decoder hang according to whether a reopen
 * was scheduled.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.VideoCodec;

public final class HostStallTask implements Runnable {

    public final boolean sent;

    public HostStallTask(CarPlayHostActivity host, boolean sent, int kind) {
        this.kind = kind;
        this.host = host;
        this.sent = sent;
    }

    public final int kind;
    public final CarPlayHostActivity host;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                host.log("Screen hand-over: requestUI sent=" + sent + " (bench test screen_stall_request_ui)");
                return;

            case 1:
                host.log("Screen hand-over: changeModes untake sent=" + sent);
                return;

            default:
                // Does nothing if the activity is already gone.
                if (host.isDestroyed() || host.destroyed.get()) return;
                // When sent is false the reopen could not be scheduled, so the process stays up,
                // rebootAdvised is set and a REBOOT_PULSE step is reported.
                if (!sent) {
                    host.rebootAdvised = true;
                    host.log("Video decoder hang: CoastPlay could not schedule its reopen (no root); not restarting, asking the driver to reboot Pulse");
                    host.onVideoStepChanged(new PulseSource(CodecStuckKind.REBOOT_PULSE, VideoCodec.H264, false, 0, 0, false, 60));
                    return;
                }
                host.log("Video decoder hang: reopen scheduled; ending CarPlay and CoastPlay's process now");
                // With a reopen scheduled, the task is removed from recents first and the session
                // is shut down after.
                host.finishAndRemoveTask();
                CarPlayHostActivity.shutdownSession(host, true, "video decoder hang: restarting CoastPlay");
        }
    }
}
