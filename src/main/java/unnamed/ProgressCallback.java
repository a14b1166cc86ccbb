package unnamed;

import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.UpdateState;

/**
 * Kind 3 hears that an update's download finished; while that download is still the page's
 * current one, the page shows that the file is being verified.
 */
public final class ProgressCallback implements UnaryFunction {
    public final SettingsActivity page;
    public final int requestId;
    public final int kind;

    public ProgressCallback(SettingsActivity page, int requestId, int kind) {
        this.page = page;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object downloaded) {
        SettingsActivity page = this.page;
        page.runOnUi(() -> {
            if (page.updateGeneration == this.requestId && page.updateState == UpdateState.DOWNLOADING) {
                page.updateState = UpdateState.VERIFYING;
                page.renderUpdateState();
            }
        });
        return Unit.INSTANCE;
    }
}
