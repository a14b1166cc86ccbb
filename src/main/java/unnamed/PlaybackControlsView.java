package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Playback controls over a player: a settings popup anchored at anchorView lists either the
 * options (row 0, such as the PRESET_VALUES speeds) or the tracks (row 1); toggled is the
 * full-screen toggle.
 */
public final class PlaybackControlsView extends FrameLayout {
    public static final float[] PRESET_VALUES = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    public PlayerHandle player;
    public boolean toggled;
    public View anchorView;
    public final PopupWindow settingsWindow;
    public final SettingsAdapter settingsAdapter = new SettingsAdapter(2);
    public final OptionsAdapter optionsAdapter = new OptionsAdapter();
    public final TrackAdapter trackAdapter = new TrackAdapter(this);
    public ItemAdapter shownAdapter;

    public PlaybackControlsView(Context context) {
        super(context);
        this.settingsWindow = new PopupWindow(context);
        this.anchorView = this;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /** Shows the popup with adapter's list, below anchor. */
    public void showSettingsWindow(ItemAdapter adapter, View anchor) {
        this.shownAdapter = adapter;
        settingsWindow.dismiss();
        settingsWindow.showAsDropDown(anchor);
    }
}
