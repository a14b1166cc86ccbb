package unnamed;

import com.evvelin.xcertplay.update.FeedbackSender;
import com.evvelin.xcertplay.update.UpdateLogger;

/**
 * Takes the sizes of a feedback report about to go out (on the wire, before gzip): they are kept
 * for the summary after the send, and the attempt is logged.
 */
public final class SendCallback implements BinaryFunction {
    public final ScreenState sizes;
    public final int attempt;
    public final String network;

    public SendCallback(ScreenState sizes, int attempt, String network) {
        this.sizes = sizes;
        this.attempt = attempt;
        this.network = network;
    }

    @Override
    public final Object invoke(Object wireBytes, Object bodyBytes) {
        long wire = ((Number) wireBytes).longValue();
        long body = ((Number) bodyBytes).longValue();
        this.sizes.value = new Pair3(wire, body);
        UpdateLogger.logAndNotify(UpdateLogger.INSTANCE, "Feedback: sending " + FeedbackSender.formatSize(wire) + " over " + this.network
                + " (attempt " + this.attempt + ")");
        return Unit.INSTANCE;
    }
}
