/*
 * Packages many unrelated deferred operations into one Task object. The integer action chosen at
 * construction selects a branch of invoke, and the three Object arguments are cast to whatever
 * types that branch expects. The branches cover lock-free counter updates, scroll and layout
 * bookkeeping, nested composition, settings-screen updates, media routing, marker-file cleanup,
 * peer-to-peer group teardown and USB reconnection. Each branch works only on its own arguments
 * and the objects they reach, and the task's fields are all final. invoke and run execute the same
 * branch, and any Throwable escapes unchecked through sneakyThrow.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;
import android.view.Display;
import android.widget.Button;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.BluetoothScoRouter;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ClickAction;
import com.evvelin.xcertplay.ClusterPresentation;
import com.evvelin.xcertplay.ColorSchemes;
import com.evvelin.xcertplay.ContextHolder;
import com.evvelin.xcertplay.CropOverlayView;
import com.evvelin.xcertplay.DeviceEntry;
import com.evvelin.xcertplay.DiPlayActivity;
import com.evvelin.xcertplay.DisclosureButton;
import com.evvelin.xcertplay.DispatchRunnable;
import com.evvelin.xcertplay.HotspotJoinView;
import com.evvelin.xcertplay.IconId;
import com.evvelin.xcertplay.PhoneBluetoothReceiver;
import com.evvelin.xcertplay.ProtocolVersion;
import com.evvelin.xcertplay.RootAccess;
import com.evvelin.xcertplay.ServerTask;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.StartActivityAction;
import com.evvelin.xcertplay.SurfaceRegions;
import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.WifiDriverInstaller;
import com.evvelin.xcertplay.airplay.AirPlayMedia;
import com.evvelin.xcertplay.airplay.MicrophoneConfig;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.airplay.StreamKey;
import com.evvelin.xcertplay.airplay.StreamType;
import com.evvelin.xcertplay.airplay.VideoStreamReader;
import com.evvelin.xcertplay.backup.SettingsBackup;
import com.evvelin.xcertplay.fisker.CarPlayStatus2;
import com.evvelin.xcertplay.fisker.FiskerNetworkHelper;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.Kept;
import com.evvelin.xcertplay.fisker.KitManifest;
import com.evvelin.xcertplay.fisker.Marker;
import com.evvelin.xcertplay.fisker.TryingAction;
import com.evvelin.xcertplay.fisker.UpdateAvailable;
import com.evvelin.xcertplay.fisker.WifiKitInstaller;
import com.evvelin.xcertplay.hud.ActionRunnable;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.hud.MarkerFiles;
import com.evvelin.xcertplay.media.DecodeSource;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.media.RouteRequest;
import com.evvelin.xcertplay.network.AdbHotspotSession;
import com.evvelin.xcertplay.network.ConnectionMonitor;
import com.evvelin.xcertplay.network.Result;
import com.evvelin.xcertplay.network.JoinStatus;
import com.evvelin.xcertplay.network.P2pResetRequiredException;
import com.evvelin.xcertplay.network.SlotAction;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.IphoneUsbException;
import com.evvelin.xcertplay.transport.TransportConfig;
import com.evvelin.xcertplay.transport.TransportLink;
import com.evvelin.xcertplay.transport.UsbTransport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Deferred action whose behaviour is selected by {@link #action}; the three arguments
 * are interpreted per action.
 */
public final class MultiActionTask implements Task {
   /**
    * Branch selector read by invoke. Values 0 through 26 pick a case, and every other value,
    * negative ones included, falls to the default branch that reopens a USB device.
    */
   public final int action;
   /**
    * The arguments are untyped and each branch casts them. A mismatch between action and argument
    * types therefore surfaces as a ClassCastException when invoke runs, not at construction.
    */
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;

   /**
    * The three operands come first and the selector last; nothing is checked until invoke.
    */
   public MultiActionTask(Object first, Object second, Object third, int action) {
      this.action = action;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   /**
    * Returns the branch's result: Unit.INSTANCE for branches run only for their side effects, a
    * Boolean for the probe and marker branches, a translated rectangle or null for case 1, and a
    * SegmentResult for case 7. The outer catch hands every Throwable, checked or not, to
    * sneakyThrow, so failures reach the caller unchanged without a throws clause.
    */
   @Override
   public final Object invoke() {
      try {
         switch(this.action) {
         case 0: {
            Gate gate = (Gate)this.firstArg;
            StateHolder holder = (StateHolder)this.secondArg;
            ProgressState state = (ProgressState)this.thirdArg;
            // The gate is entered before the counter is touched; the stamp captured from the
            // progress state decides whether this call may decrement.
            gate.enter();
            java.util.concurrent.atomic.AtomicInteger counter = (java.util.concurrent.atomic.AtomicInteger)holder.secondary;
            int stamp = state.progress;

            // The upper bits (from bit 27) carry a stamp; only decrement while it still matches.
            int current;
            // Bits 27 to 30 of the counter hold a four-bit stamp. With stamp 3 and a counter of (3
            // << 27) + 5, the stamp matches and the CAS stores (3 << 27) + 4. With stamp 2 the
            // value is written back unchanged, so the loop still exits after one successful CAS.
            // Retrying on a failed CAS keeps the decrement atomic against concurrent updates.
            do {
               current = counter.get();
            } while(!counter.compareAndSet(current, (current >>> 27 & 15) == stamp ? current - 1 : current));

            return Unit.INSTANCE;
         }
         case 1: {
            ViewportNode node = (ViewportNode)this.firstArg;
            // A null bounds result means there is nothing to bring into view, and the branch
            // returns null without consulting the container.
            Rect4 bounds = ViewportNode.boundsFor(node, (LayerNode)this.secondArg, (SwitchTask)this.thirdArg);
            if(bounds == null) {
               return null;
            }

            ScrollContainer container = node.container;
            // A viewport size equal to the -1 sentinel means the container has not been placed
            // yet. The state error is reported before any offset is computed from that size.
            if(PackedPoint.matches(container.viewportSize, -1L)) {
               Logger.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.");
            }

            // The requested bounds are translated by a value derived from scrollOffsetFor,
            // computed against the container's current size.
            return bounds.translate(container.scrollOffsetFor(bounds, container.containerSize(), 0L) ^ -9223372034707292160L);
         }
         case 2: {
            ScrollContainer container = (ScrollContainer)this.firstArg;
            ScreenState target = (ScreenState)this.secondArg;
            ScrollAnimation animation = (ScrollAnimation)this.thirdArg;
            Unit unit = Unit.INSTANCE;
            RequestQueue requests = container.requests;

            // Resume pending requests from the end while their bounds are already fully visible.
            while(true) {
               // Requests are handled last-in first-out, with the newest pending request at the
               // end of the vector.
               VectorBuffer pending = (VectorBuffer)requests.vector;
               int size = pending.size;
               if(size == 0) {
                  break;
               }

               if(size == 0) {
                  Logger.noSuchElement("MutableVector is empty.");
                  return null;
               }

               size--;
               // Bounds are re-read through the request's supplier on each pass, so the check uses
               // the current layout.
               Rect4 bounds = (Rect4)((BringRequest)pending.content[size]).currentBounds.invoke();
               // A request whose bounds are null is treated like a visible one and resumed. The
               // loop stops at the first request that is not fully visible, leaving it and every
               // older request pending.
               if(bounds == null? false : !ScrollContainer.isFullyVisible(container, bounds, 0L, 0L, 3)) {
                  break;
               }

               // The vector is re-read from the queue before removal. The removed request's
               // continuation is resumed with Unit so its suspended caller continues.
               VectorBuffer remaining = (VectorBuffer)requests.vector;
               ((BringRequest)remaining.removeAt(remaining.size - 1)).continuation.resumeWith(unit);
            }

            // Focus tracking is switched off once the focused rectangle lies entirely in view;
            // until then it stays on for later passes.
            if(container.trackingFocus) {
               Rect4 focused = (Rect4)container.focusedBounds.invoke();
               if(focused != null && ScrollContainer.isFullyVisible(container, focused, 0L, 0L, 3)) {
                  container.trackingFocus = false;
               }
            }

            // The target state always receives a fresh offset from the animation, whether or not
            // any request was resumed.
            target.value = container.targetOffset(animation, 0L);
            return unit;
         }
         case 3: {
            ComposeSession session = (ComposeSession)this.firstArg;
            ScopeRef scope = (ScopeRef)this.secondArg;
            InvalidationSet invalidations = (InvalidationSet)this.thirdArg;
            ScopeTracker tracker = session.scopeTracker;
            // The current scope is saved here so the outer finally restores it even when
            // composition throws.
            ScopeRef previousScope = tracker.currentScope;

            try {
               tracker.currentScope = scope;
               InvalidationSet previousInvalidations = session.invalidations;
               int[] previousOffsets = session.groupOffsets;
               ChangeMap previousChanges = session.pendingChanges;
               // Group offsets and pending changes are cleared for the nested compose and restored
               // afterwards, so the caller's in-progress values are neither consumed nor
               // overwritten by it.
               session.groupOffsets = null;
               session.pendingChanges = null;

               try {
                  session.invalidations = invalidations;
                  boolean wasEnabled = tracker.enabled;

                  try {
                     // Tracking is disabled only while compose runs. The inner finally restores
                     // the flag, the middle one the session fields, and the outer one the scope,
                     // so state unwinds in reverse order of setup.
                     tracker.enabled = false;
                     session.compose(null, null);
                  } finally {
                     tracker.enabled = wasEnabled;
                  }
               } finally {
                  session.invalidations = previousInvalidations;
                  session.groupOffsets = previousOffsets;
                  session.pendingChanges = previousChanges;
               }

               return Unit.INSTANCE;
            } finally {
               tracker.currentScope = previousScope;
            }
         }
         case 4: {
            BooleanHolder registered = (BooleanHolder)this.firstArg;
            ConnectivityManager connectivity = (ConnectivityManager)this.secondArg;
            ConstraintNetworkCallback callback = (ConstraintNetworkCallback)this.thirdArg;
            // Unregistering only when the flag records a registration avoids passing
            // ConnectivityManager an unknown callback, which it rejects with an
            // IllegalArgumentException.
            if(registered.value) {
               Log.d("WM-Constraints", "NetworkRequestConstraintController unregister callback");
               connectivity.unregisterNetworkCallback(callback);
            }

            return Unit.INSTANCE;
         }
         case 5: {
            SnapshotObserver observer = (SnapshotObserver)this.firstArg;
            ScreenState holder = (ScreenState)this.secondArg;
            ObservedKey key = (ObservedKey)this.thirdArg;
            ObserverOwner owner = (ObserverOwner)holder.value;
            ScopeMap scopes = owner.scopes;
            // The per-owner scope map and the entry for this key are created on first use, so
            // repeated calls for the same key reuse one entry.
            if(scopes == null) {
               scopes = new ScopeMap();
               owner.scopes = scopes;
            }

            Object found = scopes.get(key);
            if(found == null) {
               found = new ScopeEntry(owner);
               scopes.put(key, found);
            }

            ScopeEntry entry = (ScopeEntry)found;
            // Clearing dirty before observing marks the entry as freshly read; the observer then
            // records reads against this entry and key.
            entry.dirty = false;
            observer.observe(entry, key);
            return Unit.INSTANCE;
         }
         case 6: {
            UnaryFunction block = (UnaryFunction)this.firstArg;
            LayerNode layerNode = (LayerNode)this.secondArg;
            BooleanHolder outlineChanged = (BooleanHolder)this.thirdArg;
            Rect4 clipBounds = Rect4.ZERO;
            LayerScope scope = LayerNode.SHARED_SCOPE;
            // The block writes its requested shape, clip and size into a shared scope object,
            // which is then compared with what the layer currently holds.
            block.invoke(scope);
            boolean sameShape = ContentEquality.areEqual(layerNode.shape, scope.shape);
            boolean clipChanged;
            if(layerNode.clip != scope.clip) {
               clipChanged = true;
            } else {
               clipChanged = false;
            }

            ShapeOutline created = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density);
            scope.outline = created;
            boolean sameBounds = ContentEquality.areEqual(layerNode.outlineBounds, created.bounds());
            // The caller's flag reports only whether the outline bounds changed, independent of
            // any shape or clip change.
            outlineChanged.value = true ^ sameBounds;
            // When shape, clip and bounds all match, nothing is copied and the layer is not
            // invalidated, but the node is still marked initialized.
            if(sameShape && !clipChanged && sameBounds) {
               layerNode.initialized = true;
               return Unit.INSTANCE;
            } else {
               layerNode.shape = scope.shape;
               layerNode.clip = scope.clip;
               ShapeOutline outline = scope.outline;
               Rect4 outlineBounds;
               // Outline bounds fall back to the zero rectangle when there is no outline or the
               // outline reports no bounds.
               if(outline == null) {
                  outlineBounds = clipBounds;
               } else {
                  outlineBounds = outline.bounds();
                  if(outlineBounds == null) {
                     outlineBounds = clipBounds;
                  }
               }

               layerNode.outlineBounds = outlineBounds;
               ShapeOutline current = scope.outline;
               if(current != null) {
                  Rect4 bounds = current.bounds();
                  if(bounds != null) {
                     // Clip bounds are the outline bounds converted to integer edges by
                     // RectMath.roundOut; without outline bounds they stay at zero.
                     IntRect4 rounded = RectMath.roundOut(bounds);
                     clipBounds = new Rect4(rounded.left, rounded.top, rounded.right, rounded.bottom);
                  }
               }

               layerNode.clipBounds = clipBounds;
               // The layer is invalidated only for a node that was already initialized, and only
               // when the clip flag flipped or clipping stays on with a different shape. A first
               // pass just records the values.
               if(layerNode.initialized && (clipChanged || layerNode.clip && !sameShape)) {
                  layerNode.layer.invalidateLayer();
               }

               layerNode.initialized = true;
               return Unit.INSTANCE;
            }
         }
         case 7: {
            TextAnchor anchor = (TextAnchor)this.firstArg;
            TextCursor cursor = (TextCursor)this.secondArg;
            SegmentSource source = (SegmentSource)this.thirdArg;
            // With an anchor, the cursor first advances by the gap between the anchor's offset and
            // its current position, which lands it on the anchor.
            if(anchor != null) {
               int delta = cursor.offsetOf(anchor) - cursor.position;
               cursor.advance(delta);
            }

            List leading = SegmentBuilder.build(cursor, null, cursor.position, null);
            // The style of the last segment before the cursor is carried forward; it stays null
            // when there is no leading segment.
            Segment lastSegment = (Segment)Collections2.lastOrNull(leading);
            Integer style;
            if(lastSegment != null) {
               style = lastSegment.style;
            } else {
               style = null;
            }

            List following = source.segmentsAfter(style);
            // The first following segment is replaced by one at the same start with a null middle
            // field and the carried style, so the style continues across the cursor. The remaining
            // segments are kept as they are.
            if(style != null && !following.isEmpty()) {
               Segment firstSegment = (Segment)Collections2.first(following);
               List rest = Collections2.drop(1, following);
               int start = firstSegment.start;
               following = Collections2.plus(Collections2.listOf(new Segment(start, null, style)), rest);
            }

            // The result joins the leading segments and the adjusted following segments, paired
            // with the source's tail.
            return new SegmentResult(Collections2.plus(leading, following), source.tail());
         }
         case 8: {
            HostView view = (HostView)this.firstArg;
            AttachListener attachListener = (AttachListener)this.secondArg;
            PoolingListener poolingListener = (PoolingListener)this.thirdArg;
            // Both listeners are detached so the view no longer calls back into this disposal
            // path.
            view.removeOnAttachStateChangeListener(attachListener);
            ShapeOutline.poolingContainer(view).listeners.remove(poolingListener);
            return Unit.INSTANCE;
         }
         case 9: {
            Context context = (Context)this.firstArg;
            UnaryFunction predicate = (UnaryFunction)this.secondArg;
            Integer displayId = (Integer)this.thirdArg;
            context.getClass();
            Set rootEntries = RootAccess.ENTRIES;
            // With root access available, the probe answers false without looking at any display.
            if(RootAccess.isAvailable()) {
               return false;
            } else {
               Display display = UiHelper.findClusterDisplay(context);
               // In ADB cluster mode, a cluster display that is present must look like a virtual
               // surface. That is judged from its real width, the height reported by DisplayUtils
               // and its name. A missing display still passes.
               if(SettingsHelper.isAdbClusterActivityEnabled(context)) {
                  if(display != null) {
                     Set knownRegions = SurfaceRegions.VIRTUAL_SURFACE_NAMES;
                     String name = display.getName();
                     name.getClass();
                     Point size = new Point();
                     display.getRealSize(size);
                     if(!SurfaceRegions.isVirtualSurface(size.x, DisplayUtils.getSize(display).y, name)) {
                        return false;
                     }
                  }
               } else if(!SettingsHelper.isPlatform21ClusterEnabled(context) || display != null) {
                  return false;
               }

               // Only when every earlier check passes does the caller's predicate decide, given
               // the display id.
               return ((Boolean)predicate.invoke(displayId)).booleanValue();
            }
         }
         case 10: {
            SettingsActivity activity = (SettingsActivity)this.firstArg;
            DisclosureButton button = (DisclosureButton)this.secondArg;
            String label = (String)this.thirdArg;
            // Nothing is updated once the activity is finishing or torn down, so the button's
            // description keeps its old value.
            if(!activity.isActivityFinishing() && !activity.isTornDown()) {
               WifiDriverInstaller installer = WifiDriverInstaller.INSTANCE;
               Marker original = Marker.ORIGINAL;
               Marker missing = Marker.MISSING;
               Marker notNeeded = Marker.NOT_NEEDED;
               Marker noRoot = Marker.NO_ROOT;
               String status;
               // Until the installer has queried its status, the checking text is shown instead of
               // a classification.
               if(!WifiDriverInstaller.statusQueried) {
                  status = activity.getString(R.string.settings_fisker_wifi_drivers_checking);
                  status.getClass();
               } else {
                  KitManifest manifest = WifiDriverInstaller.loadKitFromAssets(activity);
                  InstallerConfig config = WifiKitInstaller.CONFIG;
                  CarPlayStatus2 state = WifiDriverInstaller.lastStatus;
                  String kitName;
                  // The kit name comes from the bundled manifest; for example, a kit "a1" gives
                  // "drivers-a1". Without a manifest there is no name and the file list is empty.
                  if(manifest != null) {
                     kitName = "drivers-".concat(manifest.kit);
                  } else {
                     kitName = null;
                  }

                  List kitFiles;
                  if(manifest != null) {
                     kitFiles = manifest.tryParts;
                  } else {
                     kitFiles = null;
                  }

                  if(kitFiles == null) {
                     kitFiles = EmptyIterable.INSTANCE;
                  }

                  FiskerSupport support;
                  // The checks run in a fixed priority. No status means no root. Otherwise the
                  // order is: not needed and not installed, then not installed, then an attempt in
                  // progress, then an update when a kit name exists and needsUpdate agrees, then
                  // kept drivers. Anything else ends as original.
                  if(state == null) {
                     support = noRoot;
                  } else {
                     List kept = state.keptDrivers;
                     if(!state.needed && !state.isInstalled()) {
                        support = notNeeded;
                     } else if(!state.isInstalled()) {
                        support = missing;
                     } else if(state.isTrying()) {
                        support = new TryingAction(state.attempt);
                     } else if(kitName != null && WifiKitInstaller.needsUpdate(state, kitFiles)) {
                        support = new UpdateAvailable(kitName);
                     } else if(!kept.isEmpty()) {
                        support = new Kept(kept);
                     } else {
                        support = original;
                     }
                  }

                  int statusRes;
                  // Each classification maps to exactly one status string. Singleton markers are
                  // matched with equals and the ones carrying data by type.
                  if(support.equals(noRoot)) {
                     statusRes = R.string.settings_fisker_wifi_drivers_no_root;
                  } else if(support.equals(notNeeded)) {
                     statusRes = R.string.settings_fisker_wifi_drivers_not_needed;
                  } else if(support.equals(missing)) {
                     statusRes = R.string.settings_fisker_wifi_drivers_missing;
                  } else if(support.equals(original)) {
                     statusRes = R.string.settings_fisker_wifi_drivers_original;
                  } else if(support instanceof Kept) {
                     statusRes = R.string.settings_fisker_wifi_drivers_kept;
                  } else if(support instanceof TryingAction) {
                     statusRes = R.string.settings_fisker_wifi_drivers_trying;
                  } else {
                     if(!(support instanceof UpdateAvailable)) {
                        Unreachable.noWhenBranchMatched();
                        return null;
                     }

                     statusRes = R.string.settings_fisker_wifi_drivers_update;
                  }

                  status = activity.getString(statusRes);
                  status.getClass();
               }

               // The description is the label, a comma and the status; for example, label
               // "Drivers" with status "Missing" gives "Drivers, Missing".
               button.setContentDescription(new StringBuilder(label).append(", ").append(status).toString());
            }

            return Unit.INSTANCE;
         }
         case 11: {
            ScreenState holder = (ScreenState)this.firstArg;
            SettingsActivity activity = (SettingsActivity)this.secondArg;
            DeviceEntry entry = (DeviceEntry)this.thirdArg;
            Object dialog = holder.value;
            // An unset dialog holder is reported as uninitialized. Otherwise the dialog is closed
            // before the entry is removed.
            if(dialog == null) {
               ContentEquality.throwUninitialized("dialog");
               throw null;
            } else {
               ((AlertDialog)dialog).dismiss();
               activity.removeEntries(Collections2.listOf(entry));
               return Unit.INSTANCE;
            }
         }
         case 12: {
            CropOverlayView overlay = (CropOverlayView)this.firstArg;
            Dialog dialog = (Dialog)this.secondArg;
            SettingsActivity activity = (SettingsActivity)this.thirdArg;
            // A null crop rectangle skips saving, but the dialog is still dismissed and the
            // settings reloaded.
            SafeAreaRect safeArea = overlay.resolveCropRect();
            if(safeArea != null) {
               SharedPreferences prefs = activity.getSharedPreferences("xcertplay_airplay", 0);
               SharedPreferences.Editor editor = prefs.edit();
               Integer[] edges = new Integer[4];
               // Edges are clamped to a 1920 by 720 area and stored as comma-separated left, top,
               // right, bottom values, for example 10,0,1900,720. apply updates the in-memory
               // preferences at once and writes to disk in the background.
               SafeAreaRect clamped = safeArea.clampTo(1920, 720);
               edges[0] = clamped.left;
               edges[1] = clamped.top;
               edges[2] = clamped.right;
               edges[3] = clamped.bottom;
               String joined = Collections2.joinToString(Collections2.listOf(edges), ",", null, null, null, 62);
               editor.putString("cluster_safe_area_1920x720", joined).apply();
            }

            dialog.dismiss();
            // The safe area is reloaded from preferences before display settings are applied, so
            // the new value takes effect.
            activity.reloadSafeArea();
            activity.applyDisplaySettings();
            return Unit.INSTANCE;
         }
         case 13: {
            SettingsActivity activity = (SettingsActivity)this.firstArg;
            Context context = (Context)this.secondArg;
            String reason = (String)this.thirdArg;
            Unit unit = Unit.INSTANCE;

            // The backup runs first. Any Throwable it throws becomes a FailureResult, so a failed
            // backup is logged rather than propagated.
            Object backupResult;
            try {
               List backupFiles = SettingsBackup.PREF_FILES;
               context.getClass();
               backupResult = SettingsBackup.createBackup(context, reason);
            } catch (Throwable t) {
               backupResult = new FailureResult(t);
            }

            Throwable failure = ResultUnwrap.exceptionOf(backupResult);
            if(failure != null) {
               Log.w("CoastPlay-Reset", "settings backup failed", failure);
            }

            File backupFile;
            if(backupResult instanceof FailureResult) {
               backupFile = null;
            } else {
               backupFile = (File)backupResult;
            }

            // Without a backup file nothing is reset; the activity is notified through dispatch
            // action 25 on the UI thread.
            if(backupFile == null) {
               activity.runOnUi(new DispatchRunnable(25, activity));
            } else {
               List prefFiles = SettingsBackup.PREF_FILES;
               context.getClass();
               LinkedHashMap removedCounts = new LinkedHashMap();
               // Resettable keys are gathered from the known preference files plus the extra
               // files' names. They are collected into a list first and then removed in a single
               // edit per file.
               List files = Collections2.plus(SettingsBackup.PREF_FILES, (Iterable)SettingsBackup.EXTRA_FILES.keySet());
               int fileIndex = 0;
               int fileCount = files.size();

               while(fileIndex < fileCount) {
                  String fileName = (String)files.get(fileIndex);
                  ++fileIndex;
                  SharedPreferences prefs = context.getSharedPreferences(fileName, 0);
                  Set keys = prefs.getAll().keySet();
                  ArrayList toRemove = new ArrayList();

                  for(Object key : keys) {
                     String keyName = (String)key;
                     List knownFiles = SettingsBackup.PREF_FILES;
                     keyName.getClass();
                     if(SettingsBackup.isResettable(fileName, keyName)) {
                        toRemove.add(key);
                     }
                  }

                  if(!toRemove.isEmpty()) {
                     SharedPreferences.Editor editor = prefs.edit();
                     editor.getClass();
                     int keyIndex = 0;
                     int keyCount = toRemove.size();

                     while(keyIndex < keyCount) {
                        String keyName = (String)toRemove.get(keyIndex);
                        ++keyIndex;
                        editor.remove(keyName);
                     }

                     // commit writes synchronously, so the values are gone before the restart
                     // below. Only files that lost at least one key appear in the count map.
                     editor.commit();
                     removedCounts.put(fileName, toRemove.size());
                  }
               }

               // The logged total sums the map; for example, three keys from one file and two from
               // another give 5.
               int total = Collections2.sum((Iterable)removedCounts.values());
               String backupName = backupFile.getName();
               Log.i("CoastPlay-Reset", "settings reset: " + total + " values " + removedCounts + "; backup " + backupName);
               activity.restartAfter("settings reset");
            }

            return unit;
         }
         case 14: {
            ScreenState holder = (ScreenState)this.firstArg;
            SettingsActivity activity = (SettingsActivity)this.secondArg;
            TextView text = (TextView)this.thirdArg;
            Button assign = (Button)holder.value;
            // Binding happens only once the assign button exists; otherwise nothing changes.
            if(assign != null) {
               activity.bindAssignButton(text, assign);
               return Unit.INSTANCE;
            }

            return Unit.INSTANCE;
         }
         case 15: {
            ScreenState holder = (ScreenState)this.firstArg;
            ProtocolVersion version = (ProtocolVersion)this.secondArg;
            SettingsActivity activity = (SettingsActivity)this.thirdArg;
            Object value = holder.value;
            // The button must already be set. Its text becomes the version string with the
            // wheel-key icon in the activity's accent colour.
            if(value == null) {
               ContentEquality.throwUninitialized("assign");
               throw null;
            }

            Button assign = (Button)value;
            assign.setText(ColorSchemes.iconLabel(activity, version.toString(), IconId.WHEEL_KEY.iconRes, activity.palette.accent, 18));
            return Unit.INSTANCE;
         }
         case 16: {
            AlertDialog dialog = (AlertDialog)this.firstArg;
            CarPlayHostActivity host = (CarPlayHostActivity)this.secondArg;
            MultiActionTask task = (MultiActionTask)this.thirdArg;
            // The first dialog is closed before the confirmation opens. Confirming runs click
            // action 7 with the host and the task passed as the third argument, while cancel only
            // dismisses.
            dialog.dismiss();
            AlertDialog.Builder builder = ActivityHolder.dialogBuilder(host).setTitle(host.getString(R.string.settings_fisker_wifi_drivers_stock)).setMessage(host.getString(R.string.settings_fisker_wifi_drivers_stock_confirm)).setPositiveButton(host.getString(R.string.settings_fisker_wifi_drivers_stock), new ClickAction(7, host, task));
            builder.getClass();
            ActivityHolder.styleButton(builder, -2);
            builder.setNegativeButton(host.getString(R.string.cancel), null).show();
            return Unit.INSTANCE;
         }
         case 17: {
            HotspotJoinView view = (HotspotJoinView)this.firstArg;
            SlotAction slot = (SlotAction)this.secondArg;
            String ssid = (String)this.thirdArg;
            Unit unit = Unit.INSTANCE;
            // A disposed view skips the check entirely and posts nothing.
            if(!view.disposed) {
               Result result;
               try {
                  ContextHolder holder = view.runningFlag;
                  slot.getClass();
                  AdbHotspotSession session = new AdbHotspotSession();
                  // The session is published in the holder so it can be cancelled from elsewhere.
                  // If the started flag is already set, it is cancelled before the check begins.
                  holder.cached = session;
                  if(holder.started.get()) {
                     session.cancel();
                  }

                  try {
                     Context context = (Context)holder.context;
                     context.getClass();
                     result = session.checkAdbStatus(context, slot, ssid);
                  } finally {
                     holder.cached = null;
                  }
               } catch (Exception e) {
                  // Any Exception, including one raised while setting up, is reported as an
                  // unknown join status rather than thrown.
                  result = new Result(JoinStatus.UNKNOWN);
               }

               // The result is handed back on the UI thread through server task 14.
               view.activity.runOnUiThread(new ServerTask(14, view, result));
            }

            return unit;
         }
         case 18: {
            Context context = (Context)this.firstArg;
            PhoneBluetoothReceiver receiver = (PhoneBluetoothReceiver)this.secondArg;
            Intent intent = (Intent)this.thirdArg;
            String tag = PhoneBluetoothReceiver.TAG;
            ExecutorService executor = FiskerNetworkHelper.executor;
            String activityName = DiPlayActivity.class.getName();
            // The extras map holds one entry. Its key is the app's package name plus a fixed
            // suffix, for example a.b.AUTO_CONNECT_SELECTED_PHONE for package a.b, and its value
            // is the receiver's auto-connect value as text.
            Map extras = Collections.singletonMap(context.getPackageName() + ".AUTO_CONNECT_SELECTED_PHONE", String.valueOf(PhoneBluetoothReceiver.AUTO_CONNECT_VALUE));
            extras.getClass();
            // The fetch targets the DiPlayActivity class name and finishes with the start-activity
            // action.
            FiskerNetworkHelper.fetchWithParams(context, activityName, extras, new StartActivityAction(receiver, context, intent));
            return Unit.INSTANCE;
         }
         case 19: {
            AirPlayMedia media = (AirPlayMedia)this.firstArg;
            StreamType stream = (StreamType)this.secondArg;
            MicrophoneConfig microphone = (MicrophoneConfig)this.thirdArg;
            MediaPipeline pipeline = media.pipeline;
            ConcurrentHashMap pendingRoutes = pipeline.pendingRoutes;
            BluetoothScoRouter router = pipeline.scoRouter;
            // With a Bluetooth SCO router, routing is handed to the pipeline's executor; without
            // one, the route is applied at once on this thread.
            if(router != null) {
               // A fresh identity token per stream replaces any earlier one in the pending map.
               Object token = new Object();
               pendingRoutes.put(stream, token);

               try {
                  ((ThreadPoolExecutor)pipeline.executor.getValue()).execute(new RouteTask(pipeline, stream, token, router, microphone, 7));
               } catch (RejectedExecutionException e) {
                  // If the executor rejects the task, the two-argument remove drops the entry only
                  // while it still holds this token, so a newer request's token stays intact.
                  pendingRoutes.remove(stream, token);
               }

               return Unit.INSTANCE;
            } else {
               DecodeSource source = pipeline.source;
               RouteRequest request = null;
               // A jack source gets no route request; any other source passes a request built from
               // the source.
               if(source != DecodeSource.JACK) {
                  request = new RouteRequest(source, null, null);
               }

               pipeline.applyRoute(stream, microphone, request);
               return Unit.INSTANCE;
            }
         }
         case 20: {
            AirPlayMedia media = (AirPlayMedia)this.firstArg;
            StreamKey key = (StreamKey)this.secondArg;
            VideoStreamReader reader = (VideoStreamReader)this.thirdArg;
            // Uses reference comparison: true only while this exact reader is still registered
            // under the key, so a replaced or removed reader reads as false.
            if(media.readers.get(key) != reader) {
               return Boolean.FALSE;
            }

            return Boolean.TRUE;
         }
         case 21: {
            ScheduledFuture future = (ScheduledFuture)this.firstArg;
            ScheduledExecutorService scheduler = (ScheduledExecutorService)this.secondArg;
            AdbLink link = (AdbLink)this.thirdArg;
            boolean mayInterrupt = false;
            // The scheduled future is cancelled without interrupting a run already in progress.
            future.cancel(mayInterrupt);
            ActionRunnable closeAction = new ActionRunnable(link, 0);
            // The close action is queued before shutdown because a shut-down executor rejects new
            // tasks, while tasks submitted earlier still run.
            scheduler.execute(closeAction);
            scheduler.shutdown();
            return Unit.INSTANCE;
         }
         case 22: {
            MarkerFiles markers = (MarkerFiles)this.firstArg;
            String name = (String)this.secondArg;
            Task cleanup = (Task)this.thirdArg;
            File marker = markers.markerFile(name);
            File active = markers.activeFile;
            String activePath = MarkerFiles.readText(active);
            String markerPath = marker.getPath();
            // The marker counts as active only when the active file's text equals the marker's
            // path.
            boolean matched = ContentEquality.areEqual(activePath, markerPath);
            if(matched) {
               List lines = MarkerFiles.readLines(marker);
               String firstLine = (String)Collections2.firstOrNull(lines);
               // A marker whose first line is "prepared" is discarded without cleanup. Otherwise
               // it is rewritten as "cleanup 0 " followed by its third line, and the cleanup task
               // runs; for example, lines "run", "a", "b" give "cleanup 0 b".
               if(!ContentEquality.areEqual(firstLine, "prepared")) {
                  String detail = (String)Collections2.getOrNull(2, lines);
                  String suffix;
                  if(detail != null) {
                     suffix = detail;
                  } else {
                     suffix = "";
                  }

                  FileWriting.writeText(marker, "cleanup 0 ".concat(suffix));
                  cleanup.invoke();
               }

               // The active file is removed only when it referenced this marker.
               active.delete();
            }

            // The companion and marker files are deleted in every case; the return value tells
            // whether this marker was the active one.
            MarkerFiles.companionFile(marker).delete();
            marker.delete();
            return Boolean.valueOf(matched);
         }
         case 23: {
            MarkerFiles markers = (MarkerFiles)this.firstArg;
            String name = (String)this.secondArg;
            HostEventLambda onMatch = (HostEventLambda)this.thirdArg;
            File marker = markers.markerFile(name);
            File active = markers.activeFile;
            String activePath = MarkerFiles.readText(active);
            String markerPath = marker.getPath();
            // Uses the same active check as the cleanup branch, but deletes nothing; the callback
            // receives the marker file only on a match.
            boolean matched = ContentEquality.areEqual(activePath, markerPath);
            if(matched) {
               onMatch.invoke(marker);
               return Boolean.TRUE;
            } else {
               return Boolean.FALSE;
            }
         }
         case 24: {
            MarkerFiles markers = (MarkerFiles)this.firstArg;
            String name = (String)this.secondArg;
            String expected = (String)this.thirdArg;
            File marker = markers.markerFile(name);
            // The companion file's text is trimmed and split on spaces, and its second field is
            // compared; for example, "  7 ready " yields "ready".
            String content = MarkerFiles.readText(MarkerFiles.companionFile(marker));
            Object field = null;
            if(content != null) {
               String trimmed = StringsKt.trim(content).toString();
               if(trimmed != null) {
                  char separator = ' ';
                  String second = (String)Collections2.getOrNull(1, StringsKt.split(trimmed, new char[]{separator}, 0, 6));
                  field = second;
               }
            }

            // Only a match deletes the companion. A missing companion, or one with fewer than two
            // fields, leaves the field null.
            boolean matches = ContentEquality.areEqual(field, expected);
            if(matches) {
               File companion = MarkerFiles.companionFile(marker);
               companion.delete();
            }

            return Unit.INSTANCE;
         }
         case 25: {
            ConnectionMonitor monitor = (ConnectionMonitor)this.firstArg;
            GroupRequest request = (GroupRequest)this.secondArg;
            WifiP2pManager.Channel channel = (WifiP2pManager.Channel)this.thirdArg;
            // Requests are cancelled both before and after the wait, so any issued while waiting
            // are cancelled too.
            monitor.cancelRequests(request);
            // The idle wait runs while holding the monitor's lock, with a limit of 500000000
            // passed to awaitIdle.
            synchronized(monitor.lock) {
               monitor.awaitIdle(500000000L);
            }

            monitor.cancelRequests(request);
            int group = monitor.currentGroup();
            monitor.removeGroup(group);
            // A non-null result from checkReset becomes P2pResetRequiredException, the only
            // failure this branch raises itself.
            if(monitor.checkReset(request, channel, 500000000L, true) != null) {
               throw new P2pResetRequiredException();
            }

            return Unit.INSTANCE;
         }
         // This branch only logs; the message embeds the transport link's description of the
         // configured interface name.
         case 26:
            ((SessionController)this.firstArg).log("wired start: no AirPlay session 30 s after carplay-start-session; holding the limit until 45 s for the second request; NCM ".concat(((TransportLink)this.secondArg).describe(((TransportConfig)this.thirdArg).interfaceName)));
            return Unit.INSTANCE;
         default: {
            // Every action not listed above lands here. The holder's connection is closed, the
            // device is reopened through UsbManager, and a null result throws DeviceUnavailable
            // before the holder is updated.
            ScreenState holder = (ScreenState)this.firstArg;
            UsbTransport transport = (UsbTransport)this.secondArg;
            UsbDevice device = (UsbDevice)this.thirdArg;
            ((UsbDeviceConnection)holder.value).close();
            UsbDeviceConnection connection = transport.usbManager.openDevice(device);
            if(connection == null) {
               throw new IphoneUsbException.DeviceUnavailable("UsbManager could not reopen the iPhone", null);
            }

            holder.value = connection;
            return Unit.INSTANCE;
         }
         }
      } catch (Throwable thrown) {
         // sneakyThrow's return type lets this line be written as a throw, although the call
         // itself never returns.
         throw sneakyThrow(thrown);
      }
   }

   /** Runs the action now; callers that hold it as a plain runnable use this name. */
   public final void run() {
      // The branch's result is discarded, but exceptions still propagate unchecked.
      invoke();
   }

   /**
    * The fourth argument is ignored; this overload builds the same task as the four-argument
    * constructor.
    */
   public MultiActionTask(Object first, Object second, Object third, Object unused, int action) {
      this.action = action;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original Throwable is thrown as-is and its
      // checked type is never declared.
      throw (T)thrown;
   }
}
