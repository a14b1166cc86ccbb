package unnamed;

import com.evvelin.xcertplay.CarPlayHostActivity;

/**
 * Writes the decoder hang diagnostics gathered on a worker thread to the host's log, on the main
 * thread. The root probes are only present when they could run.
 */
public final class DiagnosticsTask implements Runnable {
    public final CarPlayHostActivity owner;
    public final String snapshot;
    public final String playbackDiags;
    public final boolean rooted;
    public final String devfreqSnapshot;
    public final String videoSettings;

    public DiagnosticsTask(CarPlayHostActivity owner, String snapshot, String playbackDiags, boolean rooted, String devfreqSnapshot,
            String videoSettings) {
        this.owner = owner;
        this.snapshot = snapshot;
        this.playbackDiags = playbackDiags;
        this.rooted = rooted;
        this.devfreqSnapshot = devfreqSnapshot;
        this.videoSettings = videoSettings;
    }

    @Override
    public final void run() {
        CarPlayHostActivity owner = this.owner;
        owner.log(this.snapshot);
        if (!this.rooted) {
            return;
        }
        owner.log("Decoder hang diagnostics: media processes: " + (this.playbackDiags != null ? this.playbackDiags : "no root answer"));
        if (this.devfreqSnapshot != null) {
            owner.log("Decoder hang diagnostics: frequencies: " + this.devfreqSnapshot);
        }
        if (this.videoSettings != null) {
            owner.log("Decoder hang diagnostics: video settings: " + this.videoSettings);
        }
    }
}
