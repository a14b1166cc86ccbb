/*
 * Bundles one stored payload with an integer kind and implements many single-method callback
 * interfaces, each method casting the payload to the type it expects. handle and drawAt switch on
 * kind to choose their work, while the other methods ignore kind and rely on the payload type
 * alone. Most handle kinds forward a stored value to a player event listener or write it into a
 * metrics collector. Two of the event constructors fix kind to 5 or 6 and keep only one of their
 * arguments.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.evvelin.xcertplay.CarPlayOverlay;

import java.io.IOException;
import java.util.List;

public final class ValueHolder implements Listener, Observer, Callback, Provider, Emitter, Binder2, FrameConsumer, Sink, Notifier {
    /**
     * Chooses the branch in handle and drawAt; the other methods ignore it.
     */
    public final int kind;

    public final Object payload;

    public ValueHolder(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public void accept(Object obj) {
        ((ListBuilder) this.payload).add(obj);
    }

    @Override
    public Object apply(Object obj) {
        FilterOptions filterOptions = (FilterOptions) this.payload;
        FormatEntry formatEntry = (FormatEntry) obj;
        // An entry passes through unless it is null, or bit 1024 of the flags is set and its MIME
        // type matches, in which case null is returned to drop it.
        if (formatEntry != null && ((filterOptions.flags & 1024) == 0 || !MimeChecks.matches(formatEntry.mimeType))) {
            return formatEntry;
        }
        return null;
    }

    @Override
    public OpenHelper createOpenHelper(OpenHelperConfig helperConfig) {
        Context context = (Context) this.payload;
        String name = (String) helperConfig.name;
        OpenCallback callback = (OpenCallback) helperConfig.callback;
        callback.getClass();
        // A null or empty name is rejected through Logger.fail, and null is returned instead of a
        // helper.
        if (name == null || name.length() == 0) {
            Logger.fail("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new SqliteHelperImpl(context, name, callback, true, true);
    }

    @Override
    public long toFrameIndex(long j) {
        FrameTimeline timeline = (FrameTimeline) this.payload;
        // Scales j by sampleRate over 1,000,000 and clamps the result to a valid frame index: j
        // 500000 with sampleRate 30 gives 15, and any value past the end stays at frameCount - 1.
        return MathUtils.clamp((j * timeline.sampleRate) / 1000000, 0L, timeline.frameCount - 1);
    }

    @Override
    public void handle(Object obj) {
        int i = this.kind;
        Object value = this.payload;
        switch (i) {
            case 3:
                // Kind 3 records the failure as the collector's last error, replacing any earlier
                // one.
                PlaybackFailure failure = (PlaybackFailure) value;
                AnalyticsSink sink = (AnalyticsSink) obj;
                ((MetricsCollector) sink).lastError = failure;
                break;
            case 4:
                FrameCounters counters = (FrameCounters) value;
                MetricsCollector collector = (MetricsCollector) ((AnalyticsSink) obj);
                // The counters accumulate across calls rather than replacing the stored totals.
                collector.droppedFrames += counters.dropped;
                collector.renderedFrames += counters.rendered;
                break;
            case 5:
                ConnectionOptions connectionOptions = (ConnectionOptions) value;
                MetricsCollector loadCollector = (MetricsCollector) ((AnalyticsSink) obj);
                loadCollector.getClass();
                loadCollector.loadDataType = connectionOptions.dataType;
                break;
            case 6:
                // Kind 6 only checks through getClass that obj is not null.
                AnalyticsSink codingContext = (AnalyticsSink) obj;
                codingContext.getClass();
                break;
            case 9:
                PlaybackParams playbackParams = (PlaybackParams) value;
                ((PlayerEventListener) obj).onParametersChanged(playbackParams);
                break;
            case 10:
                TrackSet trackSet = (TrackSet) value;
                ((PlayerEventListener) obj).onTracksChanged(trackSet);
                break;
            case 11:
                DeviceDetails deviceDetails = (DeviceDetails) value;
                ((PlayerEventListener) obj).onDeviceInfoChanged(deviceDetails);
                break;
            case 12:
                PlayerSession session = (PlayerSession) value;
                ((PlayerEventListener) obj).onParametersChanged(session.info.playbackParams);
                break;
            case 13:
                Metadata metadata = (Metadata) value;
                ((PlayerEventListener) obj).onMetadataChanged(metadata);
                break;
            // Any other kind, including 7, 8 and values below 3, passes the payload on as a cue
            // list.
            default:
                List list = (List) value;
                ((PlayerEventListener) obj).onCues(list);
                break;
        }
    }

    /**
     * Builds a kind-5 holder from a load event; only connectionOptions is kept, and handle later
     * copies its dataType.
     */
    public ValueHolder(EventTimestamp eventTime, LoadEventInfo requestParams, ConnectionOptions connectionOptions, final IOException error, boolean wasCanceled) {
        this.kind = 5;
        this.payload = connectionOptions;
    }

    /**
     * Builds a kind-6 holder that keeps only obj; eventTime and j are dropped.
     */
    public ValueHolder(EventTimestamp eventTime, Object obj, long j) {
        this.kind = 6;
        this.payload = obj;
    }

    /**
     * Adds the payload as an apply observer, assigning the result of plus under the global lock so
     * that two registrations cannot overwrite each other.
     */
    public void register() {
        BinaryFunction observer = (BinaryFunction) this.payload;
        synchronized (SnapshotGlobals.lock) {
            SnapshotGlobals.applyObservers = Collections2.plus(SnapshotGlobals.applyObservers, observer);
        }
    }

    /**
     * Unlike the other event constructors, this one takes kind from the caller.
     */
    public ValueHolder(EventTimestamp eventTime, Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public void drawAt(long j, DrawTarget drawTarget) {
        int i = this.kind;
        DrawSpec drawSpec = (DrawSpec) this.payload;
        // Kind 22 draws with the primary routine and any other kind with the secondary one, both
        // using the stored style.
        switch (i) {
            case 22:
                SharedOps.renderPrimary(j, drawTarget, drawSpec.style);
                break;
            default:
                SharedOps.renderSecondary(j, drawTarget, drawSpec.style);
                break;
        }
    }

    @Override
    public FrozenList buildItems(int i, TrackGroupInfo group, int[] iArr) {
        SelectionParams params = (SelectionParams) this.payload;
        ListBuilder builder = Collections2.builder();
        // Adds one track entry per index in the group, each paired with its value from iArr, which
        // must hold at least group.length items.
        for (int index = 0; index < group.length; index++) {
            builder.add(new TrackEntry(i, group, index, params, iArr[index]));
        }
        return builder.build();
    }

    @Override
    public Tracker create() {
        // Delegates to the wrapped provider and casts the result to Tracker.
        return (Tracker) ((Provider) ((ProviderWrapper) this.payload).delegate).create();
    }

    /** As the playlist data-source factory of a PairVerifySession: a fresh data source per load. */
    public StatsDataSource createDataSource() {
        return new StatsDataSource();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CarPlayOverlay carPlayOverlay = (CarPlayOverlay) this.payload;
        View content = carPlayOverlay.contentLayer;
        view.getClass();
        InsetsImpl impl = insets.impl;
        // The bottom padding is the bottom inset of type 8 minus that of type 519, floored at 0:
        // insets of 300 and 48 give 252.
        int i = impl.getInsets(8).bottom - impl.getInsets(519).bottom;
        if (i < 0) {
            i = 0;
        }
        // Padding is written only when the bottom value changes, and each write sets the other
        // three sides to 0.
        if (content.getPaddingBottom() != i) {
            content.setPadding(0, 0, 0, i);
        }
        return insets;
    }
}
