package unnamed;

/** The track list of a PlaybackControlsView's settings popup. */
public final class TrackAdapter extends ItemAdapter {
    public final PlaybackControlsView controls;

    public TrackAdapter(PlaybackControlsView controls) {
        this.controls = controls;
    }
}
