/*
 * Runs one of twelve callbacks chosen by a selector, each using up to four captured objects plus
 * the single argument passed to invoke. The branches cover keeping a draggable offset in
 * proportion when its container is resized, registering an event handler for an active session,
 * stepping scroll animations, launching an animation job, applying a picked colour, and several
 * settings actions: theme mode, a confirmation before reconnecting, an ADB mode switch and the
 * Wi-Fi Direct channel. Each instance is fixed at construction, so one object always runs the same
 * branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.CallbackTask;
import com.evvelin.xcertplay.CarPlayBackgroundSession;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.DialogActionListener;
import com.evvelin.xcertplay.DialogCancelListener;
import com.evvelin.xcertplay.DialogClickHandler;
import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.DispatchRunnable;
import com.evvelin.xcertplay.DisplaySettingsHandler;
import com.evvelin.xcertplay.Position;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.ThemeMode;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.network.WifiDirectChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * A single function object that holds its inputs in four untyped slots; the meaning and runtime
 * type of each slot depends entirely on selector, and a mismatched cast fails with
 * ClassCastException when invoke runs.
 */
public final class ActionDispatcher implements UnaryFunction {
    /**
     * Chooses the switch branch in invoke: 0 to 10 pick a case, and any other value runs the
     * default branch, the Wi-Fi Direct channel picker.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final Object invoke(Object input) {
        int selector = this.selector;
        Unit result = null;
        int zero = 0;
        Unit unit = Unit.INSTANCE;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Most branches return Unit.INSTANCE. Case 2 and case 6 return disposal objects, and the
        // default branch returns null when the channel check fails.
        switch (selector) {
            case 0:
                {
                    DelegateHolder holder = (DelegateHolder) first;
                    SourceData data = (SourceData) second;
                    LayoutInfo layout = (LayoutInfo) third;
                    UnaryFunction callback = (UnaryFunction) fourth;
                    TargetScope scope = (TargetScope) input;
                    scope.getClass();
                    holder.delegate.invoke(scope, data, layout, callback);
                    return unit;
                }
            case 1:
                {
                    UnaryFunction onSize = (UnaryFunction) fourth;
                    DragOffsetState state = (DragOffsetState) first;
                    UnaryFunction onFirstLayout = (UnaryFunction) second;
                    MutableState laidOut = (MutableState) third;
                    PackedPoint point = (PackedPoint) input;
                    long packedSize = point.packed;
                    // The input packs width in the high 32 bits and height in the low 32 bits. If
                    // either one is zero, the whole update is skipped: no size callback, no
                    // rescale and no first-layout flag.
                    if ((((int) (packedSize >> 32)) == 0) || ((int) (packedSize & 0xffffffffL)) == 0) ;
                    else {
                        onSize.apply(point);
                        long newSize = GeometryUtils.toFloatSize(point.packed);
                        MutableState content = state.content;
                        long oldSize = state.size;
                        // The content offset is only rescaled when the float size actually
                        // changed, so repeated layouts at the same size leave a dragged position
                        // alone.
                        if (!PackedVec2Alt.equal(newSize, oldSize)) {
                            state.size = newSize;
                            int oldWidthBits = (int) (oldSize >> 32);
                            int oldHeightBits;
                            // A zero old width or height cannot serve as a divisor. In that case,
                            // such as the first measurement, the branch falls back to
                            // GeometryUtils.centerOf(newSize) instead of scaling.
                            if (!((Float.intBitsToFloat(oldWidthBits) == 0.0f) || (Float.intBitsToFloat(oldHeightBits = (int) (oldSize & 0xffffffffL)) == 0.0f))) {
                                long current = ((PackedVec2Alt2) content.getValue()).packed;
                                float currentX = Float.intBitsToFloat((int) (current >> 32));
                                // The offset is kept proportional to the size. For example, with
                                // an old size of 100x50, a new size of 200x100 and a current
                                // offset of (10, 20), scaledX = 10*200/100 = 20 and scaledY =
                                // 20*100/50 = 40.
                                float scaledX = (currentX * Float.intBitsToFloat((int) (newSize >> 32))) / Float.intBitsToFloat(oldWidthBits);
                                float currentY = Float.intBitsToFloat((int) (current & 0xffffffffL));
                                float scaledY = (currentY * Float.intBitsToFloat((int) (newSize & 0xffffffffL))) / Float.intBitsToFloat(oldHeightBits);
                                // The result is repacked with the same layout it was read in: the
                                // raw float bits of x go in the high 32 bits and those of y in the
                                // low 32 bits.
                                long scaled = (((long) Float.floatToRawIntBits(scaledX)) << 32) | (((long) Float.floatToRawIntBits(scaledY)) & 0xffffffffL);
                                StateTransform transform = state.transform;
                                if (transform != null) {
                                    // An installed transform, set up by case 4, may adjust the
                                    // scaled offset. The branch uses the second element of the
                                    // pair the transform returns.
                                    scaled = ((PackedVec2Alt2) ((Pair3) transform.apply(new PackedVec2Alt2(scaled))).second).packed;
                                }
                                content.setValue(new PackedVec2Alt2(scaled));
                            } else {
                                long fallback = GeometryUtils.centerOf(newSize);
                                content.setValue(new PackedVec2Alt2(fallback));
                            }
                        }
                        // laidOut makes onFirstLayout run once: after the first valid size it
                        // stays TRUE, and later resizes only rescale.
                        if (!((Boolean) laidOut.getValue()).booleanValue()) {
                            onFirstLayout.apply(state);
                            laidOut.setValue(Boolean.TRUE);
                        }
                    }
                    return unit;
                }
            case 2:
                {
                    SessionState session = (SessionState) first;
                    RegistryHolder registryHolder = (RegistryHolder) second;
                    Event event = (Event) third;
                    EventHandler handler = (EventHandler) fourth;
                    Rect4Float scope = (Rect4Float) input;
                    // Nothing is registered for an inactive session, but a DisposeAction is still
                    // returned.
                    if (session.isActive()) {
                        TrackHolder tracks = session.tracks;
                        ExecutionContext primaryContext = session.primaryContext;
                        ExecutionContext secondaryContext = session.secondaryContext;
                        // The callback gets an empty reference cell because the Registration is
                        // only created after register returns. The cell is filled further down, so
                        // the callback can reach its own registration later.
                        ScreenState registrationRef = new ScreenState();
                        BoundCallback callback = new BoundCallback(tracks, primaryContext, registrationRef, 12);
                        Registry registry = registryHolder.registry;
                        registry.register(event, handler, callback, secondaryContext);
                        Registration registration = new Registration(registryHolder, registry);
                        // The same registration is stored in three places: the holder's current
                        // slot, the callback's reference cell and the session. Code holding any of
                        // them sees the same object.
                        registryHolder.current.set(registration);
                        registrationRef.value = registration;
                        session.registration = registration;
                    }
                    return new DisposeAction(1);
                }
            case 3:
                {
                    FloatHolder previous = (FloatHolder) first;
                    ScrollConsumer consumer = (ScrollConsumer) second;
                    FloatHolder velocity = (FloatHolder) third;
                    ScrollScope scope = (ScrollScope) fourth;
                    AnimationRun run = (AnimationRun) input;
                    // The delta is measured against the value seen on the previous frame, and
                    // previous is updated right after, so each call dispatches only the change
                    // since the last frame.
                    float delta = ((Number) run.current.getValue()).floatValue() - previous.value;
                    float consumed = consumer.consume(delta);
                    previous.value = ((Number) run.current.getValue()).floatValue();
                    velocity.value = ((Number) run.converter.fromVector.invoke(run.velocity)).floatValue();
                    // If the consumer leaves more than half a pixel unused, the animation stops.
                    // For example, a delta of 10 with 9.2 consumed leaves 0.8, which is above 0.5,
                    // so running becomes FALSE and onCancel fires.
                    if (Math.abs(delta - consumed) > 0.5f) {
                        run.running.setValue(Boolean.FALSE);
                        run.onCancel.invoke();
                    }
                    scope.getClass();
                    return unit;
                }
            case 4:
                {
                    ColorValue target = (ColorValue) first;
                    DragOffsetState state = (DragOffsetState) second;
                    MutableState size = (MutableState) third;
                    MutableState layoutSize = (MutableState) fourth;
                    ((DragOffsetState) input).getClass();
                    long initial;
                    // With a target, its packed value is split into two floats and scaled by the
                    // current size to get the starting offset. Without one, the size value itself
                    // is the start.
                    if (target != null) {
                        Pair3 pair = GeometryUtils.split(target.packed);
                        initial = GeometryUtils.scaleBy(((Number) pair.first).floatValue(), ((Number) pair.second).floatValue(), ((PackedVec2Alt2) size.getValue()).packed);
                    } else {
                        initial = ((PackedVec2Alt2) size.getValue()).packed;
                    }
                    // The transform is installed before applyContent, so the content update below
                    // and later rescales in case 1 both pass through it.
                    StateTransform transform = new StateTransform(15, size, layoutSize);
                    state.getClass();
                    state.transform = transform;
                    // Once the state is initialized, a re-run keeps the current content offset
                    // instead of resetting it to the initial value.
                    long start = state.initialized ? ((PackedVec2Alt2) state.content.getValue()).packed : initial;
                    state.initialized = true;
                    if (state.applyContent(start)) {
                        state.settle(false, ChangeSource.Programmatic);
                    }
                    // A pending target is consumed exactly once. It is cleared before moveTo, so
                    // it is not replayed if this branch runs again.
                    ColorValue pending = state.pendingTarget;
                    if (pending != null) {
                        long pendingPacked = pending.packed;
                        state.pendingTarget = null;
                        state.moveTo(pendingPacked);
                    }
                    IntState counter = state.updateCount;
                    counter.setIntValue(counter.getIntValue() + 1);
                    // The explicit target is applied last, after any pending target, so it decides
                    // the final move.
                    if (target != null) {
                        state.moveTo(target.packed);
                    }
                    return unit;
                }
            case 5:
                {
                    FloatHolder consumedSoFar = (FloatHolder) first;
                    ScrollLogic logic = (ScrollLogic) second;
                    ScrollSource source = (ScrollSource) third;
                    UnaryFunction stop = (UnaryFunction) fourth;
                    AnimationRun run = (AnimationRun) input;
                    MutableState current = run.current;
                    Task onCancel = run.onCancel;
                    MutableState running = run.running;
                    // consumedSoFar holds the total already dispatched, so delta is only the part
                    // of the animated value not yet sent to scrolling.
                    float delta = ((Number) current.getValue()).floatValue() - consumedSoFar.value;
                    if (!MathUtils.isNearZero(delta)) {
                        // If the scroll logic leaves a remainder that is not near zero, the
                        // animation stops and the branch returns before adding delta. The total
                        // then counts only fully dispatched steps.
                        if (!MathUtils.isNearZero(delta - logic.dispatchScroll(source, delta))) {
                            running.setValue(Boolean.FALSE);
                            onCancel.invoke();
                            return unit;
                        }
                        consumedSoFar.value += delta;
                    }
                    // The stop predicate sees the running total. It can end the animation even
                    // when every step was fully consumed.
                    if ((Boolean) stop.invoke(consumedSoFar.value)) {
                        running.setValue(Boolean.FALSE);
                        onCancel.invoke();
                    }
                    return unit;
                }
            case 6:
                {
                    ResultProvider scope = (ResultProvider) first;
                    ScreenState state = (ScreenState) second;
                    Long duration = (Long) third;
                    MutableState value = (MutableState) fourth;
                    ((Rect4Float) input).getClass();
                    // Starts an AnimationJob on the given scope with the state, duration and
                    // value. The returned DisposeTask(5, job) wraps that job.
                    ChannelCoroutine job = Launcher.launch(scope, null, null, new AnimationJob(state, duration, value, null, 11), 3);
                    return new DisposeTask(5, job);
                }
            case 7:
                {
                    Position position = (Position) first;
                    CarPlayBridge bridge = (CarPlayBridge) second;
                    ScreenState dismissRef = (ScreenState) third;
                    ScreenState resultRef = (ScreenState) fourth;
                    int color = (Integer) input;
                    // The alpha channel is forced to fully opaque: a picked 0x123456 is stored as
                    // 0xff123456. The bridge, however, gets the colour exactly as it was passed
                    // in.
                    position.position = 0xff000000 | color;
                    bridge.setHsvFromColor(color);
                    ((Task) dismissRef.value).invoke();
                    ((UnaryFunction) resultRef.value).apply(Boolean.TRUE);
                    return unit;
                }
            case 8:
                {
                    SettingsActivity activity = (SettingsActivity) first;
                    EnumList modes = (EnumList) second;
                    View ambientRow = (LinearLayout) third;
                    View scheduleRow = (LinearLayout) fourth;
                    int index = (Integer) input;
                    SettingsHelper.setThemeMode(activity, (ThemeMode) modes.get(index));
                    // 0 and 8 are View.VISIBLE and View.GONE. The ambient row shows only for
                    // AMBIENT and the schedule row only for SCHEDULE, so at most one of them is
                    // visible.
                    ambientRow.setVisibility(modes.get(index) == ThemeMode.AMBIENT ? 0 : 8);
                    scheduleRow.setVisibility(modes.get(index) != ThemeMode.SCHEDULE ? 8 : zero);
                    // The follow-up work is posted to the activity's handler rather than run
                    // inline, so it runs after this callback returns.
                    activity.handler.post(new DispatchRunnable(9, activity));
                    return unit;
                }
            case 9:
                {
                    UnaryFunction onResult = (UnaryFunction) fourth;
                    SettingsActivity activity = (SettingsActivity) first;
                    String title = (String) second;
                    String message = (String) third;
                    Boolean value = (Boolean) input;
                    boolean enabled = value.booleanValue();
                    // Without an active background session the value is applied at once. Otherwise
                    // the user must confirm first, because applying the change means reconnecting.
                    if (!CarPlayBackgroundSession.INSTANCE.isActive()) {
                        onResult.apply(value);
                    } else {
                        // Only the positive button passes onResult and the new value on, through
                        // DialogClickHandler. Cancel and dismissal go to activity-level listeners
                        // and do not call onResult from here.
                        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.apply_and_reconnect, new DialogClickHandler(onResult, enabled, activity));
                        builder.getClass();
                        ActivityHolder.styleButton(builder, -2);
                        builder.setNegativeButton(R.string.cancel, new DialogActionListener(18, activity)).setOnCancelListener(new DialogCancelListener(3, activity)).show();
                    }
                    return unit;
                }
            case 10:
                {
                    SettingsActivity activity = (SettingsActivity) first;
                    Task canSwitch = (Task) second;
                    Task devicesProvider = (Task) third;
                    UnaryFunction onResult = (UnaryFunction) fourth;
                    Boolean value = (Boolean) input;
                    boolean enabled = value.booleanValue();
                    // Toggles are ignored while the activity is destroyed or a switch is already
                    // running, so onResult is not called in those cases.
                    if (!activity.isActivityDestroyed() && !activity.adbSwitching) {
                        if (enabled && ((Boolean) canSwitch.invoke()).booleanValue()) {
                            List list = (List) devicesProvider.invoke();
                            CallbackTask callback = new CallbackTask(1, onResult);
                            // If ADB is already busy, only the displayed state is refreshed and
                            // onResult is not called. The caller gets no result for that toggle.
                            if (!activity.adbSwitching && !activity.isAdbBusy()) {
                                activity.setBusy(activity.wirelessPending || activity.usbPending ? true : zero != 0);
                                Context applicationContext = activity.getApplicationContext();
                                // adbSwitching is set before the worker thread starts, so another
                                // toggle that arrives in the meantime is dropped by the check
                                // above.
                                activity.adbSwitching = true;
                                activity.updateAdbState();
                                TextView view = activity.adbStatusView;
                                if (view != null) {
                                    view.setText(R.string.adb_checking_may_ask);
                                }
                                if (ContentEquality.areEqual(activity.page, "settings") && activity.screenOpen) {
                                    activity.closeScreen();
                                }
                                // The switch itself runs on a separate named thread with the
                                // application context, the device list and the wrapped callback,
                                // keeping it off the calling thread.
                                new Thread(new DispatchTask2(activity, applicationContext, list, callback, 10), "diplay-adb-switch").start();
                                return unit;
                            }
                            activity.updateAdbState();
                            return unit;
                        } else {
                            // Disabling, or enabling when canSwitch answers false, skips the
                            // switch and reports the value directly.
                            onResult.apply(value);
                        }
                    }
                    return unit;
                }
            default:
                {
                    ArrayList channels = (ArrayList) first;
                    SettingsActivity activity = (SettingsActivity) second;
                    TextView label = (DisclosureButton) third;
                    DisplaySettingsHandler formatter = (DisplaySettingsHandler) fourth;
                    // The input is an index into channels, and the number stored there is the
                    // channel itself.
                    int channel = ((Number) channels.get((Integer) input)).intValue();
                    // An invalid channel goes to Logger.fail, and if that returns, the branch
                    // returns null without saving anything.
                    if (!WifiDirectChannels.isValidChannel(channel)) {
                        Logger.fail("Failed requirement.");
                    } else {
                        // The choice is persisted with apply(), which writes asynchronously. It
                        // only takes effect on the next connection, as the message shown below
                        // tells the user.
                        activity.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("wifi_p2p_preferred_channel", channel).apply();
                        label.setText((CharSequence) formatter.apply(Integer.valueOf(channel)));
                        String string = activity.getString(R.string.saved_for_your_next_connection);
                        string.getClass();
                        FiskerSupport.showMessage(activity, string, true);
                        activity.setSectionTitle(activity.getString(R.string.wifi_direct_channel_title));
                        return unit;
                    }
                    return result;
                }
        }
    }

    /**
     * Stores callback in the fourth slot even though it is the first parameter. Branches that read
     * a UnaryFunction from fourth, such as case 1, 9 and 10, depend on this order.
     */
    public ActionDispatcher(UnaryFunction callback, Object o1, Object o2, Object o3, int i) {
        this.selector = i;
        this.fourth = callback;
        this.first = o1;
        this.second = o2;
        this.third = o3;
    }

    public ActionDispatcher(Object o1, Object o2, Object o3, Object o4, int i) {
        this.selector = i;
        this.first = o1;
        this.second = o2;
        this.third = o3;
        this.fourth = o4;
    }
}
