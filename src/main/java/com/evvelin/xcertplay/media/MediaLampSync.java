/*
 * Drives a car lamp strip and an in-car rhythm display from media playback, using static state
 * shared across threads. updateTimer keeps a 50 ms fixed-delay task on the single worker thread
 * while either feature is on. updateLamp reads a playback snapshot from playerSource and the
 * source flag under the sourceState lock. It then either feeds band peaks to the rhythm
 * controller, or picks a level mode, computes brightness through runLampLevelStep and a target
 * preset through runTickTracker or the settings, and sends them through lampController with
 * connection retry and a 200 ms throttle. Source and session methods swap identities and tokens
 * and post follow-up tasks on the worker.
 */
package com.evvelin.xcertplay.media;

import android.content.Context;
import android.os.SystemClock;

import com.evvelin.xcertplay.BiConsumerDispatcher;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.RepeatTracker;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.fisker.TaskRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.DispatchLambda;
import unnamed.ValueTriple;
import unnamed.ArrayQueue;
import unnamed.Collections2;
import unnamed.MultiStateHolder;
import unnamed.RequestLambda;
import unnamed.MathUtils;
import unnamed.ActionTask2;
import unnamed.Pair3;
import unnamed.IntRange;
import unnamed.Unreachable;
import unnamed.q31;

/**
 * 媒体源与车灯同步核心：协调多线程状态、节拍分析、渐变与灯带发送。
 */
public final class MediaLampSync {

    /**
     * Idle time in milliseconds after which updateLamp chooses RESTORE_OEM and releases the lamp,
     * but only when the idle setting is CarState.CAR.
     */
    private static final long IDLE_DELAY = 15_000L;

    public static final MediaLampSync INSTANCE = new MediaLampSync();

    /**
     * A single thread, so the scheduled tick and the tasks posted by the source and session
     * methods run one at a time in submission order.
     */
    public static final ScheduledExecutorService worker =
            Executors.newSingleThreadScheduledExecutor(
                    new NamedThreadFactory(20));
    public static final AtomicLong sequence = new AtomicLong();
    /**
     * A non-zero startToken together with a non-null playerSource counts as an active session in
     * updateLamp; the session methods clear tokens only by compare-and-set with the caller's
     * value.
     */
    public static final AtomicLong stopToken = new AtomicLong();
    public static final AtomicLong startToken = new AtomicLong();

    // 当前媒体源及其播放状态，读写都在自身锁内进行。
    public static final MultiStateHolder sourceState =
            new MultiStateHolder(17);

    /**
     * setSource and clearSource compare against this by identity, separately from
     * sourceState.primary.
     */
    public static volatile Object currentSource;

    // 灯带索引（合法范围 1..31），为 null 表示未选中。
    public static Integer selectedIndex;

    /**
     * updateLamp copies this reference into a local at the start of each frame, so that frame
     * works from one config object.
     */
    public static volatile LampConfig settings = new LampConfig(
            false,
            true,
            AudioEnhancementMode.BEAT,
            PlaybackSpeed.STANDARD,
            Collections2.singletonList(1),
            false,
            1,
            0,
            3,
            ArtworkSource.SELECTED,
            CarState.STEADY,
            false,
            false);

    /**
     * The preset cycle that runTickTracker steps through; it starts at level 1 over the full 1..31
     * list, and updatePresets edits or replaces it.
     */
    public static BitrateSelector beatState =
            new BitrateSelector(1, Collections2.toList(new IntRange(1, 31)),
                    PlaybackSpeed.STANDARD, null);
    /**
     * Smoothing state for the brightness ramp in runLampLevelStep, built once from the speed in
     * the initial settings.
     */
    public static RateController dimmingState = new RateController(settings.speed);

    /**
     * Holds the lamp client, connection flags, retry timing, the last sent request and the send
     * throttle used at the end of updateLamp.
     */
    public static final LampController lampController =
            new LampController(
                    new com.evvelin.xcertplay.hud.ClockSource(5),
                    new com.evvelin.xcertplay.hud.SwitchFunction(7),
                    new com.evvelin.xcertplay.hud.ClockSource(6),
                    new com.evvelin.xcertplay.hud.SwitchFunction(8),
                    new com.evvelin.xcertplay.hud.SwitchFunction(9));

    /**
     * Locked with synchronized(tracker) while it is advanced and its peaks are read and cleared;
     * when null, follow-playback energy is zero and no rhythm peaks are produced.
     */
    public static SegmentTracker sampleTracker;
    /**
     * When invoked it yields a Pair3 whose first value is the numeric position given to the
     * tracker and whose second is the Boolean used as the playing flag.
     */
    public static com.evvelin.xcertplay.ActionContinuation playerSource;
    public static Context context;
    public static boolean sessionActive;
    /**
     * Uptime in milliseconds of the first frame that found playback stopped; cleared to null as
     * soon as a frame sees it playing.
     */
    public static Long idleSince;
    /**
     * Time of the last rhythm frame that produced peaks; while the display is shown, frames within
     * 90 ms of it are skipped.
     */
    public static long lastFrameMillis;

    /**
     * Non-null exactly while updateTimer has a tick scheduled, which keeps a second schedule from
     * being added.
     */
    public static ScheduledFuture tickTask;
    public static long lastSeen;
    public static long lastUpdate;

    /**
     * 按当前设置重建预设列表与起始档位。
     *
     * @param inPlace 为 true 时只替换 beatState 的预设列表与当前档位，保留其余节拍状态；
     *                否则整体重建 beatState。
     */
    public static void updatePresets(boolean inPlace) {
        var listSource = settings.colorSource;
        var staticPresets = settings.selectedColors;
        var fisordIndex = selectedIndex;

        List<Integer> presets;
        // For SELECTED the list comes from the user's chosen colours; the other sources derive it
        // from selectedIndex.
        if (listSource == ArtworkSource.SELECTED) {
            presets = PresetLists.withLevel(1, staticPresets);
        } else {
            // 有合法索引时推荐与该档相近的预设，未取到索引时退化成满 1..31 列表。
            var index = (fisordIndex != null && 1 <= fisordIndex && fisordIndex < 32)
                    ? fisordIndex
                    : null;
            if (index == null) {
                presets = Collections2.toList(new IntRange(1, 31));
            } else if (index == 29 || index == 30) {
                presets = Collections2.listOf(new Integer[]{29, 30});
            } else {
                List table = FrequencyTable.TABLE;
                // The table is 0-based while levels are 1-based, hence index - 1.
                double center = FrequencyTable.position(((Number) table.get(index - 1)).intValue());
                ArrayList<Integer> candidates = new ArrayList<>();
                for (int i = 0; i < table.size(); i++) {
                    int value = ((Number) table.get(i)).intValue();
                    // A table entry qualifies when its weight is at least 0.2 and its position
                    // lies within 35.0 of the centre; the 0-based table index i is stored.
                    if (FrequencyTable.weight(value) >= 0.2
                            && FrequencyTable.distance(center, FrequencyTable.position(value)) <= 35.0) {
                        candidates.add(i);
                    }
                }
                // 按与中心档的距离排序，最多取 5 个，索引转成 1 起的档位。
                Iterable nearest = Collections2.take(Collections2.sortedWith(candidates, new DistanceComparator(center)), 5);
                ArrayList<Integer> recommended = new ArrayList<>(Collections2.collectionSizeOrDefault(nearest));
                for (Object element : nearest) {
                    recommended.add(((Number) element).intValue() + 1);
                }
                // When no entry passes the filters, the list falls back to the chosen level alone.
                if (recommended.isEmpty()) {
                    presets = Collections2.singletonList(index);
                } else {
                    presets = recommended;
                }
            }
        }

        int selectedLevel;
        // For ALBUM the starting level is selectedIndex, or the first preset when there is none;
        // every other source starts at settings.color.
        if (settings.colorSource == ArtworkSource.ALBUM) {
            Integer current = selectedIndex;
            selectedLevel = current != null
                    ? current
                    : ((Number) Collections2.first(presets)).intValue();
        } else {
            selectedLevel = settings.color;
        }

        // An index policy is attached only for ALBUM with no selected index; otherwise it is null.
        var beatTempo = (settings.colorSource == ArtworkSource.ALBUM && selectedIndex == null)
                ? new com.evvelin.xcertplay.hud.SwitchFunction(6)
                : null;

        if (inPlace) {
            BitrateSelector state = beatState;
            state.levels = PresetLists.withLevel(selectedLevel, presets);
            // If the starting level is not in the rebuilt list, the cursor falls back to position
            // 0 and the current level becomes whatever sits there.
            int cursor = state.levels.indexOf(selectedLevel);
            if (cursor < 0) {
                cursor = 0;
            }
            state.currentIndex = cursor;
            state.currentLevel = ((Number) state.levels.get(cursor)).intValue();
            state.indexPolicy = beatTempo;
            return;
        }

        // A full rebuild starts a new selector at STANDARD speed, which drops the previous beat
        // history held in the old object.
        beatState = new BitrateSelector(selectedLevel, presets, PlaybackSpeed.STANDARD, beatTempo);
    }

    public static void releaseLamp() {
        lampController.setEnabled(false);
    }

    public static void updateLamp() {
        LampConfig current = settings;
        // ----- 车内节律帧 -----
        if (current.carRhythm) {
            // In rhythm mode the lamp strip is always released and frames go to the rhythm
            // controller.
            releaseLamp();
            Context ctx = context;
            if (ctx != null) {
                var active = startToken.get() != 0L && playerSource != null;
                Pair3 snapshot;
                com.evvelin.xcertplay.ActionContinuation player;
                if (active && (player = playerSource) != null) {
                    snapshot = (Pair3) player.invoke();
                } else {
                    snapshot = null;
                }
                Boolean playing = snapshot != null ? (Boolean) snapshot.second : null;
                Boolean src;
                synchronized (sourceState) {
                    src = (Boolean) sourceState.secondary;
                }
                // The display is shown only for an active session whose snapshot reports playing;
                // a null source flag does not block it, only an explicit false does.
                var show = active && q31.i(playing, Boolean.TRUE) && !q31.i(src, Boolean.FALSE);
                // The visibility task is posted only when visibility actually changes, so repeated
                // frames with the same state post nothing.
                if (com.evvelin.xcertplay.hud.CarRhythmController.enabled != show) {
                    com.evvelin.xcertplay.hud.CarRhythmController.enabled = show;
                    var appCtx = ctx.getApplicationContext();
                    com.evvelin.xcertplay.hud.CarRhythmController.scheduler
                            .execute(new ActionTask2(appCtx, 16));
                }
                // With the feed setting off or no snapshot, the frame ends after the visibility
                // update.
                if (!settings.carRhythmFeed || snapshot == null) return;
                int pct = ((Number) snapshot.first).intValue();
                boolean loop = (Boolean) snapshot.second;
                long now = SystemClock.uptimeMillis();
                // Skipping happens only while shown; when hidden, frames still advance the tracker
                // so its position stays current.
                if (show && now - lastFrameMillis < 90) return;
                int[] peaks = null;
                var tracker = sampleTracker;
                if (tracker != null) {
                    boolean wantPeaks = show && loop;
                    synchronized (tracker) {
                        tracker.advance(pct, wantPeaks);
                        // 只有播放位置已到达该段起点时才使用该段的灯柱数据。
                        Segment seg = (Segment) tracker.pending.peek();
                        int[] arr = null;
                        if (seg != null) {
                            // A segment counts only once the unwrapped playback position has
                            // reached its start.
                            if (tracker.wrapOffset + tracker.lastPosition >= seg.start) {
                                arr = seg.bands;
                            }
                        }
                        // Live peaks are taken and cleared on every frame, even when they are not
                        // wanted, so old peaks never carry into a later frame.
                        int[] live = tracker.bandPeaks;
                        tracker.bandPeaks = null;
                        if (wantPeaks) {
                            peaks = SegmentTracker.mergeBandPeaks(live, arr);
                        }
                    }
                }
                if (!show || peaks == null) return;
                // The frame time is recorded before validation, so an invalid array still starts a
                // new 90 ms wait.
                lastFrameMillis = now;
                // Only arrays of exactly 16 values, each from 1 to 15, are forwarded.
                if (peaks.length != 16) return;
                for (int v : peaks) {
                    if (1 > v || v >= 16) return;
                }
                var appCtx = ctx.getApplicationContext();
                // If an array was still pending it is replaced by the newer one and no extra task
                // is posted.
                if (com.evvelin.xcertplay.hud.CarRhythmController.pending
                        .getAndSet(peaks) != null) return;
                com.evvelin.xcertplay.hud.CarRhythmController.scheduler
                        .execute(new ActionTask2(appCtx, 17));
                return;
            }
            return;
        }
        // Without an active session nothing happens, not even a release, so the lamp keeps its
        // last state.
        if (!sessionActive) return;
        if (!current.enabled) {
            releaseLamp();
            return;
        }
        // ----- 播放跟随帧 -----
        Context ctx = context;
        if (ctx == null) return;
        long now = SystemClock.uptimeMillis();
        var active = startToken.get() != 0L && playerSource != null;
        Pair3 snapshot;
        com.evvelin.xcertplay.ActionContinuation player;
        if (active && (player = playerSource) != null) {
            snapshot = (Pair3) player.invoke();
        } else {
            snapshot = null;
        }
        boolean playing;
        // Playing needs the snapshot's flag to be true and the source flag not to be explicitly
        // false.
        if (snapshot != null && (Boolean) snapshot.second) {
            Boolean src;
            synchronized (sourceState) {
                src = (Boolean) sourceState.secondary;
            }
            playing = !q31.i(src, Boolean.FALSE);
        } else {
            playing = false;
        }
        Long since;
        // Example: playback stops at uptime 10000, so idleSince becomes 10000; at 25000 idleMillis
        // is 15000, which reaches IDLE_DELAY.
        if (playing) {
            idleSince = null;
            since = null;
        } else {
            since = idleSince;
            if (since == null) {
                since = now;
                idleSince = since;
            }
        }
        boolean enabled = current.enabled;
        boolean react = current.music;
        int brightness = current.brightness;
        var car = current.idle;
        long idleMillis = since != null ? now - since : 0L;
        boolean idle = !(active && playing);
        LampLevel levelMode;
        // The first matching branch wins; for example brightness 0 while playing gives LOWEST even
        // when music reaction is on.
        if (!enabled) {
            levelMode = LampLevel.RESTORE_OEM;
        } else if (idle && car == CarState.CAR && idleMillis >= IDLE_DELAY) {
            levelMode = LampLevel.RESTORE_OEM;
        } else if (brightness <= 0) {
            levelMode = LampLevel.LOWEST;
        } else if (idle) {
            levelMode = (car == CarState.OFF) ? LampLevel.LOWEST : LampLevel.STATIC;
        } else if (!react) {
            levelMode = LampLevel.STATIC;
        } else {
            levelMode = LampLevel.FOLLOW_PLAYBACK;
        }
        if (levelMode == LampLevel.RESTORE_OEM) {
            releaseLamp();
            return;
        }
        // The lamp is re-enabled on every frame that does not restore the stock behaviour, which
        // undoes an earlier release.
        lampController.setEnabled(true);
        // 取当前音频段的音量与低频能量。
        Energy energy;
        if (levelMode == LampLevel.FOLLOW_PLAYBACK) {
            // Without a snapshot, follow mode ends the frame after enabling the lamp and sends
            // nothing.
            if (snapshot == null) return;
            int pct = ((Number) snapshot.first).intValue();
            boolean loop = (Boolean) snapshot.second;
            SegmentTracker tracker = sampleTracker;
            if (tracker != null) {
                synchronized (tracker) {
                    double pVol = tracker.advance(pct, loop);
                    Segment seg = (Segment) tracker.pending.peek();
                    double scheduledVol = 0.0;
                    if (seg != null) {
                        if (tracker.wrapOffset + tracker.lastPosition >= seg.start) {
                            scheduledVol = seg.bassRms;
                        }
                    }
                    // 两路来源各取较大值，读后清零峰值。
                    double effVol = Math.max(pVol, tracker.peakRms);
                    double effLow = Math.max(scheduledVol, tracker.peakBassRms);
                    tracker.peakRms = 0.0;
                    tracker.peakBassRms = 0.0;
                    // When the playing flag is false the energy is zeroed, after the peaks were
                    // already cleared.
                    if (!loop) {
                        effLow = 0.0;
                        effVol = 0.0;
                    }
                    energy = new Energy(effVol, effLow);
                }
            } else {
                energy = new Energy(0.0, 0.0);
            }
        } else {
            energy = new Energy(0.0, 0.0);
        }
        double vol = energy.rms;
        double lowBand = energy.bassRms;
        // A null step, from an unmatched speed, drops the whole frame.
        Integer step = runLampLevelStep(brightness, vol, levelMode, now);
        if (step == null) return;
        int level = step;
        // LOWEST forces area 3; every other mode uses the configured area.
        int effectiveLevel = (levelMode == LampLevel.LOWEST) ? 3 : current.area;
        int target;
        // Beat-driven colour applies only in follow mode with colour cycling on; otherwise ALBUM
        // uses selectedIndex or 1, and other sources use the first selected colour or
        // settings.color.
        if (levelMode == LampLevel.FOLLOW_PLAYBACK && current.colorCycle) {
            target = runTickTracker(current.colorMode, vol, lowBand, now);
        } else if (current.colorSource == ArtworkSource.ALBUM) {
            var fisord = selectedIndex;
            target = fisord != null ? fisord : 1;
        } else {
            Integer first = (Integer) Collections2.firstOrNull(current.selectedColors);
            target = first != null ? first : current.color;
        }

        // 连接失效则复位；未连接时到重试时间再建立连接；已就绪且请求有变化时限流 200ms 下发。
        LampController controller = lampController;
        // The triple is (area, target, level); it is compared with controller.lease so that
        // unchanged requests are not sent again.
        ValueTriple request = new ValueTriple(effectiveLevel, target, level);
        com.evvelin.xcertplay.hud.ClockSource clock = controller.clock;
        // While disabled or while the last client is closing, nothing is connected or sent.
        if (controller.enabled && !controller.closing) {
            CarPlayBridge client = controller.source;
            if (client != null) {
                com.evvelin.xcertplay.hud.ConnectionState state =
                        ((com.evvelin.xcertplay.hud.HudDevice) client.state).connection.state;
                // A failed or closed connection is handed to lampFailed and the frame ends with
                // nothing sent.
                if (state == com.evvelin.xcertplay.hud.ConnectionState.FAILED
                        || state == com.evvelin.xcertplay.hud.ConnectionState.CLOSED) {
                    controller.lampFailed("inactive");
                    return;
                }
            }
            if (client == null) {
                // A new client is created only once the controller's clock reaches retryAt.
                if (((Number) clock.get()).longValue() >= controller.retryAt) {
                    CarPlayBridge created;
                    try {
                        created = (CarPlayBridge) controller.lampControl.get();
                    } catch (Throwable e) {
                        controller.scheduleRetry(false);
                        return;
                    }
                    controller.source = created;
                    // Sends are held back until opened is set again.
                    controller.opened = false;
                    controller.log.invoke("lamp begin retry=" + controller.retryCount
                            + " seeded=" + (controller.recovery != null));
                    CompletableFuture future;
                    try {
                        future = ((com.evvelin.xcertplay.hud.HudDevice) created.state).begin(controller.recovery);
                    } catch (Throwable e) {
                        // A throwing begin is turned into a failed future, so the completion
                        // handler runs for both success and failure.
                        future = new CompletableFuture<>();
                        future.completeExceptionally(e);
                    }
                    DispatchLambda onBegin = new DispatchLambda(21, controller, created);
                    future.whenComplete(new BiConsumerDispatcher(4, onBegin));
                }
            } else if (controller.opened && !controller.active && !q31.i(controller.lease, request)) {
                RepeatTracker throttle = controller.store;
                long clockNow = ((Number) clock.get()).longValue();
                Number last = throttle.lastTapTime;
                // Example: last send at 1000; a change at 1150 is skipped, and one at 1200 is
                // sent. The throttle time moves only when a send starts.
                if (last == null || clockNow - last.longValue() >= 200L) {
                    throttle.lastTapTime = clockNow;
                    // Marks a send in flight, so later frames skip sending until the flag is
                    // cleared again.
                    controller.active = true;
                    CompletableFuture future;
                    try {
                        future = ((com.evvelin.xcertplay.hud.HudDevice) client.state).apply((Integer) request.first, (Integer) request.second,
                                (Integer) request.third);
                    } catch (Throwable e) {
                        // As with begin, a throwing apply becomes a failed future so onSent still
                        // sees the outcome.
                        future = new CompletableFuture<>();
                        future.completeExceptionally(e);
                    }
                    RequestLambda onSent = new RequestLambda(controller, client, request, 6);
                    future.whenComplete(new BiConsumerDispatcher(5, onSent));
                }
            }
        }
    }

    /**
     * 按档位模式决定本次下发的亮度档：序号 1 固定为 1，序号 3 随音量能量渐变，其余取 brightness。
     * 返回 null 表示放弃本帧。
     */
    private static Integer runLampLevelStep(int brightness, double vol, LampLevel level, long now) {
        // Dispatch is by the enum's ordinal position, so reordering LampLevel constants changes
        // which mode gets which branch.
        switch (level.ordinal()) {
            case 1:
                return 1;
            case 3: {
                var dimming = dimmingState;
                // NaN or infinite volume becomes 0; any other value is clamped to 0..1.
                double drive = Math.abs(vol) <= Double.MAX_VALUE ? MathUtils.clamp(vol, 0.0, 1.0) : 0.0;
                Number prev = dimming.lastUpdateMillis;
                boolean firstTick = prev == null;
                long timeDiff;
                if (prev != null) {
                    long v = now - prev.longValue();
                    // A clock that went backwards counts as no elapsed time.
                    timeDiff = v < 0 ? 0 : v;
                } else {
                    timeDiff = 0;
                }
                dimming.lastUpdateMillis = now;
                // Tracks a decaying peak with a 3000 ms time constant, floored at 0.05 and raised
                // to the current drive; for example 0.8 decays to about 0.29 after 3000 ms, and a
                // drive of 0.5 then lifts it to 0.5.
                dimming.smoothingFactor = Math.max(0.05, Math.max(drive, dimming.smoothingFactor * Math.exp(-timeDiff / 3000.0)));
                int maxStep = MathUtils.clamp(brightness, 1, 6);
                double energyNorm = MathUtils.clamp(drive / dimming.smoothingFactor, 0.0, 1.0);
                // Very quiet input pins the target at 1; otherwise sqrt(drive/peak) is scaled onto
                // 1..maxStep, for example brightness 6 with drive 0.25 and peak 1.0 gives 0.5*5+1
                // = 3.5.
                double summand = (drive < 0.008) ? 1.0 : Math.sqrt(energyNorm) * (maxStep - 1) + 1.0;
                // 上升 / 下降的时间常数（毫秒）。
                Pair3 tau;
                // Each pair holds the rise and fall time constants in milliseconds; FAST rises
                // with no delay.
                switch (dimming.speed) {
                    case SLOW:
                        tau = new Pair3(120.0, 450.0);
                        break;
                    case STANDARD:
                        tau = new Pair3(45.0, 220.0);
                        break;
                    case FAST:
                        tau = new Pair3(0.0, 70.0);
                        break;
                    default:
                        Unreachable.noWhenBranchMatched();
                        return null;
                }
                double next;
                boolean rising = summand > dimming.playbackRate;
                double window = rising
                        ? ((Number) tau.first).doubleValue()
                        : ((Number) tau.second).doubleValue();
                // The first tick, or a zero time constant, jumps straight to the target.
                if (firstTick || window == 0.0) {
                    next = summand;
                } else {
                    if (timeDiff > 0) {
                        // Exponential approach: from 2.0 toward 3.5 with the STANDARD rise of 45
                        // ms, 45 ms elapsed gives 2.0 + 0.632*1.5, about 2.95.
                        next = (1.0 - Math.exp(-timeDiff / window)) * (summand - dimming.playbackRate) + dimming.playbackRate;
                    } else {
                        next = dimming.playbackRate;
                    }
                }
                dimming.playbackRate = MathUtils.clamp(next, 1.0, maxStep);
                // Rounded with rint and clamped again, so 2.95 is sent as level 3.
                return MathUtils.clamp((int) Math.rint(dimming.playbackRate), 1, maxStep);
            }
            default:
                return brightness;
        }
    }

    /**
     * 用低频能量 + 全频能量驱动节拍状态机，返回最终要下发的目标档（beatState.level）。
     * 静音时直接返回当前节拍档。
     */
    private static int runTickTracker(AudioEnhancementMode derivationStrategy, double volume, double lowFreq, long now) {
        var state = beatState;
        ArrayQueue temp = state.intervals;
        // Same sanitizing as in the brightness ramp: NaN or infinite volume counts as 0.
        var currAmp = Math.abs(volume) <= Double.MAX_VALUE ? MathUtils.clamp(volume, 0.0, 1.0) : 0.0;
        // Silence clears beat history and the BPM estimate, decays the volume average by 10% and
        // keeps the current level.
        if (currAmp < 0.008) {
            state.lastVolume = 0.0;
            state.lastBass = 0.0;
            state.volumeAverage *= 0.9;
            temp.clear();
            state.estimatedBpm = null;
            state.nextBeatMillis = null;
            return state.currentLevel;
        }
        if (derivationStrategy == AudioEnhancementMode.ENERGY) {
            return state.stepByEnergy(now, currAmp);
        }
        Number lastBeat = state.lastBeatMillis;
        // Beats less than 250 ms after the previous one are ignored.
        boolean canPulse = lastBeat == null || now - lastBeat.longValue() >= 250;
        boolean stepAmp = Math.abs(currAmp - state.lastVolume) > Math.max(0.015, state.volumeAverage * 0.25);
        // Example: with an average of 0.1 the threshold is max(0.04, 0.165) = 0.165, and the
        // volume must also have risen by more than 0.025 since the last frame.
        boolean upTurn = (currAmp > Math.max(0.04, state.volumeAverage * 1.65)) && ((currAmp - state.lastVolume) > 0.025);
        var lowAmpNorm = Math.abs(lowFreq) <= Double.MAX_VALUE ? MathUtils.clamp(lowFreq, 0.0, 1.0) : 0.0;
        var lfUpTurn = (lowAmpNorm > Math.max(0.012, state.bassAverage * 1.8)) && ((lowAmpNorm - state.lastBass) > 0.010);
        var bottom = state.bassAverage;
        // Averages are updated after the onset tests, so each onset is judged against the previous
        // average.
        state.bassAverage = bottom + (0.12 * (lowAmpNorm - bottom));
        state.lastBass = lowAmpNorm;
        boolean onset;
        // BASS uses only bass onsets, SMART either kind, and every other mode reaching here only
        // full-range onsets.
        switch (derivationStrategy) {
            case BASS:
                onset = lfUpTurn;
                break;
            case SMART:
                onset = lfUpTurn || upTurn;
                break;
            default:
                onset = upTurn;
                break;
        }
        boolean onPulse = canPulse && onset;
        var peakAmp = state.volumeAverage;
        state.volumeAverage = peakAmp + (0.12 * (currAmp - peakAmp));
        state.lastVolume = currAmp;
        if (onPulse) {
            runUniqPredictor(state, now);
        }
        // ENERGY has already returned, so this block covers only modes other than those four.
        if (derivationStrategy != AudioEnhancementMode.BEAT && derivationStrategy != AudioEnhancementMode.BASS
                && derivationStrategy != AudioEnhancementMode.SMART) {
            // 其余模式：没有检测到起拍时按估算的拍间隔补拍，超过 2.5 拍没有起拍则放弃估算。
            Number bpm = state.estimatedBpm;
            // Predicted beat interval in milliseconds; for example 120 BPM gives 500 ms, so the
            // estimate is dropped once 1250 ms pass without a beat.
            Double predict = bpm != null ? 60000.0 / bpm.doubleValue() : null;
            if (onPulse) {
                state.advance(now);
            } else if (predict != null) {
                Number previous = state.lastBeatMillis;
                if (previous != null && now - previous.longValue() <= predict * 2.5) {
                    Long predictNow = state.nextBeatMillis;
                    if (predictNow != null && now >= predictNow) {
                        state.advance(now);
                        // The next predicted beat is counted from this frame, not from the
                        // previous prediction.
                        state.nextBeatMillis = now + (long) predict.doubleValue();
                    }
                } else {
                    state.estimatedBpm = null;
                    state.nextBeatMillis = null;
                }
            } else {
                state.estimatedBpm = null;
                state.nextBeatMillis = null;
            }
            return state.currentLevel;
        }
        if (onPulse) {
            state.advance(now);
            return state.currentLevel;
        }
        // SMART with a sudden volume change but no beat for over a second falls back to energy
        // stepping.
        if (derivationStrategy == AudioEnhancementMode.SMART && stepAmp) {
            Number previous = state.lastBeatMillis;
            if (previous == null || now - previous.longValue() > 1000L) {
                return state.stepByEnergy(now, currAmp);
            }
            return state.currentLevel;
        }
        return state.currentLevel;
    }

    /** 记录本次节拍时间，按最近几拍的间隔估算 BPM 与下一拍时间。 */
    private static void runUniqPredictor(BitrateSelector state, long now) {
        Long previous = state.lastBeatMillis;
        ArrayQueue deque = state.intervals;
        if (previous != null) {
            long interval = now - previous;
            // Only intervals from 300 to 1000 ms (200 down to 60 BPM) are kept; an out-of-range
            // gap clears the history.
            if (300 <= interval && interval < 1001) {
                deque.addLast(interval);
                // The window holds at most the last four intervals.
                while (deque.size > 4) {
                    deque.removeFirst();
                }
            } else {
                deque.clear();
            }
        }
        state.lastBeatMillis = now;

        // At least three intervals are needed before a BPM is estimated.
        if (deque.size < 3) {
            state.estimatedBpm = null;
            state.nextBeatMillis = null;
            return;
        }
        double sum = 0.0;
        int i = 0;
        for (Object element : deque) {
            sum += ((Number) element).longValue();
            if (++i < 0) {
                Collections2.throwCountOverflow();
                throw null;
            }
        }
        double mean = i == 0 ? Double.NaN : sum / i;
        // 任一间隔偏离均值超过 15% 时不给出 BPM。
        Double nextBpm = 60000.0 / mean;
        for (Object element : deque) {
            // Example: 400, 500 and 600 average 500; 600 is 100 away, more than the 75 allowed, so
            // no BPM is given.
            if (!(Math.abs(((Number) element).longValue() - mean) <= 0.15 * mean)) {
                nextBpm = null;
                break;
            }
        }
        state.estimatedBpm = nextBpm;
        state.nextBeatMillis = nextBpm != null ? Long.valueOf((long) mean + now) : null;
    }

    /** 按开关启停 50ms 心跳任务；灯带关闭时同时关掉车内节律显示。 */
    public static void updateTimer() {
        // With rhythm mode off, a shown rhythm display is hidden by posting the same visibility
        // task that updateLamp uses.
        if (!settings.carRhythm) {
            Context ctx = context;
            if (ctx != null) {
                if (com.evvelin.xcertplay.hud.CarRhythmController.enabled) {
                    com.evvelin.xcertplay.hud.CarRhythmController.enabled = false;
                    var appCtx = ctx.getApplicationContext();
                    com.evvelin.xcertplay.hud.CarRhythmController.scheduler
                            .execute(new ActionTask2(appCtx, 16));
                }
            }
        }
        // 车灯开关或灯带开关任一开着就保持 tick，两个都关时才停掉。
        if (settings.enabled || settings.carRhythm) {
            if (tickTask == null) {
                var future = worker.scheduleWithFixedDelay(
                        new TaskRunnable(17), 50L, 50L, TimeUnit.MILLISECONDS);
                tickTask = future;
            }
        } else {
            var future = tickTask;
            if (future != null) {
                // cancel(false) lets a tick that is already running finish.
                future.cancel(false);
            }

            tickTask = null;
        }
    }

    public synchronized void setSource(Object presenter) {
        // The instance lock is taken before the sourceState lock here and in clearSource, keeping
        // one lock order.
        synchronized (sourceState) {
            if (sourceState.primary != presenter) {
                sourceState.primary = presenter;
                // A different source resets the play flag to null, which updateLamp does not treat
                // as stopped.
                sourceState.secondary = null;
            }
        }
        // The background task is posted only when the current source actually changes.
        if (currentSource == presenter) return;
        currentSource = presenter;
        worker.execute(new com.evvelin.xcertplay.backup.BackgroundTask(8, presenter, null));
    }

    /** 令牌与 startToken 一致时清零，并在 worker 上执行收尾任务。 */
    public synchronized void stopSession(long provider) {
        // Zero is the cleared value, so a zero token can never match.
        if (provider == 0L) return;
        // Compare-and-set makes sure only the matching token clears the value, and that the task
        // is posted once for it.
        if (!startToken.compareAndSet(provider, 0L)) return;
        worker.execute(new TaskRunnable(15));
    }

    /** 令牌与 stopToken 一致时清零两个令牌，并在 worker 上执行收尾任务。 */
    public synchronized void startSession(long provider) {
        if (provider == 0L) return;
        if (!stopToken.compareAndSet(provider, 0L)) return;
        // After stopToken matches, startToken is cleared as well, which ends active playback in
        // updateLamp.
        startToken.set(0L);
        worker.execute(new TaskRunnable(16));
    }

    public synchronized void clearSource(Object presenter) {
        // The follow-up task runs only if this presenter was the current source; sourceState is
        // cleared on its own identity check.
        if (currentSource == presenter) {
            currentSource = null;
            worker.execute(new TaskRunnable(18));
        }
        synchronized (sourceState) {
            if (sourceState.primary == presenter) {
                sourceState.primary = null;
                sourceState.secondary = null;
            }
        }
    }

}
