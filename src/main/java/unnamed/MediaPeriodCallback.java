package unnamed;

/** Told when a media period has been prepared and when it wants to load more. */
public interface MediaPeriodCallback {
    void onPrepared(MediaPeriod mediaPeriod);

    void onContinueLoadingRequested(SequenceableLoader source);
}
