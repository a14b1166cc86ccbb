package unnamed;

import android.content.Context;
import android.net.Network;

import com.evvelin.xcertplay.NetworkFunction;
import com.evvelin.xcertplay.update.FeedbackQueue;
import com.evvelin.xcertplay.update.ReportItem;
import com.evvelin.xcertplay.update.Selection;
import com.evvelin.xcertplay.update.SendOutcome;
import com.evvelin.xcertplay.update.UpdateLogger;

import java.util.List;

/**
 * Sends the queued feedback reports over the chosen network, oldest first. The result tells
 * whether reports are still waiting afterwards.
 */
public final class f9 implements Task {
    public final Context context;
    public final Network network;
    public final List networks;
    public final Selection selection;
    public final String trigger;

    public f9(Context context, Network network, List networks, Selection selection, String trigger) {
        this.context = context;
        this.network = network;
        this.networks = networks;
        this.selection = selection;
        this.trigger = trigger;
    }

    @Override
    public final Object invoke() {
        String description = FeedbackQueue.describeNetwork(this.selection);
        for (Object item : FeedbackQueue.loadQueue(FeedbackQueue.INSTANCE, this.context)) {
            SendOutcome outcome = FeedbackQueue.sendFeedback(this.context, (ReportItem) item, description, new NetworkFunction(this.network, 0));
            UpdateLogger.INSTANCE.logNetworkChoice("feedback " + this.trigger, this.networks, this.selection, FeedbackQueue.describeResult(outcome));
        }
        return !FeedbackQueue.loadQueue(FeedbackQueue.INSTANCE, this.context).isEmpty();
    }
}
