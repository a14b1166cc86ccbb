package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one settings row of the playback controls: the controls it belongs to, the adapter that
 * bound it and the recycler view showing it.
 */
public final class SettingsViewHolder {
    public final PlaybackControlsView controls;
    public ItemAdapter boundAdapter;
    public RecyclerView ownerRecyclerView;

    public SettingsViewHolder(PlaybackControlsView controls) {
        this.controls = controls;
    }
}
