package unnamed;

/**
 * Classifies with the platform: the context it passes, the request in flight and its result
 * (a ClassificationResult, or null).
 */
public final class PlatformTextClassifier implements TextClassifierHolder {
    public final Object classificationContext;
    public final PendingRequest pendingRequest = new PendingRequest();
    public final MutableState result = MutableState.mutableStateOf(null);

    public PlatformTextClassifier(Object classificationContext) {
        this.classificationContext = classificationContext;
    }
}
