/*
 * Groups many small one-argument functions in one class: the constructor stores a numeric tag and
 * two captured values, and invoke switches on the tag to run the matching body against its
 * argument. The bodies cover several areas: outline drawing, database updates through prepared
 * statements, view inset listeners, settings callbacks that write SharedPreferences and refresh a
 * SettingsActivity, wallpaper drawing with a center-crop, and holding vehicle-state messages until
 * the screen is ready. The bodies share no state beyond the two captured values, which they cast
 * to the types they expect, so pairing a tag with values of the wrong types fails with a
 * ClassCastException inside invoke. One body builds another: tag 0 creates a tag 1 instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityActions;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.AlbumArtStyle;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.CallableTask;
import com.evvelin.xcertplay.CarButtons;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ColorSchemes;
import com.evvelin.xcertplay.Crop;
import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.EmbeddedMapView;
import com.evvelin.xcertplay.FileEntry;
import com.evvelin.xcertplay.GlassPalette;
import com.evvelin.xcertplay.HomeBackgroundStore;
import com.evvelin.xcertplay.IconId;
import com.evvelin.xcertplay.LiquidGlass;
import com.evvelin.xcertplay.MapEmbedService;
import com.evvelin.xcertplay.PermissionKind;
import com.evvelin.xcertplay.QuickMenuBar;
import com.evvelin.xcertplay.ImagePickerAttempt;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.SettingsRowAction;
import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.RippleOverlay;
import com.evvelin.xcertplay.WallpaperVariant;
import com.evvelin.xcertplay.WheelKeyService;
import com.evvelin.xcertplay.WheelMapPrefs;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.Packet;
import com.evvelin.xcertplay.airplay.vehiclestate.Priority;
import com.evvelin.xcertplay.airplay.vehiclestate.ScreenWatchdog;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateSession;
import com.evvelin.xcertplay.fisker.MapStyle;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One-argument lambda bodies that capture two values, selected by {@link #tag}.
 */
public final class SwitchedLambda implements UnaryFunction {
    /**
     * Chooses the body invoke runs; 0 to 28 select the numbered cases, and any other value falls
     * through to the vehicle-state body in the default branch.
     */
    public final int tag;
    /**
     * First captured value; its type depends on the tag and is cast inside the matching case.
     */
    public final Object captured;
    /**
     * Second captured value, cast per tag like captured.
     */
    public final Object extra;

    /**
     * Stores the three values without checking them, so a tag that does not match the captured
     * types only fails later, when invoke casts them.
     */
    public SwitchedLambda(int tag, Object captured, Object extra) {
        this.tag = tag;
        this.captured = captured;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object argument) {
        Object result = null;
        switch (tag) {
            // Computes the outline once from the shape, the bridge's size and layout direction,
            // then hands the bridge a tag 1 body that holds that outline, so the drawing step
            // reuses it instead of recomputing it.
            case 0: {
                Shape text = (Shape) captured;
                vw2 flags = (vw2) extra;
                dn bridge = (dn) argument;
                hi1 paragraph = text.a(bridge.o.a(), bridge.o.getLayoutDirection(), bridge);
                SwitchedLambda body = new SwitchedLambda(1, paragraph, flags);
                return bridge.c(new o0(11, body));
            }
            case 1: {
                hi1 paragraph = (hi1) captured;
                vw2 flags = (vw2) extra;
                DrawCanvas scope = (DrawCanvas) argument;
                // The colour is read from flags.a at draw time, not captured when the outline was
                // built, so later colour changes show on the next draw.
                OutlineDrawing.fillOutline(scope, paragraph, ((ColorValue) flags.a.get()).packed);
                return c53.a;
            }
            case 2: {
                MutableState placeable = (MutableState) captured;
                hl1 position = (hl1) extra;
                sb0 this$0 = (sb0) argument;
                return new mx2(0, placeable, position);
            }
            case 3: {
                ResultProvider states = (ResultProvider) captured;
                h23 controller = (h23) extra;
                sb0 $this$SpannableBuilder = (sb0) argument;
                // Starts the work in UNDISPATCHED mode on the captured states before returning the
                // j9 result.
                Launcher.launch(states, null, StartMode.UNDISPATCHED, new hq2(controller, null), 1);
                return new j9(2);
            }
            case 4: {
                h23 controller = (h23) captured;
                g23 definition = (g23) extra;
                sb0 $this$SpannableBuilder = (sb0) argument;
                // Registers the definition in controller.g first; the returned mx2 receives the
                // same controller and definition.
                controller.g.add(definition);
                return new mx2(1, controller, definition);
            }
            case 5: {
                g43 interrupt = (g43) captured;
                f43 queue = (f43) extra;
                j43 job = (j43) argument;
                zp2 monitor = (zp2) interrupt.p;
                // Both branches run under the lock taken from interrupt.p, so the change to the
                // structure in interrupt.q does not interleave with other holders of that monitor;
                // l gets the queue and the job, m gets only the queue.
                synchronized (monitor) {
                    if (job.c()) {
                        tm2 ptr = (tm2) interrupt.q;
                        j43 node = (j43) ptr.l(queue, job);
                    } else {
                        tm2 ptr = (tm2) interrupt.q;
                        j43 node = (j43) ptr.m(queue);
                    }
                }
                return c53.a;
            }
            case 6: {
                o53 offset = (o53) captured;
                UnaryFunction block = (UnaryFunction) extra;
                // Reads the pending offset and resets it to zero before calling the block, so each
                // accumulated value is delivered once; for example, e = 3.5 gives the block 3.5
                // and leaves e at 0.
                float tempOffset = offset.e;
                offset.e = 0.0F;
                block.a(tempOffset);
                return c53.a;
            }
            case 7: {
                sb3 model = (sb3) captured;
                View $this$whenAttached = (View) extra;
                sb0 this$0 = (sb0) argument;
                l21 listener = model.u;
                // model.t counts attachments: the listener's flags are reset and it is installed
                // only on the first call, while later calls just raise the count.
                if (model.t == 0) {
                    listener.r = false;
                    listener.s = false;
                    listener.t = null;
                    InsetsListenerSupport.setListener($this$whenAttached, listener);
                    // Insets are requested at once only if the view is already attached; otherwise
                    // the attach-state listener added next takes over when attachment happens.
                    if ($this$whenAttached.isAttachedToWindow()) {
                        $this$whenAttached.requestApplyInsets();
                    }
                    $this$whenAttached.addOnAttachStateChangeListener(listener);
                    ta3.a($this$whenAttached, listener);
                }
                model.t++;
                return new mx2(2, model, $this$whenAttached);
            }
            case 8: {
                bd3 holder = (bd3) captured;
                ad3 work = (ad3) extra;
                nb2 it = (nb2) argument;
                // Writes the captured work through holder.b using the connection passed in as the
                // argument.
                holder.b.u(it, work);
                return c53.a;
            }
            case 9: {
                wc3 state = (wc3) captured;
                String workSpecId = (String) extra;
                nb2 it = (nb2) argument;
                // Parameters are bound by position: 1 is the encoded state, 2 is the workSpecId,
                // and both must be bound before G runs.
                pb2 statement = it.M("UPDATE workspec SET state=? WHERE id=?");
                try {
                    statement.d(1, yf1.C(state));
                    statement.w(2, workSpecId);
                    statement.G();
                    return hi1.p(it);
                } finally {
                    statement.close();
                }
            }
            case 10: {
                a50 data = (a50) captured;
                String workSpecId = (String) extra;
                nb2 it = (nb2) argument;
                // Same pattern as tag 9, but binds the data converted by se3.m1 into the output
                // column for the given id.
                pb2 statement = it.M("UPDATE workspec SET output=? WHERE id=?");
                try {
                    a50 $this$wrap = a50.b;
                    statement.f(1, se3.m1(data));
                    statement.w(2, workSpecId);
                    statement.G();
                    return c53.a;
                } finally {
                    statement.close();
                }
            }
            case 11: {
                WorkDao holder = (WorkDao) captured;
                WorkRecord record = (WorkRecord) extra;
                nb2 it = (nb2) argument;
                // Same as tag 8, with the WorkRecord written through WorkDao's b field.
                holder.b.u(it, record);
                return c53.a;
            }
            case 12: {
                nd3 holder = (nd3) captured;
                md3 row = (md3) extra;
                nb2 it = (nb2) argument;
                // Same as tag 8, with the md3 row written through nd3's b field.
                holder.b.u(it, row);
                return c53.a;
            }
            case 13: {
                ee3 bundle = (ee3) captured;
                ComposableContent callback = (ComposableContent) extra;
                bw $this$onResume = (bw) argument;
                // Nothing happens once bundle.q is set. Otherwise the first call attaches to the
                // lifecycle, and later calls hand the callback on only when the lifecycle is at
                // least CREATED.
                if (!bundle.q) {
                    LifecycleSource lifecycle = $this$onResume.d();
                    View identifier = $this$onResume.a;
                    HostLifecycleRegistry observer = lifecycle.getLifecycle();
                    // The callback is stored before the registration branch, so it is in place
                    // whether registration happens now or later through the posted runnable.
                    bundle.s = callback;
                    HostLifecycleRegistry extractor = bundle.r;
                    if (extractor == null) {
                        boolean isMain;
                        // Registers directly only when the current thread's looper is the one
                        // behind the view's handler; otherwise registration is posted to the view
                        // so it runs on that thread.
                        isMain = q31.i(Looper.myLooper(), identifier.getHandler().getLooper());
                        if (!isMain) {
                            DispatchRunnable2 stubKey = new DispatchRunnable2(6, bundle, observer);
                            identifier.post(stubKey);
                        } else {
                            bundle.r = observer;
                            observer.register(bundle);
                        }
                    } else {
                        LifecycleState state = observer.state;
                        LifecycleState $this$isAtLeast = LifecycleState.CREATED;
                        // compareTo relies on enum order, so CREATED and every later state pass
                        // this check.
                        boolean atLeastCreated = state.compareTo($this$isAtLeast) >= 0;
                        if (atLeastCreated) {
                            tw handler = bundle.p;
                            la block = new la(bundle, $this$onResume, callback, 4);
                            // Wraps the la block, built from the bundle, the receiver and the
                            // callback, before passing it to bundle.p.z.
                            ComposableContent wrapper = new ComposableContent(block, true, -1723985096);
                            handler.z(wrapper);
                        }
                    }
                }
                return c53.a;
            }
            case 14: {
                CoroutineStep onDrag = (CoroutineStep) captured;
                CallableTask onTap = (CallableTask) extra;
                ns $this$pointerInput = (ns) argument;
                ls eventType = $this$pointerInput.d;
                boolean down$iv = $this$pointerInput.c;
                // onDrag runs when the down flag is set or the event is a Drag. Because Tap
                // differs from Drag, onTap can fire only on a Tap that also has the down flag set.
                if (down$iv || eventType == ls.Drag) {
                    onDrag.a(e52.O0($this$pointerInput.a));
                    if (eventType == ls.Tap) {
                        onTap.b();
                    }
                }
                return c53.a;
            }
            case 15: {
                CarPlayHostActivity host = (CarPlayHostActivity) captured;
                ScreenState state = (ScreenState) extra;
                Surface surface = (Surface) argument;
                Set set = CarPlayHostActivity.giveUpStates;
                // The surface arrives on the caller's thread; the activity, state and surface are
                // handed to runOnUiThread so the work runs on the UI thread.
                host.runOnUiThread(new DispatchTask(host, state, surface, 17));
                return c53.a;
            }
            case 16: {
                LinkedHashMap previousSlots = (LinkedHashMap) captured;
                QuickMenuBar container = (QuickMenuBar) extra;
                Map.Entry entry = (Map.Entry) argument;
                Set set = CarPlayHostActivity.giveUpStates;
                String key = (String) entry.getKey();
                Pair3 slot = (Pair3) entry.getValue();
                // A slot counts as removed when previousSlots maps its key to a different object
                // than slot.first, by reference. A key missing from previousSlots gives null, so a
                // slot with a non-null first is removed as well. The boolean result reports
                // whether the view was taken out.
                boolean removed = previousSlots.get(key) != slot.first;
                if (removed) {
                    container.removeView((View) slot.second);
                }
                return removed;
            }
            case 17: {
                CarPlayHostActivity host = (CarPlayHostActivity) captured;
                View text = (TextView) extra;
                SecurityMode mode = (SecurityMode) argument;
                Set set = CarPlayHostActivity.giveUpStates;
                // Stores the selected mode on the host and hides the hint text if it exists.
                host.displayOrientation = mode;
                View hint = host.hintText;
                if (hint != null) {
                    hint.setVisibility(8);
                }
                boolean show$iv = mode == SecurityMode.WPA3;
                // The text is shown (VISIBLE, 0) only for WPA3 and set to GONE (8) for every other
                // mode.
                text.setVisibility(show$iv ? 0 : 8);
                return c53.a;
            }
            case 18: {
                WeakReference activityRef = (WeakReference) captured;
                Context appContext = (Context) extra;
                String value = (String) argument;
                Set set = CarPlayHostActivity.giveUpStates;
                // The activity is held through a WeakReference and the work is posted to a Handler
                // on the main looper, so the value is handled on the main thread no matter which
                // thread calls.
                new Handler(Looper.getMainLooper()).post(new DispatchTask(activityRef, value, appContext, 18));
                return c53.a;
            }
            case 19: {
                DisclosureButton view = (DisclosureButton) captured;
                SettingsActivity activity = (SettingsActivity) extra;
                // The argument is an option index. Its label is combined with the DOWNLOAD icon in
                // the view's current text colour at size 22 and styled before it becomes the
                // button text.
                view.setText(activity.styleStatusText(ColorSchemes.iconLabel(activity, activity.optionLabel((Integer) argument),
                        IconId.DOWNLOAD.iconRes, view.getCurrentTextColor(), 22), -1));
                return c53.a;
            }
            case 20: {
                SettingsActivity activity = (SettingsActivity) captured;
                ArrayList<Integer> durations = (ArrayList<Integer>) extra;
                int index = (Integer) argument;
                List list = WheelMapPrefs.doublePressIntervals;
                // The argument indexes durations to get a value in seconds; for example, durations
                // [0, 2, 4] and index 2 give 4 seconds.
                int seconds = ((Number) durations.get(index)).intValue();
                SharedPreferences.Editor edit = activity.getSharedPreferences("diplay_wheel_map_zoom", 0).edit();
                // Zero turns the double press off. Any other value must appear in
                // WheelMapPrefs.doublePressIntervals, or Logger.fail is called and null is
                // returned without applying the editor.
                if (seconds == 0) {
                    edit.putBoolean("siri_double_press", false);
                } else {
                    List value = WheelMapPrefs.doublePressIntervals;
                    if (!value.contains(seconds)) {
                        Logger.fail("Failed requirement.");
                        return result;
                    }
                    edit.putBoolean("siri_double_press", true).putInt("siri_double_press_interval", seconds);
                }
                // apply runs only after one of the two branches has written its keys; the wheel
                // keys are then reloaded and the UI refreshed so the new setting takes effect.
                edit.apply();
                WheelKeyService service = WheelKeyService.instance;
                UiHelper.reloadWheelKeys();
                activity.refreshUi();
                return c53.a;
            }
            case 21: {
                SettingsActivity activity = (SettingsActivity) captured;
                LinearLayout cardViews = (LinearLayout) extra;
                boolean enabled = ((Boolean) argument).booleanValue();
                // The toggle value is persisted before the UI refresh, and the card views are
                // shown only while it is enabled.
                AndroidUtils.putBoolean(activity, "xcertplay_airplay", 0, "audio_focus_enabled", enabled);
                activity.refreshUi();
                cardViews.setVisibility(enabled ? 0 : 8);
                return c53.a;
            }
            case 22: {
                MapStyle currentScheme = (MapStyle) captured;
                SettingsActivity activity = (SettingsActivity) extra;
                int selectedIndex = (Integer) argument;
                // Indexes 0 and 1 pick a built-in style; any other index opens an image picker
                // instead.
                if (selectedIndex != 0 && selectedIndex != 1) {
                    // launchFirstAvailable gets two ActivityActions attempts and a picker request;
                    // a non-null exception from the result means no picker could be opened, and
                    // the user is told so.
                    if (ResultUnwrap.exceptionOrNull(ActivityHolder.launchFirstAvailable(new ActivityActions(10, activity),
                            new ActivityActions(11, activity), ActivityHolder.imagePickerRequest(activity))) != null) {
                        int stringId$iv = R.string.this_head_unit_has_no_image_picker;
                        AndroidUtils.showMessage(activity, stringId$iv, activity, true);
                    }
                } else {
                    MapStyle scheme = selectedIndex == 0 ? MapStyle.PULSE : MapStyle.OCEAN;
                    // The preference is written and the car button and preview are refreshed only
                    // when the chosen style differs from the current one, so choosing the active
                    // style again does nothing.
                    if (currentScheme != scheme) {
                        List list$iv = CarButtons.pulseImages;
                        String name$iv = scheme.name();
                        SharedPreferences.Editor edit$iv = activity.getSharedPreferences("fisker_settings", 0).edit();
                        edit$iv.putString("car_button_icon", name$iv).apply();
                        activity.refreshCarButton();
                        activity.refreshPreview();
                    }
                }
                return c53.a;
            }
            case 23: {
                SettingsActivity activity = (SettingsActivity) captured;
                AdbState adbState = (AdbState) extra;
                LinearLayout container = (LinearLayout) argument;
                HotspotMode mode = SettingsHelper.hotspotMode(activity);
                // The automatic hotspot toggle row is added only when the hotspot mode is MANUAL.
                if (mode == HotspotMode.MANUAL) {
                    ActivityActions action = new ActivityActions(1, activity);
                    ActivityActions activityActions = new ActivityActions(2, activity);
                    SettingsRowAction settingsRowAction = new SettingsRowAction(23, activity);
                    int titleId = R.string.auto_car_hotspot_title;
                    int subtitleId = R.string.auto_car_hotspot_description;
                    xw inlineError = new xw(8);
                    activity.addToggleRow(container, titleId, subtitleId, action, inlineError, activityActions, settingsRowAction);
                }
                int readyRes = R.string.adb_access_ready;
                int promptRes = R.string.adb_not_approved;
                // The status line reads adb_access_ready only for AdbState.READY and
                // adb_not_approved for every other state. The view is also stored on the activity
                // as adbStatusView.
                boolean ready$iv = adbState == AdbState.READY;
                int labelRes$iv$iv = ready$iv ? readyRes : promptRes;
                String label$iv$iv = activity.getString(labelRes$iv$iv);
                TextView labelView$iv$iv = SettingsActivity.createText(activity, label$iv$iv, 14, activity.palette.secondaryText, 24);
                container.addView(labelView$iv$iv);
                activity.adbStatusView = labelView$iv$iv;
                EnumValues kinds$iv = PermissionKind.ENTRIES;
                int capacity$iv = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(kinds$iv));
                // The map is sized from the number of permission kinds, at least 16, and keeps
                // their declaration order while recording whether each kind is granted.
                LinkedHashMap destination$iv$iv = new LinkedHashMap(capacity$iv < 16 ? 16 : capacity$iv);
                for (Object item$iv$iv$iv : kinds$iv) {
                    destination$iv$iv.put(item$iv$iv$iv, ((PermissionKind) item$iv$iv$iv).isGranted(activity));
                }
                Collection $this$any$iv = destination$iv$iv.values();
                // Every permission must be granted for the "ready" label.
                boolean allGranted = true;
                // The loop stops at the first denied permission. With no kinds at all, allGranted
                // stays true.
                if (!($this$any$iv instanceof Collection) || !$this$any$iv.isEmpty()) {
                    Iterator element$iv$iv = $this$any$iv.iterator();
                    while (element$iv$iv.hasNext()) {
                        if (!((Boolean) element$iv$iv.next())) {
                            allGranted = false;
                            break;
                        }
                    }
                }
                // If any permission is missing, a button with the ADB icon is added; when all are
                // granted, a success-coloured text line with 6 dp top and 4 dp bottom padding is
                // shown instead.
                if (!allGranted) {
                    int labelRes = R.string.btn_auto_apply_permissions;
                    String label = activity.getString(labelRes);
                    DisclosureButton primary = activity.createButton(label, false, new ActivityActions(3, activity));
                    int iconId$iv = IconId.ADB.iconRes;
                    activity.setButtonIcon(primary, iconId$iv);
                    container.addView(primary, activity.buttonParams(8, 54));
                } else {
                    int tooltipRes$iv = R.string.btn_permissions_ready;
                    String tooltip$iv = activity.getString(tooltipRes$iv);
                    TextView view$iv$iv = SettingsActivity.createText(activity, tooltip$iv, 14, activity.palette.success, 24);
                    int top$iv$iv = activity.dp(6);
                    int bottom$iv$iv = activity.dp(4);
                    view$iv$iv.setPadding(0, top$iv$iv, 0, bottom$iv$iv);
                    container.addView(view$iv$iv);
                }
                return c53.a;
            }
            case 24: {
                SettingsActivity activity = (SettingsActivity) captured;
                WallpaperVariant variant = (WallpaperVariant) extra;
                int selectedIndex = (Integer) argument;
                if (selectedIndex == 0) {
                    // The variant is recorded on the activity before the picker opens. Launching
                    // works as in tag 22 and shows the same message if no picker is available.
                    activity.pendingWallpaperVariant = variant;
                    if (ResultUnwrap.exceptionOrNull(ActivityHolder.launchFirstAvailable(new ImagePickerAttempt(activity, false, 10),
                            new ImagePickerAttempt(activity, false, 11), ActivityHolder.imagePickerRequest(activity))) != null) {
                        AndroidUtils.showMessage(activity, R.string.this_head_unit_has_no_image_picker, activity, true);
                    }
                } else {
                    HomeBackgroundStore store = HomeBackgroundStore.INSTANCE;
                    // Any other index clears the image for this variant before reloading.
                    HomeBackgroundStore.setBackgroundFile(activity, variant, null);
                    activity.refreshUi();
                }
                return c53.a;
            }
            case 25: {
                of style = (of) captured;
                AlbumArtStyle player = (AlbumArtStyle) extra;
                DrawCanvas $this$onDraw = (DrawCanvas) argument;
                // The alpha comes from ie1.m applied to 1.0, player.shadowAlpha and the float read
                // from the task in style.o, so the white fill's opacity follows that value.
                float f = ((Number) ((Task) style.o).b()).floatValue();
                long scrim$iv = ColorValue.withAlpha(PaintUtils.color(-1), ie1.m(1.0F, player.shadowAlpha, f));
                DrawCanvas.B($this$onDraw, scrim$iv, 0L, 0, 126);
                return c53.a;
            }
            case 26: {
                Shape style = (Shape) captured;
                AlbumArtStyle player = (AlbumArtStyle) extra;
                DrawCanvas $this$drawWithCache$iv = (DrawCanvas) argument;
                // Builds the outline from the shape at the current size and layout direction; it
                // is stroked with a gradient from white at 90% of glowAlpha to black at 10% alpha.
                hi1 textLayout$iv = style.a($this$drawWithCache$iv.a(), $this$drawWithCache$iv.getLayoutDirection(), $this$drawWithCache$iv);
                long onDestination$iv = ColorValue.withAlpha(PaintUtils.color(-1), player.glowAlpha * 0.9F);
                long source$iv = ColorValue.withAlpha(ColorValue.BLACK, 0.1F);
                List colors$iv = Collections2.listOf(new ColorValue[] {new ColorValue(onDestination$iv), new ColorValue(source$iv)});
                // The size is two float bit patterns packed into one long: width in the high 32
                // bits, height in the low 32. Repacking them gives a gradient end point at the
                // bottom-right corner, while the 0L start is the top-left origin.
                float width$iv = Float.intBitsToFloat((int) ($this$drawWithCache$iv.a() >> 32));
                float height$iv = Float.intBitsToFloat((int) ($this$drawWithCache$iv.a() & 4294967295L));
                long end$iv = (long) Float.floatToRawIntBits(width$iv) << 32
                        | Float.floatToRawIntBits(height$iv) & 4294967295L;
                OutlineDrawing.drawOutline($this$drawWithCache$iv, textLayout$iv, new GradientBrush(0L, end$iv, colors$iv), 0.0F,
                        new OutlineStroke($this$drawWithCache$iv.U(player.borderWidth), 0.0F, 0, 0, 30), 52);
                return c53.a;
            }
            case 27: {
                RippleOverlay currentImage = (RippleOverlay) captured;
                Context appContext = (Context) extra;
                DrawCanvas $this$onDrawBehind = (DrawCanvas) argument;
                Unit fallback = c53.a;
                // With the overlay disabled nothing is drawn, and the shared fallback value is
                // returned.
                if (currentImage.isEnabled()) {
                    int viewW$iv = (int) Float.intBitsToFloat((int) ($this$onDrawBehind.a() >> 32));
                    int viewH$iv = (int) Float.intBitsToFloat((int) ($this$onDrawBehind.a() & 4294967295L));
                    HomeBackgroundStore variantStore$iv = HomeBackgroundStore.INSTANCE;
                    GlassPalette palette$iv = (GlassPalette) currentImage.themeColor.getValue();
                    // The palette decides the wallpaper variant: DARK maps to
                    // WallpaperVariant.DARK, and any other palette maps to LIGHT.
                    WallpaperVariant variant$iv = palette$iv == GlassPalette.DARK ? WallpaperVariant.DARK : WallpaperVariant.LIGHT;
                    // Reads the store's revision inside the draw, along with the palette above;
                    // the value itself is not used.
                    HomeBackgroundStore.revision.getIntValue();
                    LiquidGlass glass$iv = LiquidGlass.instance;
                    File custom$iv = HomeBackgroundStore.getCustomBackgroundFile(appContext, variant$iv);
                    // A custom background is used only if it can be loaded; otherwise a preset fits the view's orientation.
                    FileEntry preset$iv = null;
                    if (custom$iv != null) {
                        // A custom file is tried centred at 0.5, 0.5 and kept only if
                        // loadBackground returns an image for it.
                        FileEntry src$iv = new FileEntry(0, 0.5F, 0.5F, custom$iv);
                        if (LiquidGlass.loadBackground(appContext, src$iv) != null) {
                            preset$iv = src$iv;
                        }
                    }
                    if (preset$iv == null) {
                        if (variant$iv == WallpaperVariant.LIGHT) {
                            // Preset choice goes by the view's aspect: narrower than tall picks
                            // the portrait preset, and a square or wider view picks the landscape
                            // one.
                            preset$iv = viewW$iv < viewH$iv ? LiquidGlass.lightPortraitPreset : LiquidGlass.lightLandscapePreset;
                        } else {
                            preset$iv = viewW$iv < viewH$iv ? LiquidGlass.portraitPreset : LiquidGlass.landscapePreset;
                        }
                    }
                    ImageHandle background$iv = LiquidGlass.loadBackground(appContext, preset$iv);
                    if (background$iv == null) {
                        // If even the preset cannot be loaded, Logger.illegalState is called and
                        // invoke returns null without drawing.
                        Logger.illegalState("Required value was null.");
                        return result;
                    }
                    Bitmap bitmap$iv = ((BitmapImage) background$iv).bitmap;
                    int imageW$iv = bitmap$iv.getWidth();
                    int imageH$iv = bitmap$iv.getHeight();
                    // The preset's scale and offset fields are used as the focus point's
                    // horizontal and vertical fractions of the image.
                    float centerX$iv = preset$iv.scale;
                    float centerY$iv = preset$iv.offset;
                    // Center-crop the image around the preset's focus point so it fills the view.
                    Crop source$iv;
                    if (viewW$iv > 0 && viewH$iv > 0) {
                        float viewWidth$iv = viewW$iv;
                        float imageWidth$iv = imageW$iv;
                        float viewHeight$iv = viewH$iv;
                        float imageHeight$iv = imageH$iv;
                        // The larger ratio makes the image cover the view. For example, a 1000x500
                        // view over a 2000x2000 image gives a scale of 0.5 and a 2000x1000 region;
                        // with a centre of 0.5, 0.5, x = 1000 - 1000 = 0 and y = 1000 - 500 = 500,
                        // so Crop(0, 500, 2000, 1000).
                        float fillScale$iv = Math.max(viewWidth$iv / imageWidth$iv, viewHeight$iv / imageHeight$iv);
                        int region$iv = MathUtils.clamp((int) (viewWidth$iv / fillScale$iv), 1, imageW$iv);
                        int region$iv2 = MathUtils.clamp((int) (viewHeight$iv / fillScale$iv), 1, imageH$iv);
                        // Clamping keeps the region inside the image, so a focus point near an
                        // edge shifts the crop rather than reading past the bitmap.
                        int x$iv = MathUtils.clamp((int) (centerX$iv * imageWidth$iv - region$iv / 2.0F), 0, imageW$iv - region$iv);
                        int y$iv = MathUtils.clamp((int) (centerY$iv * imageHeight$iv - region$iv2 / 2.0F), 0, imageH$iv - region$iv2);
                        source$iv = new Crop(x$iv, y$iv, region$iv, region$iv2);
                    } else {
                        // With an empty view size the whole image is used, which avoids dividing
                        // by a zero scale.
                        source$iv = new Crop(0, 0, imageW$iv, imageH$iv);
                    }
                    int left$iv = source$iv.left;
                    // Source offset and sizes are packed as two ints per long, the first value in
                    // the high 32 bits and the second in the low 32, as the draw call expects.
                    long src$iv2 = source$iv.top & 4294967295L | (long) left$iv << 32;
                    long srcSize$iv = (long) source$iv.width << 32 | source$iv.height & 4294967295L;
                    long dstSize$iv = (long) viewW$iv << 32 | viewH$iv & 4294967295L;
                    DrawCanvas.n0($this$onDrawBehind, background$iv, src$iv2, srcSize$iv, dstSize$iv, 0.0F, null, 0, 1000);
                }
                return fallback;
            }
            case 28: {
                EmbeddedMapView view = (EmbeddedMapView) captured;
                MapEmbedService service = (MapEmbedService) extra;
                boolean active = ((Boolean) argument).booleanValue();
                // The waiting view is hidden while the stream is active and shown otherwise. The
                // state is then sent with message code 102 under the key streamActive.
                view.waitingView.setVisibility(active ? 8 : 0);
                Messenger messenger = view.messenger;
                Bundle data = new Bundle();
                data.putBoolean("streamActive", active);
                int status = MapEmbedService.DEFAULT_FLAGS;
                service.sendMessage(messenger, 102, data);
                return c53.a;
            }
            default: {
                VehicleStateSession auth = (VehicleStateSession) captured;
                Priority packet = (Priority) extra;
                byte[] handled = (byte[]) argument;
                // TRUE: held until the screen is up; FALSE: answer now; null: streams already closed.
                Boolean held = null;
                synchronized (auth) {
                    // After a stop, a reply is still sent while the streams are attached and
                    // counted in answeredWhileOpen; once they are detached held stays null.
                    if (auth.stopped) {
                        if (!auth.streamsDetached) {
                            held = Boolean.FALSE;
                            auth.answeredWhileOpen++;
                        }
                    } else if (auth.drained) {
                        held = Boolean.FALSE;
                    } else {
                        // Only the first held packet sets auth.unused, logs the wait (adding the
                        // pluginId delay if one is set) and passes a ScreenWatchdog to auth.pool
                        // with 10000L.
                        if (!auth.unused) {
                            auth.unused = true;
                            CommandHandler target = auth.log;
                            Long source = auth.pluginId;
                            String message = source == null
                                ? "vehicleState: holding the phone's messages until the screen is up"
                                : "vehicleState: holding the phone's messages until the picture is on screen + " + source + " ms";
                            target.write(message);
                            auth.pool.invoke(10000L, new ScreenWatchdog(auth, 0));
                        }
                        // Each held packet records the clock's reading when it arrived, along with
                        // its priority and bytes.
                        Packet packet$iv = new Packet(packet, handled, ((Number) auth.clock.b()).longValue());
                        auth.heldMessages.add(packet$iv);
                        // The extra log line appears once more than one packet is waiting, or when
                        // a first frame has already been seen, and reports the current count.
                        if (auth.heldMessages.size() > 1 || auth.firstFrameSeen) {
                            CommandHandler target = auth.log;
                            List source = CarPlayConfig.allSections;
                            String messageText = VehicleMessages.describe(handled);
                            int cookie = auth.heldMessages.size();
                            String message = "vehicleState: holding " + messageText + " too (" + cookie + " held)";
                            target.write(message);
                        }
                        held = Boolean.TRUE;
                    }
                }
                // The late count is raised under the lock, but the logging and handleMessage run
                // outside it, so slow handling does not block other callers that synchronize on
                // the session.
                if (held == null) {
                    synchronized (auth) {
                        auth.lateReplies++;
                    }
                    CommandHandler target = auth.log;
                    List source = CarPlayConfig.allSections;
                    String messageText = VehicleMessages.describe(handled);
                    String message = "vehicleState: " + messageText + " came after the streams closed, not answered";
                    target.write(message);
                } else if (!held) {
                    auth.handleMessage(packet, handled);
                }
                return c53.a;
            }
        }
    }
}
