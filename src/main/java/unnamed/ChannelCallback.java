package unnamed;

import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.SettingsActionDispatcher;
import com.evvelin.xcertplay.SettingsActivity;

/**
 * Gets the channel picked in the channel dialog. Kind 4 stores it as the media channel, kind 3 as
 * the navigation channel; the row then shows the new channel's label.
 */
public final class ChannelCallback implements UnaryFunction {
    public final SettingsActivity activity;
    public final int current;
    public final ListRowView row;
    public final SettingsActionDispatcher label;
    public final int kind;

    public ChannelCallback(SettingsActivity activity, int current, ListRowView row, SettingsActionDispatcher label, int kind) {
        this.activity = activity;
        this.current = current;
        this.row = row;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        int channel = ((Number) arg).intValue();
        if (channel != this.current) {
            String key = this.kind == 4 ? "media_audio_channel" : "navigation_audio_channel";
            this.activity.getSharedPreferences("xcertplay_airplay", 0).edit().putInt(key, channel).apply();
        }
        this.row.setValue((CharSequence) this.label.invoke(channel));
        return Unit.INSTANCE;
    }
}
