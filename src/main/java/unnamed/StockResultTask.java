package unnamed;

import android.content.Context;

import com.coastplay.R;
import com.evvelin.xcertplay.CarPlayHostActivity;

/**
 * Kind 5 reports on the main thread how restoring the stock Wi-Fi drivers ended: exit code 0 of
 * ctl.sh means they are back and a restart is due; otherwise the script's output (or the lack of
 * root) is the error shown. The installer is free again either way.
 */
public final class StockResultTask implements Runnable {
    public final CarPlayHostActivity activity;
    public final DispatchLambda callback;
    public final Integer exitCode;
    public final String output;
    public final Context context;
    public final int kind;

    public StockResultTask(CarPlayHostActivity activity, DispatchLambda callback, Integer exitCode, String output, Context context, int kind) {
        this.activity = activity;
        this.callback = callback;
        this.exitCode = exitCode;
        this.output = output;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        boolean restored = this.exitCode != null && this.exitCode == 0;
        String error = this.output != null && this.output.length() > 0 ? this.output
                : this.context.getString(R.string.settings_fisker_wifi_drivers_no_root);
        this.callback.invoke(restored, restored ? null : error);
    }
}
