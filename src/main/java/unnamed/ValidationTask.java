package unnamed;

import android.app.AlertDialog;
import android.widget.Button;

import com.coastplay.R;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.LampConfig;

/**
 * Kind 1 ends the check of an ambient lighting draft (result, error), on the UI thread. A passed
 * check saves the draft and closes the dialog; otherwise the dialog stays open with its save
 * button usable again and the user is told the car rhythm is not available.
 */
public final class ValidationTask implements BinaryFunction {
    public final SettingsActivity page;
    public final AlertDialog dialog;
    public final Button saveButton;
    public final LampConfig draft;
    public final int kind;

    public ValidationTask(SettingsActivity page, AlertDialog dialog, Button saveButton, LampConfig draft, int kind) {
        this.page = page;
        this.dialog = dialog;
        this.saveButton = saveButton;
        this.draft = draft;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result, Object error) {
        SettingsActivity page = this.page;
        page.runOnUi(() -> {
            if (page.isClosing() || page.isTornDown() || !this.dialog.isShowing()) {
                return;
            }
            if (error == null && Boolean.TRUE.equals(result)) {
                AmbientMediaUtils.saveSettings(page, this.draft);
                this.dialog.dismiss();
                page.refreshUi();
                return;
            }
            this.saveButton.setEnabled(true);
            this.saveButton.setText(page.getString(R.string.save));
            AndroidUtils.showMessage(page, R.string.settings_ambient_car_rhythm_unavailable, page, true);
        });
        return Unit.INSTANCE;
    }
}
