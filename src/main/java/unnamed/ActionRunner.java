/*
 * Packs one of many small deferred actions into a single Task. The constructor stores a kind code
 * and a target object. invoke switches on the kind, casts the target to the type that branch
 * expects and runs that branch's work. Branches cover overscroll and shader setup, snapshot change
 * delivery, subcomposition remeasure, work-chain enqueueing, job rescheduling and several actions
 * on the app's own views. A kind paired with a target of the wrong type fails with a
 * ClassCastException when invoke runs, and any unlisted kind falls to the default branch.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.RemoteAction;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ListPopupWindow;

import androidx.work.Worker;
import androidx.work.impl.WorkDatabase;

import com.evvelin.xcertplay.AccentColor;
import com.evvelin.xcertplay.AdbClusterActivity;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.AdbClusterController;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ClusterMusicView;
import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.HostActivityAction;
import com.evvelin.xcertplay.ImageAdjustmentSettings;
import com.evvelin.xcertplay.LiquidGlass;
import com.evvelin.xcertplay.ListRowView;
import com.evvelin.xcertplay.PictureSettingsWatcher;
import com.evvelin.xcertplay.ResumeMusicAction;
import com.evvelin.xcertplay.RowHolder;
import com.evvelin.xcertplay.SpeedometerView;
import com.evvelin.xcertplay.SwipeAwayLayout;
import com.evvelin.xcertplay.TouchInterceptLayout3;
import com.evvelin.xcertplay.orchestration.HotspotMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ActionRunner implements Task {
    /**
     * Selects the switch branch in invoke and is fixed at construction.
     */
    public final int kind;

    /**
     * Cast in invoke to the type the chosen branch expects, so it must match kind.
     */
    public final Object target;

    public ActionRunner(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Runs the branch for kind. Most branches return c53.a after their side effect, while others
     * return a computed value such as a shader, input connection, Boolean, view or string.
     */
    @Override
    public final Object invoke() {

        int i = this.kind;
        // flag is reused by two branches: case 9 leaves it true only when a cycle is found, and
        // case 18 keeps it true only when both settings hold.
        boolean flag = true;
        EdgeEffectOverscroll effect = null;
        switch (i) {
            case 0:
                OverscrollHostNode hostNode = (OverscrollHostNode) this.target;
                // The config is read from the composition local; with no config the effect stays
                // null, so the node ends up with config and effect both cleared together.
                EdgeEffectConfig config = (EdgeEffectConfig) PaintUtils.currentValueOf(hostNode, OverscrollLocals.localConfig);
                hostNode.config = config;
                if (config != null) {
                    effect = new EdgeEffectOverscroll(config.context, config.density, config.glowColor, config.drawPadding);
                }
                hostNode.effect = effect;
                return c53.a;
            case 1:
                ShaderTextStyle shaderBrush = (ShaderTextStyle) this.target;
                // A shader is made only when the stored packed size is specified and not empty;
                // otherwise the branch returns null, so callers must handle a missing shader.
                MutableState sizeState = shaderBrush.sizeState;

                // 9205357640488583168L is the packed marker for an unspecified size
                return ((PackedVec2Alt) sizeState.getValue()).packed != 9205357640488583168L
                        && !PackedVec2Alt.isEmpty(((PackedVec2Alt) sizeState.getValue()).packed)
                        ? shaderBrush.brush.createShader(((PackedVec2Alt) sizeState.getValue()).packed) : null;
            case 2:
                StateChangeObserver observer = (StateChangeObserver) this.target;
                // The loop repeats until drainChanges returns false: each pass delivers all
                // invalidated objects under the lock, then drainChanges runs outside it, and a
                // true result starts another pass.
                while (true) {
                    synchronized (observer.lock) {
                        // If another pass already set sendingNotifications, this thread skips
                        // delivery and goes straight to drainChanges, so delivery never runs
                        // re-entrantly.
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true;
                            try {
                                ObjectVector scopeMaps = observer.scopeMaps;
                                Object[] maps = scopeMaps.content;
                                int mapCount = scopeMaps.size;
                                for (int mapIndex = 0; mapIndex < mapCount; mapIndex++) {
                                    ScopeObservation scopeObservation = (ScopeObservation) maps[mapIndex];
                                    FlatObjectSet invalidKeys = scopeObservation.invalidated;
                                    UnaryFunction onInvalidObject = scopeObservation.onChanged;
                                    Object[] elements = invalidKeys.elements;
                                    long[] metadata = invalidKeys.metadata;
                                    // lastGroup is the index of the last metadata word scanned;
                                    // the final word of the array is never scanned, and a negative
                                    // value means an empty table and no scan at all.
                                    int lastGroup = metadata.length - 2;
                                    if (lastGroup >= 0) {
                                        int group = 0;
                                        while (true) {
                                            long word = metadata[group];
                                            // skip groups in which no slot is occupied
                                            if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                                                // slotCount is 8 for every group before lastGroup
                                                // and 7 for lastGroup itself: with group 2 and
                                                // lastGroup 2, ~0 is -1, and -1 >>> 31 is 1, so 8 -
                                                // 1 = 7.
                                                int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                                for (int slot = 0; slot < slotCount; slot++) {
                                                    // A low byte under 128 marks an occupied slot, whose
                                                    // element is passed to onChanged; the shift then
                                                    // brings the next slot's byte down.
                                                    if ((word & 255) < 128) {
                                                        onInvalidObject.invoke(elements[(group << 3) + slot]);
                                                    }
                                                    word >>= 8;
                                                }
                                                // Only the last group scans fewer than eight slots,
                                                // so this ends the scan after it.
                                                if (slotCount != 8) {
                                                    break;
                                                }
                                            }

                                            if (group == lastGroup) {
                                                break;
                                            }
                                            group++;
                                        }
                                    }
                                    // The set is cleared after delivery, so an object is reported
                                    // at most once per pass unless it is invalidated again.
                                    invalidKeys.clear();
                                }
                                observer.sendingNotifications = false;
                            } catch (Throwable th) {
                                observer.sendingNotifications = false;
                                throw th;
                            }
                        }
                    }
                    if (!observer.drainChanges()) {
                        return c53.a;
                    }
                }
            case 3:
                SubcomposeHost subcomposeHost = (SubcomposeHost) this.target;
                SubcompositionState state = subcomposeHost.getState();
                LayoutNode root = state.root;
                VectorListView children = (VectorListView) root.getFoldedChildren();
                int childCount = children.vector.size;
                int reusableCount = state.reusableCount;
                // Work is done only when the reusable count differs from the root's folded child
                // count; when they match, the branch changes nothing.
                if (reusableCount != childCount) {
                    FlatObjectMap nodeStates = state.nodeStates;
                    Object[] stateValues = nodeStates.values;
                    long[] stateMetadata = nodeStates.metadata;
                    int lastStateGroup = stateMetadata.length - 2;
                    if (lastStateGroup >= 0) {
                        int stateGroup = 0;
                        while (true) {
                            long stateWord = stateMetadata[stateGroup];
                            // skip groups in which no slot is occupied
                            if ((((~stateWord) << 7) & stateWord & (-9187201950435737472L)) != -9187201950435737472L) {
                                int stateSlotCount = 8 - ((~(stateGroup - lastStateGroup)) >>> 31);
                                for (int stateSlot = 0; stateSlot < stateSlotCount; stateSlot++) {
                                    // The same group scan as in case 2 marks every stored
                                    // SlotState with forceRecompose.
                                    if ((stateWord & 255) < 128) {
                                        ((SlotState) stateValues[(stateGroup << 3) + stateSlot]).forceRecompose = true;
                                    }
                                    stateWord >>= 8;
                                }
                                if (stateSlotCount != 8) {
                                    break;
                                }
                            }

                            if (stateGroup == lastStateGroup) {
                                break;
                            }
                            stateGroup++;
                        }
                    }
                    // A root with a lookahead root gets a lookahead remeasure request, otherwise a
                    // normal one; either request is skipped when that kind of measure is already
                    // pending.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutDelegate.lookaheadMeasurePending) {
                            LayoutNode.requestLookaheadRemeasure(root, false, 7);
                        }
                    } else if (!root.isMeasurePending()) {
                        LayoutNode.requestRemeasure(root, false, 7);
                    }
                }
                return c53.a;
            case 4:
                RemoteAction remoteAction = (RemoteAction) this.target;
                CommonFunctions.sendPendingIntent(remoteAction.getActionIntent());
                return c53.a;
            case 5:
                ModifierNode lookupNode = (ModifierNode) this.target;
                // Unattached nodes return the fallback instead of performing a lookup.
                return lookupNode.attached ? NodeLookups.lookup(lookupNode) : LookupDefaults.fallback;
            case 6:
                View view = ((ViewInputHost) this.target).view;
                // A new BaseInputConnection over the host view is made on each call, with the
                // full-editor flag false.
                return new BaseInputConnection(view, false);
            case 7:
                TextLayoutNode textNode = (TextLayoutNode) this.target;
                // The three invalidations after the substitution is cleared bring semantics,
                // measurement and draw up to date, and TRUE is returned whatever their outcome.
                textNode.substitution = null;
                CommonFunctions.invalidateSemantics(textNode);
                LayoutFunctions.invalidateMeasurement(textNode);
                DrawFunctions.invalidateDraw(textNode);
                return Boolean.TRUE;
            case 8:
                TickState tickState = (TickState) this.target;
                Unit unit = c53.a;
                tickState.tick.setValue(unit);
                return unit;
            case 9:
                WorkChain chain = (WorkChain) this.target;
                String enqueueTag = EnqueueTask.TAG;
                WorkScheduler runtime = chain.runtime;
                // Cycle check: visited starts as the chain's own ids; if any of them is among the
                // chain's prerequisites, flag stays true and an IllegalStateException names the
                // chain.
                HashSet visited = new HashSet();
                visited.addAll(chain.ids);
                HashSet prerequisites = WorkChain.prerequisitesFor(chain);
                Iterator it = visited.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // When no id is a prerequisite, the ids are removed again, leaving visited
                        // empty, and flag is cleared.
                        visited.removeAll(chain.ids);
                        flag = false;
                        break;
                    }
                    if (prerequisites.contains((String) it.next())) {
                        break;
                    }
                }
                if (flag) {
                    throw new IllegalStateException(("WorkContinuation has cycles (" + chain + ')').toString());
                }
                WorkConfiguration configuration = runtime.configuration;
                WorkDatabase workDatabase = runtime.database;
                // b, p and l bracket the work: b before it, p only after the limit check and
                // insert succeed, and l in finally on every path, so an exception from
                // checkWorkLimits or addToDatabase skips p.
                workDatabase.b();
                boolean needsScheduling;
                try {
                    configuration.getClass();
                    SharedOps.checkWorkLimits(workDatabase, configuration, chain);
                    needsScheduling = EnqueueTask.addToDatabase(chain);
                    workDatabase.p();
                } finally {
                    workDatabase.l();
                }
                // Schedulers run only when addToDatabase reported that scheduling is needed, and
                // only after the database block has finished.
                if (needsScheduling) {
                    SchedulerRunner.schedule(configuration, workDatabase, runtime.schedulers);
                }
                return c53.a;
            case 10:
                WorkScheduler workRuntime = (WorkScheduler) this.target;
                WorkDatabase database = workRuntime.database;
                Context context = workRuntime.context;
                String jobsTag = SystemJobs.TAG;
                // On API 34 and newer, every job of the scheduler from JobSchedulerAccess is
                // cancelled first; on all levels, jobs listed by getPendingJobs are then cancelled
                // one by one by id.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerAccess.getScheduler(context).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList pendingJobs = SystemJobs.getPendingJobs(context, jobScheduler);
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    int jobCount = pendingJobs.size();
                    int jobIndex = 0;
                    while (jobIndex < jobCount) {
                        Object job = pendingJobs.get(jobIndex);
                        jobIndex++;
                        SystemJobs.cancelJob(jobScheduler, ((JobInfo) job).getId());
                    }
                }
                ((Number) DatabaseCalls.perform(database.w().db, false, true, new StatementBlock(4))).intValue();
                SchedulerRunner.schedule(workRuntime.configuration, database, workRuntime.schedulers);
                return c53.a;
            case 11:
                return ((Worker) this.target).c();
            case 12:
                ((ColorPickerState) this.target).select(AccentColor.BLUE.argb);
                return c53.a;
            case 13:
                AdbClusterActivity activity = (AdbClusterActivity) this.target;
                int unset = AdbClusterActivity.UNSET;
                WeakReference activityRef = AdbClusterController.hudActivityRef;
                // Acts only while the surface is not yet marked ready and the weak HUD reference
                // still points at this activity, so a stale or replaced activity is ignored.
                if (!AdbClusterController.surfaceReady && AdbClusterController.hudActivityRef.get() == activity) {
                    if (SettingsHelper.isAdbClusterActivityEnabled(activity) && AdbClusterController.sessionCallback != null
                            && AdbClusterController.surfaceOwner == activity) {
                        Surface surface = AdbClusterController.surface;
                        // surfaceReady is set only when the surface is valid and the cluster shows.
                        // Removing dismissTask then keeps the pending retry from firing.
                        if (surface != null && surface.isValid() && AdbClusterController.isShowing()) {
                            AdbClusterController.surfaceReady = true;
                            AdbClusterController.mainHandler.removeCallbacks(AdbClusterController.dismissTask);
                        }
                    }
                }
                return c53.a;
            case 14:
                HostActivityAction hostAction = (HostActivityAction) this.target;
                Set instanceSet = CarPlayHostActivity.giveUpStates;
                hostAction.perform();
                return c53.a;
            case 15:
                // Returns the first child, or null when the layout has none.
                return ((SwipeAwayLayout) this.target).getChildAt(0);
            case 16:
                PictureSettingsWatcher pictureSettingsWatcher = (PictureSettingsWatcher) this.target;
                // A closed watcher does nothing and leaves the current layer paint as it is.
                if (!pictureSettingsWatcher.closed) {
                    List settingKeys = ImageAdjustmentSettings.keys;
                    TextureView textureView = pictureSettingsWatcher.textureView;
                    SharedPreferences prefs = pictureSettingsWatcher.prefs;
                    Paint paint = null;
                    // When the settings are marked initialized, or every key matches its default,
                    // paint stays null and setLayerPaint(null) removes any earlier filter.
                    if (!ImageAdjustmentSettings.initialized) {
                        List<String> adjustmentKeys = ImageAdjustmentSettings.keys;
                        if (!adjustmentKeys.isEmpty()) {
                            for (String key : adjustmentKeys) {
                                // a filter is only needed once some setting differs from its default
                                if (ImageAdjustmentSettings.getValue(prefs, key) == ImageAdjustmentSettings.getDefault(key)) {
                                    continue;
                                }
                                // On the first key that differs, one filter is built from all four
                                // values, not only that key, and the loop stops.
                                paint = new Paint();
                                // Contrast scales each channel, and the offset keeps mid grey
                                // fixed while adding brightness: contrast 50 gives 0.5 and (1 -
                                // 0.5) * 127.5 = 63.75, and brightness 20 adds 20 * 255 / 100 =
                                // 51, giving an offset of 114.75.
                                float contrast = ImageAdjustmentSettings.getValue(prefs, "contrast") / 100.0F;
                                float offset = (1.0F - contrast) * 127.5F
                                        + ImageAdjustmentSettings.getValue(prefs, "brightness") * 255.0F / 100.0F;
                                // Warmth 50 gives 50 / 100 * 0.2 = 0.1, so the later scale makes
                                // red 1.1 and blue 0.9 while green and alpha stay at 1.
                                float warmth = ImageAdjustmentSettings.getValue(prefs, "warmth") / 100.0F * 0.2F;
                                ColorMatrix matrix = new ColorMatrix();
                                // Order matters: saturation is applied first, then the contrast
                                // and brightness matrix, then warmth, since each postConcat
                                // applies after what came before.
                                matrix.setSaturation(ImageAdjustmentSettings.getValue(prefs, "saturation") / 100.0F);
                                // Each of the red, green and blue rows maps its channel to
                                // contrast times itself plus offset; the alpha row passes alpha
                                // through unchanged.
                                float[] contrastValues = {contrast, 0.0F, 0.0F, 0.0F, offset, 0.0F, contrast, 0.0F, 0.0F, offset,
                                        0.0F, 0.0F, contrast, 0.0F, offset, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
                                matrix.postConcat(new ColorMatrix(contrastValues));
                                ColorMatrix warmthMatrix = new ColorMatrix();
                                warmthMatrix.setScale(warmth + 1.0F, 1.0F, 1.0F - warmth, 1.0F);
                                matrix.postConcat(warmthMatrix);
                                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                                break;
                            }
                        }
                    }
                    textureView.setLayerPaint(paint);
                }
                return c53.a;
            case 17:
                ((PendingUpdate) this.target).apply();
                return c53.a;
            case 18:
                Activity hostActivity = (Activity) this.target;
                LiquidGlass liquidGlass = LiquidGlass.instance;
                // True only when liquid glass is enabled and its background setting is exactly
                // "wallpaper".
                if (!LiquidGlass.isLiquidGlassEnabled(hostActivity) || !LiquidGlass.getBackgroundSetting(hostActivity).equals("wallpaper")) {
                    flag = false;
                }
                return Boolean.valueOf(flag);
            case 19:
                ((TouchInterceptLayout3) this.target).invalidate();
                return c53.a;
            case 20:
                ((RowHolder) this.target).update();
                return c53.a;
            case 21:
                ((ListPopupWindow) this.target).dismiss();
                return c53.a;
            case 22:
                ClusterMusicView musicView = (ClusterMusicView) this.target;
                // Sets the hide time eight seconds from now on the elapsed-realtime clock, which
                // keeps counting through deep sleep.
                musicView.hideAt = SystemClock.elapsedRealtime() + 8000;
                musicView.refresh();
                return c53.a;
            case 23:
                ((SpeedometerView) this.target).reloadSettings();
                return c53.a;
            case 24:
                ((ResumeMusicAction) this.target).execute();
                return c53.a;
            case 25:
                ((DisclosureButton) this.target).performClick();
                return c53.a;
            case 26:
                return (String) this.target;
            case 27:
                ((ConnectDialog) this.target).selectMode(HotspotMode.EXISTING_WIFI);
                return c53.a;
            case 28:
                ((Dialog) this.target).dismiss();
                return c53.a;
            // Every other kind, including negative ones, treats the target as a ListRowView and
            // returns its value as text.
            default:
                return ((ListRowView) this.target).getValue().toString();
        }
    }

    /**
     * Gives the same result as invoke, for callers that use the call form.
     */
    public final Object call() {
        return invoke();
    }
}
