package unnamed;

import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.SettingsActivity;

/** The microphone test and play buttons of a settings page, kept so the page can reach them later. */
public final class MicTestButtons {
    public final SettingsActivity activity;
    public final DisclosureButton testButton;
    public final DisclosureButton playButton;

    public MicTestButtons(SettingsActivity activity, DisclosureButton testButton, DisclosureButton playButton) {
        this.activity = activity;
        this.testButton = testButton;
        this.playButton = playButton;
    }
}
