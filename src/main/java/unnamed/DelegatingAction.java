/*
 * Bundles many small callbacks into one class: the integer kind picks a switch branch, the target
 * supplies the state that branch works on, and invoke's single argument carries the per-call
 * input. Kinds 0 to 28 each have a branch, and any other kind runs the volume-step branch at the
 * end. Branches include clamping drag deltas to a range, copying stored values onto a graphics
 * layer, tracking watched objects, handing a display surface between activities, refreshing music
 * and speedometer views from a media snapshot, testing touches for pass-through and stepping a
 * stream's volume. Most branches return the shared unit value c53.a, and the rest return a value
 * the caller reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ScrollView;

import com.evvelin.xcertplay.AdbClusterActivity;
import com.evvelin.xcertplay.AdbClusterController;
import com.evvelin.xcertplay.AppLogger;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.CarPlayOverlay;
import com.evvelin.xcertplay.CarPlayTextUtils;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.ClusterMusicView;
import com.evvelin.xcertplay.ConnectionStatusPanel;
import com.evvelin.xcertplay.DiagnosticQueue;
import com.evvelin.xcertplay.FittingTextView;
import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.MainActivity;
import com.evvelin.xcertplay.MapEmbedService;
import com.evvelin.xcertplay.OverlayRegistry;
import com.evvelin.xcertplay.DebugLogger;
import com.evvelin.xcertplay.RouteOptions;
import com.evvelin.xcertplay.Snapshot;
import com.evvelin.xcertplay.SpeedometerView;
import com.evvelin.xcertplay.SwipeAwayLayout;
import com.evvelin.xcertplay.TouchInterceptLayout3;
import com.evvelin.xcertplay.WheelKeyLog;
import com.evvelin.xcertplay.WheelKeyService;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.fisker.WifiChannel;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.screens.ScreenPresenter;

import java.util.Set;

public final class DelegatingAction implements UnaryFunction {
    /**
     * Chooses the switch branch in invoke; any value outside 0 to 28 goes to the default volume
     * branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so it must match the kind given at construction.
     */
    public final Object target;

    public DelegatingAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public DelegatingAction(int kind, Object target, Object maybeSameInstance) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The argument's type is also fixed by the branch and is cast without a check.
     */
    @Override
    public final Object invoke(Object object) {
        // Shared scratch slots: result is filled only by kinds 10, 18 and the default branch, rect
        // only by 18, integer only by 21, and booleanValue is read only by 2.
        Object result = null;
        int i = this.kind;
        boolean booleanValue = true;
        Rect rect = null;
        Integer integer = null;
        switch (i) {
            case 0:
                ae2 state = (ae2) this.target;
                float floatValue = ((Float) object).floatValue();
                IntState position = state.a;
                // Adds the fraction g left over from the previous call, so sub-unit drags build up
                // instead of being lost.
                float proposed = position.getIntValue() + floatValue + state.g;
                float clamped = MathUtils.clamp(proposed, 0.0f, state.f.getIntValue());
                // withinBounds is true when clamping changed nothing, that is, the whole proposed
                // position lies within 0 and the bound f.
                boolean withinBounds = proposed == clamped;
                float consumed = clamped - position.getIntValue();
                int round = Math.round(consumed);
                position.setIntValue(position.getIntValue() + round);
                // Keeps what rounding dropped for the next call, e.g. position 10, delta 2.7, g
                // 0.4: proposed 13.1, consumed 3.1, position becomes 13 and g becomes 0.1.
                state.g = consumed - round;
                // Without clamping the full delta counts as used; at a bound only the part that
                // fit is returned, e.g. position 98, bound 100, delta 5, g 0 returns 2.
                return !withinBounds ? Float.valueOf(consumed) : Float.valueOf(floatValue);
            case 1:
                ue2 transformer = (ue2) this.target;
                long packed = ((up1) object).a;
                // Wraps the packed long that transformer.d builds from the stored k, the incoming
                // value and the stored j in a new up1.
                return new up1(transformer.d(transformer.k, packed, transformer.j));
            case 2:
                xd keyHandler = (xd) this.target;
                e12 keyInput = (e12) object;
                long packedKey = keyInput.c;
                ay2 activeInput = (ay2) keyHandler.r;
                k81 session;
                // The key is consumed only when activeInput.i() holds, its text is non-empty and a
                // session with a non-null d() exists; otherwise booleanValue becomes false and
                // keyInput is left alone.
                if (activeInput.i() && activeInput.l().a.p.length() != 0 && (session = activeInput.d) != null && session.d() != null) {
                    keyHandler.d(activeInput.l(), packedKey, false, d72.t);
                } else {
                    booleanValue = false;
                }
                if (booleanValue) {
                    keyInput.a();
                }
                return c53.a;
            case 3:
                rk2 drawModifiers = (rk2) this.target;
                LayerScope graphicsLayer = (LayerScope) object;
                // On every run sets e to three times the current f(), then copies the four stored
                // fields a to d.
                graphicsLayer.e(graphicsLayer.f() * 3.0f);
                graphicsLayer.Q(drawModifiers.a);
                graphicsLayer.m(drawModifiers.b);
                graphicsLayer.j(drawModifiers.c);
                graphicsLayer.o(drawModifiers.d);
                return c53.a;
            case 4:
                em2 layerModifier = (em2) this.target;
                LayerScope graphicsLayer2 = (LayerScope) object;
                // Copies all twenty stored fields, C through V, onto the layer in the same order
                // on every call.
                graphicsLayer2.k(layerModifier.C);
                graphicsLayer2.p(layerModifier.D);
                graphicsLayer2.d(layerModifier.E);
                graphicsLayer2.n(layerModifier.F);
                graphicsLayer2.i(layerModifier.G);
                graphicsLayer2.e(layerModifier.H);
                graphicsLayer2.t(layerModifier.I);
                graphicsLayer2.b(layerModifier.J);
                graphicsLayer2.h(layerModifier.K);
                graphicsLayer2.s(layerModifier.L);
                graphicsLayer2.k0(layerModifier.M);
                graphicsLayer2.Q(layerModifier.N);
                graphicsLayer2.m(layerModifier.O);
                graphicsLayer2.v(layerModifier.P);
                graphicsLayer2.j(layerModifier.Q);
                graphicsLayer2.o(layerModifier.R);
                graphicsLayer2.u0(layerModifier.S);
                graphicsLayer2.l(layerModifier.T);
                graphicsLayer2.r(layerModifier.U);
                graphicsLayer2.N0(layerModifier.V);
                return c53.a;
            case 5:
                km2 flowManager = (km2) this.target;
                Object object2 = object;
                jj2 subscription = flowManager.g;
                subscription.getClass();
                if (!q31.i(flowManager.g, subscription)) {
                    Logger.illegalState("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
                }
                // The watched objects are held in one of two forms: a single object in d, or a set
                // in f once a second one arrives; d must be null whenever f is set.
                FlatObjectSet watchSet = flowManager.f;
                Object soleWatched = flowManager.d;
                if (watchSet != null) {
                    if (soleWatched != null) {
                        Logger.illegalState("workingSoleWatchedObject must be null when workingWatchSet is non-null");
                    }
                    watchSet.add(object2);
                } else if (soleWatched == null) {
                    flowManager.d = object2;
                } else {
                    // A second watch moves the sole object and the new one into a fresh set and
                    // clears d, e.g. watching A then B leaves f holding A and B, with d null.
                    FlatObjectSet newSet = new FlatObjectSet();
                    newSet.add(soleWatched);
                    newSet.add(object2);
                    flowManager.f = newSet;
                    flowManager.d = null;
                }
                return c53.a;
            case 6:
                vn2 observer = (vn2) this.target;
                Object object3 = object;
                // All access to the scope happens under observer.g, so two threads cannot both
                // create a map for the same scope.
                synchronized (observer.g) {
                    un2 scope = observer.i;
                    scope.getClass();
                    Object key = scope.b;
                    key.getClass();
                    int token = scope.d;
                    nl1 map = scope.c;
                    // The map is created on first use and stored both in scope.c and under the
                    // scope's key in scope.f before the object is recorded with the current token
                    // d.
                    if (map == null) {
                        map = new nl1();
                        scope.c = map;
                        scope.f.l(key, map);
                    }
                    scope.b(object3, token, key, map);
                }
                return c53.a;
            case 7:
                la animator = (la) this.target;
                q33 converter = nh.o;
                mb effect = (mb) object;
                // Passes the effect's current e value, together with f converted through the
                // shared nh.o converter, to animator.h.
                animator.h(effect.e.getValue(), converter.b.a(effect.f));
                return c53.a;
            case 8:
                Drawable drawable = (Drawable) this.target;
                DrawCanvas content = (DrawCanvas) object;
                bo canvas = content.Y().u();
                // content.a() packs two float bit patterns: the right edge comes from the high 32
                // bits and the bottom edge from the low 32 bits, each truncated to int, e.g. 120.7
                // becomes 120.
                drawable.setBounds(0, 0, (int) Float.intBitsToFloat((int) (content.a() >> 32)), (int) Float.intBitsToFloat((int) (content.a() & 4294967295L)));
                // Draws onto a platform canvas built from the scope's underlying canvas.
                drawable.draw(NativeCanvas.of(canvas));
                return c53.a;
            // Reverses the roles: the argument is the callback, and the stored target is what it
            // receives.
            case 9:
                ((UnaryFunction) object).a((wv2) this.target);
                return c53.a;
            case 10:
                DelegatingAction callback = (DelegatingAction) this.target;
                m23 container = (m23) object;
                // Only q4 nodes are accepted: their C value goes to the stored callback and TRUE
                // is returned; for any other node illegalState is reported and, if that call
                // returns, the result is null.
                if (container instanceof q4) {
                    callback.a(((q4) container).C);
                    result = Boolean.TRUE;
                } else {
                    Logger.illegalState("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.");
                }
                return result;
            case 11:
                rx2 range = (rx2) this.target;
                float floatValue2 = ((Float) object).floatValue();
                FloatState current = range.a;
                // Limits the step so the value stays between 0 and limit, and returns the part
                // actually applied, e.g. current 8, limit 10, step 5 gives 2; current 3, step -5
                // gives -3.
                float next = current.getFloatValue() + floatValue2;
                FloatState limit = range.b;
                if (next > limit.getFloatValue()) {
                    floatValue2 = limit.getFloatValue() - current.getFloatValue();
                } else if (next < 0.0f) {
                    floatValue2 = -current.getFloatValue();
                }
                current.setValue(current.getFloatValue() + floatValue2);
                return Float.valueOf(floatValue2);
            case 12:
                h23 host = (h23) this.target;
                sb0 event = (sb0) object;
                // The event is not read; each call builds a new DisposeTask of kind 6 bound to
                // host.
                return new DisposeTask(6, host);
            case 13:
                AdbClusterActivity activity = (AdbClusterActivity) this.target;
                Surface incoming = (Surface) object;
                Surface previous = activity.surface;
                // Releases the controller's shared surface first, and only when this activity owns
                // it and still holds that same Surface, so a surface claimed by another owner is
                // not cleared; the session callback then receives null.
                if (previous != null && 
                    AdbClusterController.surfaceOwner == activity && 
                    AdbClusterController.surface == previous) {
                    AdbClusterController.surfaceOwner = null;
                    AdbClusterController.surface = null;
                    HostActivityCallback owner = AdbClusterController.sessionCallback;
                    if (owner != null) {
                        owner.accept((Object) null);
                    }
                }
                // The activity always stores the new surface, even null, but publishes it to the
                // controller only when it is the activity held in hudActivityRef; because the
                // release runs first, the callback sees null before the replacement.
                activity.surface = incoming;
                if (incoming != null && 
                    AdbClusterController.hudActivityRef.get() == activity) {
                    AdbClusterController.surfaceOwner = activity;
                    AdbClusterController.surface = incoming;
                    HostActivityCallback owner2 = AdbClusterController.sessionCallback;
                    if (owner2 != null) {
                        owner2.accept(incoming);
                    }
                }
                return c53.a;
            case 14:
                FittingTextView fittingTextView = (FittingTextView) this.target;
                CharSequence value = (CharSequence) object;
                Set<String> set = CarPlayHostActivity.giveUpStates;
                value.getClass();
                RegexPattern pattern = CarPlayTextUtils.carPlayPattern;
                Context context = fittingTextView.getContext();
                context.getClass();
                // Adds the suffix only when the feature check for this view's context passes;
                // otherwise the text is returned unchanged.
                if (CarPlayTextUtils.isCarPlayEnabled(context)) return CarPlayTextUtils.addUltraSuffix(value);
                return value;
            case 15:
                DebugLogger rotatingLogger = (DebugLogger) this.target;
                String rawMessage = (String) object;
                Set<String> set2 = CarPlayHostActivity.giveUpStates;
                rawMessage.getClass();
                // Lines starting with "Microphone: " go to AppLogger.log, which also receives the
                // logger even when it is null; any other line is stamped with the current
                // wall-clock time and written only when a logger exists.
                if (StringsKt.startsWith(rawMessage, "Microphone: ", false)) {
                    AppLogger.log(rotatingLogger, rawMessage);
                } else if (rotatingLogger != null) {
                    rotatingLogger.log(CarPlayHostActivity.formatTimestamp(System.currentTimeMillis(), rawMessage));
                }
                return c53.a;
            case 16:
                // Hands the event to the layout's superclass dispatch and returns its result
                // unchanged.
                return SwipeAwayLayout.dispatchToSuper((SwipeAwayLayout) this.target, (MotionEvent) object);
            case 17:
                IntProgression holder = (IntRange) this.target;
                // Turns a zero-based index into a label offset by the range's first value, e.g.
                // first 1 and index 0 give "1".
                return String.valueOf(((Integer) object).intValue() + holder.first);
            case 18:
                CarPlayOverlay overlayHost = (CarPlayOverlay) this.target;
                MotionEvent event2 = (MotionEvent) object;
                event2.getClass();
                // Without pass-through, or when the overlay is not attached, result stays null and
                // the touch is not claimed (FALSE).
                if (overlayHost.isTouchPassThroughNeeded()) {
                    View contentLayer = overlayHost.contentLayer;
                    View overlay = overlayHost.overlayView;
                    Iterable emptyOverlays = EmptyIterable.INSTANCE;
                    if (overlayHost.attachedToCarPlay) {
                        ScreenPresenter presenter = overlayHost.screenSession;
                        Iterable overlays;
                        // Overlay views come from the presenter's activity registry; a missing
                        // registry or a missing presenter both end up as the empty iterable in
                        // candidates.
                        if (presenter != null) {
                            OverlayRegistry registry = presenter.activity.overlayRegistry;
                            if (registry != null) {
                                overlays = registry.views();
                            } else {
                                overlays = null;
                            }
                            if (overlays == null) {
                                overlays = emptyOverlays;
                            }
                        } else {
                            overlays = null;
                        }
                        Iterable candidates = overlays != null ? overlays : emptyOverlays;
                        contentLayer.getClass();
                        Rect centralRect = new Rect();
                        Rect scratchRect = new Rect();
                        // Starts from the content layer's bounds and cuts out every registered
                        // overlay view; an empty remainder means there is no content area to test
                        // against.
                        ActivityHolder.setFromView(scratchRect, centralRect, contentLayer);
                        for (View rippleView : (Iterable<View>) candidates) {
                            ActivityHolder.subtractView(scratchRect, centralRect, rippleView);
                        }
                        if (centralRect.isEmpty()) {
                            centralRect = null;
                        }
                        if (centralRect != null) {
                            // When the content layer has bottom padding, the rect is stretched
                            // down to at least the overlay's bottom in window coordinates, e.g.
                            // overlay top 600 and height 120 give a bottom of at least 720.
                            if (contentLayer.getPaddingBottom() > 0) {
                                int[] loc3 = new int[2];
                                overlay.getLocationInWindow(loc3);
                                centralRect.bottom = Math.max(centralRect.bottom, overlay.getHeight() + loc3[1]);
                            }
                            rect = centralRect;
                            // result only marks that a rect was found; rect holds it for the
                            // containment test.
                            result = rect;
                        }
                    }
                    // True only when a content rect exists and the touch lies outside it.
                    if (result == null || rect.contains((int) event2.getX(), (int) event2.getY())) {
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 19:
                return TouchInterceptLayout3.dispatchToSuper((TouchInterceptLayout3) this.target, (MotionEvent) object);
            case 20:
                ClusterMusicView musicView = (ClusterMusicView) this.target;
                Snapshot s = (Snapshot) object;
                s.getClass();
                long gateKey = s.nowProgressKey;
                NowPlayingInfo newInfo = s.info;
                long nowMs = SystemClock.elapsedRealtime();
                Bitmap oldArt = musicView.shownNow.art;
                Bitmap newArt = s.art;
                // Art is compared by reference, so a new Bitmap object with the same pixels still
                // starts a fade: the old art and colour are kept as previous values and the new
                // background colour is taken from the new art.
                if (oldArt != newArt) {
                    musicView.previousArt = oldArt;
                    musicView.accentColor = musicView.backgroundColor;
                    int defaultColor = ClusterMusicView.DEFAULT_FLAG;
                    musicView.backgroundColor = ActivityHolder.extractColor(newArt);
                    musicView.fadeInStart = nowMs;
                }
                // These checks must run before shownNow is replaced below; a change in title,
                // artist or album keeps the old info as the previous track, with a fade-out
                // starting now.
                if (!q31.i(musicView.shownNow.info.title, newInfo.title) || 
                    !q31.i(musicView.shownNow.info.artist, newInfo.artist) || 
                    !q31.i(musicView.shownNow.info.album, newInfo.album)) {
                    musicView.previousTrack = musicView.shownNow.info;
                    musicView.fadeOutStart = nowMs;
                }
                musicView.shownNow = s;
                Long lastKey = musicView.lastVisibilityGateKey;
                // The hide deadline is reset only when the progress key changes, to 8000 ms after
                // the snapshot's progress time, so repeated snapshots with the same key do not
                // push hiding back.
                if (lastKey == null || lastKey.longValue() != gateKey) {
                    musicView.lastVisibilityGateKey = gateKey;
                    musicView.hideAt = s.nowProgressTimeMs + 8000L;
                }
                // Redraws once, after all fields have been updated.
                musicView.refresh();
                return c53.a;
            case 21:
                SpeedometerView speedometer = (SpeedometerView) this.target;
                Snapshot ss = (Snapshot) object;
                ss.getClass();
                Bitmap oldArt2 = speedometer.albumBitmap;
                Bitmap newArt2 = ss.art;
                // Recomputes the colour only when the art reference changes; a null or recycled
                // bitmap leaves albumColor null before the target colour is updated.
                if (oldArt2 != newArt2) {
                    speedometer.albumBitmap = newArt2;
                    if (newArt2 != null) {
                        Bitmap it2 = newArt2.isRecycled() ? null : newArt2;
                        if (it2 != null) { 
                            int defaultColor2 = ClusterMusicView.DEFAULT_FLAG;
                            integer = ActivityHolder.extractColor(it2);
                        }
                    }
                    speedometer.albumColor = integer;
                    speedometer.updateTargetColor();
                }
                return c53.a;
            case 22:
                ScrollView scrollView = (ScrollView) this.target;
                View childView = (View) object;
                childView.getClass();
                // TRUE for every view except the scroll view itself.
                return (childView != scrollView) ? Boolean.TRUE : Boolean.FALSE;
            case 23:
                SafeAreaRect safeAreaRect = (SafeAreaRect) object;
                safeAreaRect.getClass();
                // Forwards the target and the rect to the controller.
                AdbClusterController.setSafeAreaProvider(this.target, safeAreaRect);
                return c53.a;
            case 24:
                ConnectionStatusPanel panel = (ConnectionStatusPanel) this.target;
                WifiChannel wifiChannel = (WifiChannel) object;
                CarPlayEventHandler logQueue2 = panel.logger;
                StringBuilder sb = new StringBuilder("Hotspot radio in use: ");
                // A null channel is logged as "none"; otherwise the channel's string form is
                // appended.
                sb.append(wifiChannel == null ? "none" : wifiChannel);
                logQueue2.log(sb.toString());
                return c53.a;
            case 25:
                LayerScope graphicsLayer3 = (LayerScope) object;
                of combined = (of) this.target;
                graphicsLayer3.getClass();
                // Reads the current values of the three tasks p, q and r; r adjusts both outputs
                // through factors clamped to plus or minus 0.2, so the divisor stays between 0.8
                // and 1.2 and is never zero.
                float floatValue3 = ((Number) ((Task) combined.p).b()).floatValue();
                float floatValue4 = ((Number) ((Task) combined.q).b()).floatValue();
                float floatValue5 = ((Number) ((Task) combined.r).b()).floatValue();
                // E.g. r = 0.2 gives k = p / 0.85 and p(0.95 * q); r = 1 hits both clamps, giving
                // p / 0.8 and 0.8 * q.
                float f3 = floatValue3 / (1.0f - MathUtils.clamp(floatValue5 * 0.75f, -0.2f, 0.2f));
                float f4 = (1.0f - MathUtils.clamp(floatValue5 * 0.25f, -0.2f, 0.2f)) * floatValue4;
                graphicsLayer3.k(f3);
                graphicsLayer3.p(f4);
                return c53.a;
            case 26:
                RouteOptions newOpts = (RouteOptions) this.target;
                RouteOptions old = (RouteOptions) object;
                old.getClass();
                // Only level is compared; TRUE means the old and new options have the same level.
                return ((old.level == newOpts.level) ? Boolean.TRUE : Boolean.FALSE);
            case 27:
                MainActivity activity2 = (MainActivity) this.target;
                Boolean enabled = (Boolean) object;
                // The Boolean is not read; each call posts the same DelegatingRunnable of kind 23
                // to the UI thread.
                activity2.runOnUiThread(new DelegatingRunnable(23, activity2));
                return c53.a;
            case 28:
                MapEmbedService service = (MapEmbedService) this.target;
                Boolean casting = (Boolean) object;
                // Only false acts: disconnectAll runs directly when already on the handler's
                // looper, otherwise it is posted there as DelegatingRunnable kind 24, so it runs
                // on that looper either way.
                if (!casting.booleanValue()) {
                    if (q31.i(Looper.myLooper(), service.mainHandler.getLooper())) {
                        service.disconnectAll();
                    } else {
                        service.mainHandler.post(new DelegatingRunnable(24, service));
                    }
                }
                return c53.a;
            default:
                WheelKeyService wheelService = (WheelKeyService) this.target;
                // deltaSign must be exactly -1 or 1; any other value leaves result null and the
                // branch returns FALSE.
                int deltaSign = ((Integer) object).intValue();
                // The second element of activeStream() names the stream; null means no stream is
                // active and nothing changes.
                Integer streamToAdjust = (Integer) wheelService.activeStream().second;
                if (streamToAdjust != null) {
                    int stream = streamToAdjust.intValue();
                    Object systemService = wheelService.getSystemService("audio");
                    AudioManager am = systemService instanceof AudioManager ? (AudioManager) systemService : null;
                    if (am != null) {
                        try {
                            // Stream 14, and releases before API 28, use 0 as the minimum;
                            // getStreamMinVolume is only called from API 28 on.
                            int minVolume = stream != 14 && Build.VERSION.SDK_INT >= 28 ? am.getStreamMinVolume(stream) : 0;
                            int currentVolume = am.getStreamVolume(stream);
                            int maxVolume = am.getStreamMaxVolume(stream);
                            // The readings must satisfy min <= current <= max before a step is
                            // taken; the sum is clamped, e.g. min 0, max 15, current 5 and step -1
                            // give 4, while current 0 with -1 stays 0.
                            if (minVolume <= maxVolume && minVolume <= currentVolume && currentVolume <= maxVolume && Collections2.listOf(new Integer[]{-1, 1}).contains(Integer.valueOf(deltaSign))) {
                                result = Integer.valueOf((int) MathUtils.clamp((long) currentVolume + deltaSign, minVolume, maxVolume));
                            }
                            if (result != null) {
                                int targetVolume = ((Number) result).intValue();
                                // Reads the active stream again, so the volume is set only if the
                                // same stream is still active after the readings.
                                Integer trackedStream = (Integer) wheelService.activeStream().second;
                                if (trackedStream != null && trackedStream.intValue() == stream) {
                                    am.setStreamVolume(stream, targetVolume, 1);
                                    // Success is reported only when reading the volume back
                                    // matches the target, so a change the device does not apply
                                    // yields FALSE.
                                    if (am.getStreamVolume(stream) == targetVolume) {
                                        return Boolean.TRUE;
                                    }
                                }
                            }
                        } catch (Exception exc) {
                            // Any exception from the audio calls is logged both to logcat and to
                            // WheelKeyLog with the stream number, and the branch then returns
                            // FALSE.
                            Log.w("DiPlay-WheelKeys", "navigation volume unavailable for stream " + stream, exc);
                            WheelKeyLog.recordMessage("navigation volume unavailable for stream " + stream + ": " + exc.getClass().getSimpleName());
                        }
                    }
                }
                return Boolean.FALSE;
        }
    }
}
