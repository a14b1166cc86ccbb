/*
 * Bundles many unrelated two-argument callbacks into one class: the int type picks a branch of
 * invoke, and each branch casts the stored target and data, plus both call arguments, to the types
 * that branch needs. Branches cover composition-style rendering calls, slot bookkeeping, drawing,
 * building a text context menu, binding settings rows, download progress, driver-install dialogs,
 * HTTP range reads, network change reporting and device session results. Type, target and data are
 * fixed at construction, so the same lambda always runs one branch. Most branches return
 * Unit.INSTANCE; the range-read branch returns bytes and the default branch returns a Boolean.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActivityAction;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ActivityHolder;
import com.evvelin.xcertplay.WifiDriverInstaller;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.IconId;
import com.evvelin.xcertplay.RestartClickListener;
import com.evvelin.xcertplay.StepItem;
import com.evvelin.xcertplay.ToggleRow;
import com.evvelin.xcertplay.airplay.ultra.HttpFetcher;
import com.evvelin.xcertplay.airplay.ultra.MediaSource;
import com.evvelin.xcertplay.fisker.NetworkMonitor;
import com.evvelin.xcertplay.hud.HudDevice;
import com.evvelin.xcertplay.hud.SessionState;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.media.LampController;
import com.evvelin.xcertplay.media.MediaLampSync;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.update.UpdateChannel;
import com.evvelin.xcertplay.update.UpdateNotifier;
import com.evvelin.xcertplay.update.ChannelHolder;
import com.evvelin.xcertplay.update.DownloadTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Two-argument callback; {@code type} selects which of the bundled actions runs.
public final class DispatchLambda implements BinaryFunction {
	/**
	 * Second captured value; its type depends on type, for example a Context, adapter, list or
	 * media source.
	 */
	public final Object data;
	/**
	 * First captured value, usually the object the branch acts on, cast per branch.
	 */
	public final Object target;
	/**
	 * Selector for invoke; values 0 to 21 have their own branch and any other value falls to the
	 * default branch.
	 */
	public final int type;

	/**
	 * Builds the network-change callback (type 20) from a connectivity manager and a context.
	 */
	public DispatchLambda(ConnectivityManager connectivityManager, Context context) {
		super();
		this.type = 20;
		// Reads the shared monitor so that its class is initialised.
		NetworkMonitor monitor = NetworkMonitor.INSTANCE;
		this.target = connectivityManager;
		this.data = context;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Each case casts without checks, so a type paired with the wrong target or data fails
		// with ClassCastException inside invoke.
		switch (this.type) {
			case 0:
				// Only entries whose key is not already in the registry's key set are bound, and a
				// change signal is emitted for each one bound.
				ItemListAdapter adapter = (ItemListAdapter) this.data;
				ItemEntry entry = (ItemEntry) obj2;
				ItemRegistry registry = (ItemRegistry) this.target;
				if (!registry.keys.contains(entry.key)) {
					adapter.bindItem(((Number) obj).intValue(), entry);
					adapter.changes.emit(Unit.INSTANCE);
				}
				return Unit.INSTANCE;
			case 1:
				// Re-renders with the same captured arguments; the incoming changed int is read
				// but ignored in favour of ChangedFlags.update(1).
				UnaryFunction mapper = (UnaryFunction) this.data;
				Composer composer = (Composer) obj;
				((Number) obj2).intValue();
				LoggerFactory.render((ComposeModifier) this.target, mapper, composer, ChangedFlags.update(1));
				return Unit.INSTANCE;
			case 2:
				SlotContent slotContent = (SlotContent) this.data;
				Composer composer2 = (Composer) obj;
				((Number) obj2).intValue();
				((SlotHost) this.target).render(slotContent, composer2, ChangedFlags.update(1));
				return Unit.INSTANCE;
			case 3:
				MenuAnchor menuAnchor = (MenuAnchor) this.data;
				Composer composer3 = (Composer) obj;
				int changedFlags = ((Number) obj2).intValue();
				// Bit 0 of the changed flags and whether the low two bits equal 2 decide whether
				// this group runs or is skipped whole.
				if (composer3.shouldExecute(changedFlags & 1, (changedFlags & 3) != 2)) {
					MenuDataSource dataSource = (MenuDataSource) this.target;
					boolean sourceChanged = composer3.changed(dataSource);
					// The derived state is kept in the composer slot and rebuilt only when the
					// data source changed or the slot is still empty, so later passes reuse it.
					Object cached = composer3.nextSlot();
					if (sourceChanged || cached == ComposerEmpty.INSTANCE) {
						cached = MutableState.derivedStateOf(new TaskDispatcher(0, dataSource, MenuDataSource.class, "data", "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0, 1));
						composer3.updateValue(cached);
					}
					ContextMenuHost.render(menuAnchor, (MenuData) ((MutableState) cached).getValue(), composer3, 0);
				} else {
					composer3.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			case 4:
				MenuData menuData = (MenuData) this.data;
				Composer composer4 = (Composer) obj;
				((Number) obj2).intValue();
				ContextMenuHost.render((MenuAnchor) this.target, menuData, composer4, ChangedFlags.update(1));
				return Unit.INSTANCE;
			case 5:
				// Handles one slot during slot cleanup: pending values are queued on the tracker,
				// skipped slots are ignored, lifecycle nodes are verified then released, and
				// observer holders are verified then disposed.
				SlotEditor slotEditor = (SlotEditor) this.data;
				int slotIndex = ((Number) obj).intValue();
				if (obj2 instanceof PendingValue) {
					((ForgetTracker) this.target).pending.add((PendingValue) obj2);
				} else if (!(obj2 instanceof SkippedSlot)) {
					if (obj2 instanceof NodeLifecycle) {
						PaintUtils.verifySlot(slotEditor, slotIndex, obj2);
						((ForgetTracker) this.target).release((NodeLifecycle) obj2);
					} else if (obj2 instanceof ObserverHolder) {
						PaintUtils.verifySlot(slotEditor, slotIndex, obj2);
						((ObserverHolder) obj2).dispose();
					}
				}
				return Unit.INSTANCE;
			case 6:
				BinaryFunction composableLambda = (BinaryFunction) this.data;
				Composer composer5 = (Composer) obj;
				int changedBits = ((Number) obj2).intValue();
				// Wraps the content in group key 207 whose auxiliary value is the active flag, so
				// turning the flag on or off is seen as a changed group.
				if (composer5.shouldExecute(changedBits & 1, (changedBits & 3) != 2)) {
					ActiveState activeState = (ActiveState) this.target;
					boolean booleanValue = ((Boolean) activeState.active.getValue()).booleanValue();
					// When reading an existing group 207 whose stored flag differs, the composer
					// enters reuse mode at that group, unless reuse is already under way
					// (reusingGroup non-negative).
					if (!composer5.inserting) {
						SlotCursor cursor = composer5.reader;
						if (cursor.groupKey() == 207) {
							Object groupAux = cursor.groupAux();
							Boolean valueOf = Boolean.valueOf(booleanValue);
							if (!ContentEquality.areEqual(groupAux, valueOf) && composer5.reusingGroup < 0) {
								composer5.reusingGroup = composer5.reader.currentGroup;
								composer5.reusing = true;
							}
						}
					}
					composer5.startGroup(207, null, Boolean.valueOf(booleanValue), 0);
					boolean valueChanged = composer5.changedFlag(booleanValue);
					// Active runs the content; inactive must emit no nodes and either skips an
					// unchanged group or, on change, records an operation, drops invalidations
					// between the group's start and end, and skips past it.
					if (booleanValue) {
						composableLambda.invoke(composer5, 0);
					} else {
						if (composer5.nodeCount != 0) {
							Logger.illegalState("No nodes can be emitted before calling deactivateToEndGroup");
						}
						if (!composer5.inserting) {
							if (!valueChanged) {
								composer5.skipCurrentGroup();
							} else {
								SlotCursor cursor2 = composer5.reader;
								int groupStart = cursor2.currentGroup;
								int groupEnd = cursor2.currentEnd;
								ChangeRecorder changeRecorder = composer5.changeList;
								changeRecorder.getClass();
								changeRecorder.realizeOperations(false);
								changeRecorder.writer.operations.push(ExpressionOp.INSTANCE);
								PaintUtils.removeLocations(groupStart, groupEnd, composer5.invalidations);
								composer5.reader.skipGroup();
							}
						}
					}
					// Reuse mode ends once the reader's parent is back at the group where reuse
					// began, which resets reusingGroup to -1.
					if (composer5.reusing) {
						SlotCursor cursor3 = composer5.reader;
						if (cursor3.parent == composer5.reusingGroup) {
							composer5.reusingGroup = -1;
							composer5.reusing = false;
						}
					}
					composer5.endGroup(false);
				} else {
					composer5.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			case 7:
				DrawBlock drawBlock = (DrawBlock) this.data;
				DrawCanvas drawCanvas = (DrawCanvas) obj;
				GraphicsLayerRef layerRef = (GraphicsLayerRef) obj2;
				LayoutCoordinator coordinator = (LayoutCoordinator) this.target;
				// Drawing only happens on an attached node; otherwise drawSkipped is set so the
				// skip is visible to the coordinator's other code.
				LayoutNode layoutElement = coordinator.layoutNode;
				if (layoutElement.isAttached()) {
					// Canvas and layer are stored before the draw block runs so that the block,
					// observed for reads through onCommitAffectingLayer, draws into them.
					coordinator.canvas = drawCanvas;
					coordinator.graphicsLayer = layerRef;
					SnapshotObserverHolder snapshotObserver = Owners.requireOwner(layoutElement).getSnapshotObserver();
					ObserverCallback callback = LayoutCoordinator.onCommitAffectingLayer;
					snapshotObserver.observer.observeReads(coordinator, callback, drawBlock);
					coordinator.drawSkipped = false;
				} else {
					coordinator.drawSkipped = true;
				}
				return Unit.INSTANCE;
			case 8:
				ComposableContent content = (ComposableContent) this.data;
				Composer composer6 = (Composer) obj;
				((Number) obj2).intValue();
				// Same re-render pattern, but this one and the drawable and surface branches pass
				// ChangedFlags.update(49) instead of update(1).
				LayoutComposables.renderContainer((ComposeModifier) this.target, content, composer6, ChangedFlags.update(49));
				return Unit.INSTANCE;
			case 9:
				BinaryFunction composableLambda2 = (BinaryFunction) this.data;
				Composer composer7 = (Composer) obj;
				((Number) obj2).intValue();
				LayoutComposables.renderContainer((ComposeModifier) this.target, composableLambda2, composer7, ChangedFlags.update(1));
				return Unit.INSTANCE;
			case 10:
				Drawable drawable = (Drawable) this.data;
				Composer composer8 = (Composer) obj;
				((Number) obj2).intValue();
				((DrawablePainterView) this.target).renderDrawable(drawable, composer8, ChangedFlags.update(49));
				return Unit.INSTANCE;
			case 11:
				TextFieldState textFieldState = (TextFieldState) this.target;
				ResultProvider resultProvider = (ResultProvider) this.data;
				MenuBuilder menuBuilder = (MenuBuilder) obj;
				Context context = (Context) obj2;
				boolean editable = textFieldState.isEditable();
				TextValue textValue = textFieldState.textValue();
				// Text and selection stay null when the field has no value or no selection; then
				// only the standard items are added and no text actions.
				String text = null;
				if (textValue != null) {
					text = textValue.text;
				}
				TextSpan selection = textFieldState.selection;
				TextSpan transformed = null;
				if (selection != null) {
					// The selection packs start in the high 32 bits and end in the low 32; both
					// are mapped to transformed offsets and repacked, so start 3 and end 7 become
					// the transformed offsets of 3 and 7.
					long packed = selection.packedValue;
					OffsetMapping offsetMapping = textFieldState.offsetMapping;
					transformed = new TextSpan(MathUtils.packRange(offsetMapping.originalToTransformed((int) (packed >> 32)), offsetMapping.originalToTransformed((int) (packed & 4294967295L))));
				}
				TextClassifierHolder classifierHolder = textFieldState.classifier;
				MenuItemsBuilder itemsBuilder = new MenuItemsBuilder(textFieldState, resultProvider, context, 14);
				ClassifierConfig classifierConfig = Classifiers.DEFAULT;
				// Classifier items are only used on SDK 28 or later, with text and a selection
				// present and a platform classifier.
				if (Build.VERSION.SDK_INT >= 28 && text != null && transformed != null && classifierHolder instanceof PlatformTextClassifier) {
					PlatformTextClassifier platformClassifier = (PlatformTextClassifier) classifierHolder;
					long range = transformed.packedValue;
					Object classificationContext = platformClassifier.classificationContext;
					PendingRequest pendingRequest = platformClassifier.pendingRequest;
					ClassificationResult result = null;
					// A stored result is reused only when no request is pending and its range and
					// text match the current ones; anything else is treated as no result.
					if (!pendingRequest.isPending()) {
						ClassificationResult value = (ClassificationResult) platformClassifier.result.getValue();
						result = value == null || !TextSpan.equalsPacked(range, value.range) || !ContentEquality.areEqual(text, value.text) ? null : value;
					}
					pendingRequest.complete(null);
					if (result == null) {
						itemsBuilder.addItems(menuBuilder);
					} else {
						ArrayList icons = result.icons;
						TextClassification classification = result.classification;
						// With actions, the first action's item goes before the standard items;
						// without actions, one item with index -1 is added only if the
						// classification has an icon or label and an intent or click listener.
						if (!classification.getActions().isEmpty()) {
							Drawable firstIcon = (Drawable) icons.get(0);
							menuBuilder.items.add(new ClassificationMenuItem(classificationContext, classification, 0, firstIcon));
						} else if ((classification.getIcon() != null || !TextUtils.isEmpty(classification.getLabel()))
								&& (classification.getIntent() != null || classification.getOnClickListener() != null)) {
							Drawable classificationIcon = classification.getIcon();
							menuBuilder.items.add(new ClassificationMenuItem(classificationContext, classification, -1, classificationIcon));
						}
						itemsBuilder.addItems(menuBuilder);
						List<RemoteAction> actions = classification.getActions();
						int size = actions.size();
						// Action 0 was already added above, so the loop adds items only for
						// indexes 1 and up, each with the icon at the same index.
						for (int i4 = 0; i4 < size; i4++) {
							ContentEquality.checkNotNull(actions.get(i4));
							if (i4 > 0) {
								Drawable actionIcon = (Drawable) icons.get(i4);
								menuBuilder.items.add(new ClassificationMenuItem(classificationContext, classification, i4, actionIcon));
							}
						}
					}
					LayoutComposables.addTextActions(menuBuilder, context, editable, text, transformed.packedValue);
				} else {
					itemsBuilder.addItems(menuBuilder);
					if (text != null && transformed != null) {
						LayoutComposables.addTextActions(menuBuilder, context, editable, text, transformed.packedValue);
					}
				}
				return Unit.INSTANCE;
			case 12:
				ScrollableHost scrollableHost = (ScrollableHost) this.target;
				ComposableContent content2 = (ComposableContent) this.data;
				Composer composer9 = (Composer) obj;
				((Number) obj2).intValue();
				ScrollComposables.render(scrollableHost, content2, composer9, ChangedFlags.update(1));
				return Unit.INSTANCE;
			case 13:
				SurfaceContent surfaceContent = (SurfaceContent) this.data;
				Composer composer10 = (Composer) obj;
				((Number) obj2).intValue();
				((ThemedSurface) this.target).render(surfaceContent, composer10, ChangedFlags.update(49));
				return Unit.INSTANCE;
			case 14:
				SettingsActivity setupActivity = (SettingsActivity) this.target;
				List list = (List) this.data;
				ToggleRow row = (ToggleRow) obj;
				int position = ((Number) obj2).intValue();
				row.getClass();
				// Binds the StepItem at this position into the row; the row's layout is rebuilt
				// only on first bind, when contentLayout is still null.
				StepItem stepItem = (StepItem) list.get(position);
				TextView labelView = row.label;
				if (row.contentLayout == null) {
					row.removeView(labelView);
					Context context2 = row.getContext();
					// Orientation 1 is vertical, so the label sits above the detail text in the
					// new column.
					LinearLayout linearLayout = new LinearLayout(context2);
					linearLayout.setOrientation(1);
					linearLayout.addView(labelView, new LinearLayout.LayoutParams(-1, -2));
					linearLayout.addView(row.detail, new LinearLayout.LayoutParams(-1, -2));
					row.contentLayout = linearLayout;
					ImageView icon = row.icon;
					Number number = 28;
					Number number2 = 28;
					// Icon size is 28 dp converted to pixels by multiplying by density and adding
					// 0.5 before truncating; density 2.0 gives 56 px, and the 12 dp end margin
					// gives 24 px.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ((row.getContext().getResources().getDisplayMetrics().density * number.floatValue()) + 0.5f), (int) ((row.getContext().getResources().getDisplayMetrics().density * number2.floatValue()) + 0.5f));
					Number number3 = 12;
					Context context3 = row.getContext();
					context3.getClass();
					layoutParams.setMarginEnd((int) ((number3.floatValue() * context3.getResources().getDisplayMetrics().density) + 0.5f));
					row.addView(icon, 0, layoutParams);
					// Icon goes at index 0 and the content column at index 1 with zero width and
					// weight 1, so the column takes the remaining space.
					row.addView(row.contentLayout, 1, new LinearLayout.LayoutParams(0, -2, 1.0f));
				}
				row.getLabel().setText(stepItem.label);
				// Visibility 0 shows the icon and 8 hides it without taking space.
				row.getIcon().setVisibility(stepItem.showIcon ? 0 : 8);
				if (stepItem.showIcon) {
					ImageView icon2 = row.getIcon();
					Drawable tinted = null;
					Drawable drawable2 = setupActivity.getDrawable(IconId.STEP_IPHONE.iconRes);
					if (drawable2 != null) {
						// The drawable is mutated before tinting so the tint does not change the
						// state it shares with other uses of the same resource.
						Drawable mutated = drawable2.mutate();
						if (mutated != null) {
							mutated.setTint(stepItem.tint);
							tinted = mutated;
						}
					}
					icon2.setImageDrawable(tinted);
				}
				row.getDetail().setVisibility(0);
				row.getDetail().setTextColor(setupActivity.palette.accent);
				row.getDetail().setVariants(stepItem.variants);
				row.setContentDescription(stepItem.description);
				return Unit.INSTANCE;
			case 15:
				UpdateCheck updateCheck = (UpdateCheck) this.data;
				Boolean succeeded = (Boolean) obj;
				Throwable th = (Throwable) obj2;
				SettingsActivity setupActivity2 = (SettingsActivity) this.target;
				// The result is handed to the UI thread through a DispatchTask of kind 29 rather
				// than handled on the calling thread.
				setupActivity2.runOnUi(new DispatchTask(setupActivity2, updateCheck, succeeded, 29));
				return Unit.INSTANCE;
			case 16:
				SettingsActivity setupActivity3 = (SettingsActivity) this.data;
				long received = ((Long) obj).longValue();
				Long l = (Long) obj2;
				ByteCounter downloadProgress = (ByteCounter) this.target;
				// Progress is stored and recorded even without a total; a missing total is
				// recorded as 0 and stops here with no percent.
				downloadProgress.value = received;
				DownloadTracker.recordProgress(ChannelHolder.secondary, received, l != null ? l.longValue() : 0L);
				if (l == null || l.longValue() <= 0) {
					return Unit.INSTANCE;
				}
				// Percent is clamped bytes times 100 divided by total, with integer truncation;
				// 750 of 1000 bytes gives 75.
				int percent = (int) ((MathUtils.clamp(received, 0L, l.longValue()) * 100) / l.longValue());
				Integer lastPercent = setupActivity3.downloadPercent;
				if (lastPercent == null || percent != lastPercent.intValue()) {
					setupActivity3.downloadPercent = Integer.valueOf(percent);
				}
				return Unit.INSTANCE;
			case 17:
				CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.data;
				boolean restartNeeded = ((Boolean) obj).booleanValue();
				String errorMessage = (String) obj2;
				MultiActionTask multiActionTask = (MultiActionTask) this.target;
				// The task runs before either dialog is shown, in both outcomes.
				multiActionTask.invoke();
				if (restartNeeded) {
					// Success that needs a restart offers restart now or later; -2 is the dialog's
					// negative-button constant passed to styleButton.
					AlertDialog.Builder builder = ActivityHolder.dialogBuilder(carPlayHostActivity).setTitle(carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_restart_title)).setMessage(carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_restart_message)).setPositiveButton(carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_restart_now), new RestartClickListener(2, carPlayHostActivity));
					ActivityHolder.styleButton(builder, -2);
					builder.setNegativeButton(carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_later), new RestartClickListener(1, carPlayHostActivity)).show();
				} else {
					// The other outcome shows the error message in a failure dialog with a single
					// close button, styled through the positive-button constant -1.
					AlertDialog.Builder builder2 = ActivityHolder.dialogBuilder(carPlayHostActivity).setTitle(carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers)).setMessage(carPlayHostActivity.getString(R.string.settings_fisker_wifi_drivers_failed, errorMessage));
					ActivityHolder.styleButton(builder2, -1);
					builder2.setPositiveButton(carPlayHostActivity.getString(R.string.close), null).show();
				}
				return Unit.INSTANCE;
			case 18:
				Context context5 = (Context) this.data;
				long downloaded = ((Long) obj).longValue();
				Long l2 = (Long) obj2;
				ProgressState progressState = (ProgressState) this.target;
				if (l2 != null && l2.longValue() > 0) {
					// Percent truncates, so 149 of 1000 bytes is 14 percent.
					int percentDone = (int) ((downloaded * 100) / l2.longValue());
					// Only refresh the status every 5 percent.
					if (percentDone / 5 != progressState.progress / 5) {
						progressState.progress = percentDone;
						WifiDriverInstaller.verifyingMessage = context5.getString(R.string.settings_fisker_wifi_drivers_downloading, Integer.valueOf(percentDone));
						WifiDriverInstaller.mainHandler.post(new com.evvelin.xcertplay.DispatchTask2(11));
					}
				}
				return Unit.INSTANCE;
			case 19:
				MediaSource mediaSource = (MediaSource) this.data;
				long offset = ((Long) obj).longValue();
				long length = ((Long) obj2).longValue();
				HttpFetcher fetcher = (HttpFetcher) this.target;
				byte[] rangeBytes = null;
				// Range reads are limited to 4 MiB.
				if (length <= 4194304) {
					String url = mediaSource.url;
					// The end offset is inclusive: offset 100 with length 50 gives end 149, and a
					// length of 0 is raised to 1 so the range covers one byte.
					long end = Math.max(length, 1L) + offset - 1L;
					Map map = Collections.singletonMap("Range", LogFormat.wrapBuilder(offset, "bytes=", "-").append(end).toString());
					try {
						rangeBytes = fetcher.getWithHeaders(url, map).body;
					} catch (java.io.IOException e) {
						// A failed read propagates unchecked, as from the Kotlin caller.
						throw new java.io.UncheckedIOException(e);
					}
				} else {
					Logger.illegalState(LogFormat.wrap(length, "a ", " B entry is too large"));
				}
				// Stays null when the length check fails and illegalState returns.
				return rangeBytes;
			case 20:
				NetworkMonitor monitorInstance = NetworkMonitor.INSTANCE;
				ConnectivityManager connectivityManager = (ConnectivityManager) this.target;
				Context context6 = (Context) this.data;
				Network network = (Network) obj;
				NetworkCapabilities networkCapabilities = (NetworkCapabilities) obj2;
				network.getClass();
				networkCapabilities.getClass();
				TransportInfo transportInfo;
				WifiInfo wifiInfo;
				// Wi-Fi details come from the capabilities' transport info only on SDK 29 or
				// later; older SDKs or other transports report null.
				if (Build.VERSION.SDK_INT >= 29
						&& (transportInfo = networkCapabilities.getTransportInfo()) instanceof WifiInfo) {
					wifiInfo = (WifiInfo) transportInfo;
				} else {
					wifiInfo = null;
				}
				Object linkProperties = new Object();
				// Any throwable from reading link properties is wrapped and then turned into null,
				// so the report still goes out without them.
				try {
					linkProperties = connectivityManager.getLinkProperties(network);
				}
				catch (Throwable th2) {
					linkProperties = new FailureResult(th2);
				}
				if (linkProperties instanceof FailureResult) {
					linkProperties = null;
				}
				// The work runs on the monitor's executor, not on the thread that delivered the
				// callback.
				NetworkMonitor.executor.execute(new DispatchTask2(context6, network, wifiInfo, (LinkProperties) linkProperties));
				return Unit.INSTANCE;
			case 21:
				Snapshot hudFrame = (Snapshot) obj;
				Throwable th3 = (Throwable) obj2;
				LampController pipeline = (LampController) this.target;
				// Frame, error and captured data are handed to the worker executor rather than
				// processed on the calling thread.
				MediaLampSync.worker.execute(new StepContinuation(pipeline, this.data, th3, hudFrame, 11)::invoke);
				return Unit.INSTANCE;
			default:
				Boolean allowed = (Boolean) this.data;
				SessionState hudEvent = (SessionState) obj;
				Throwable th4 = (Throwable) obj2;
				HudDevice connection = (HudDevice) this.target;
				// The device is closed whatever the outcome; the result is true only when allowed
				// is true and no throwable arrived.
				connection.close();
				return Boolean.valueOf(allowed.booleanValue() && th4 == null);
		}
	}

	/**
	 * General constructor; target and data must match what the chosen type's branch casts them to.
	 */
	public DispatchLambda(int type, Object target, Object data) {
		this.type = type;
		this.target = target;
		this.data = data;
	}

	/**
	 * Same as the three-argument constructor; the third argument is not used.
	 */
	public DispatchLambda(Object target, Object data, int ignored, int type) {
		this.type = type;
		this.target = target;
		this.data = data;
	}
}
