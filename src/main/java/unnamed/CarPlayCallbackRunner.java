package unnamed;

import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.airplay.RenderTarget;

import java.util.List;

/**
 * Picker callback of the "dashboard shows" row: it stores the picked render target, and when the
 * pick changes which rows the page shows (the custom card's overlay sliders, the turn-card
 * wording) it builds the page again.
 */
public final class CarPlayCallbackRunner implements UnaryFunction {
    public final List targets;
    public final SettingsActivity activity;
    /** The target and whether it was the custom card, as the page was built. */
    public final RenderTarget shown;
    public final boolean customCardShown;
    public final int kind;

    public CarPlayCallbackRunner(List targets, SettingsActivity activity, RenderTarget shown, boolean customCardShown, int kind) {
        this.targets = targets;
        this.activity = activity;
        this.shown = shown;
        this.customCardShown = customCardShown;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object index) {
        RenderTarget picked = (RenderTarget) targets.get((Integer) index);
        SettingsHelper.prefs(activity).edit().putString("cluster_render_target", picked.name()).apply();
        activity.onSettingChanged(null);
        boolean turnCardShown = shown == RenderTarget.TURN_CARD;
        if ((picked == RenderTarget.MAP_WITH_CUSTOM_CARD) != customCardShown || (picked == RenderTarget.TURN_CARD) != turnCardShown) {
            activity.refreshSettings();
        }
        return Unit.INSTANCE;
    }
}
