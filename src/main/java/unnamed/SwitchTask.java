/*
 * Packs a case number and two untyped arguments into one Task, so many small unrelated actions can
 * share a single class. invoke switches on type, casts firstArg and secondArg to whatever that
 * case needs, and runs the action. Cases that only have side effects return Unit.INSTANCE; the
 * others return a computed value such as bounds, a packed point, a match result or a Boolean. The
 * fields are final and set only by the constructor, so each instance runs the same case every time
 * it is invoked.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.textclassifier.TextClassification;
import android.widget.SeekBar;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.ConnectionGate;
import com.evvelin.xcertplay.KeyEventResult;
import com.evvelin.xcertplay.MapSharingPrefListener;
import com.evvelin.xcertplay.PrefChangeListener;
import com.evvelin.xcertplay.ProtocolVersion;
import com.evvelin.xcertplay.TimingState;
import com.evvelin.xcertplay.WheelMapPrefs;
import com.evvelin.xcertplay.media.LiveVideoCounters;
import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

public final class SwitchTask implements Task {
    /**
     * Picks the branch in invoke. Values 0 to 28 each have their own case, and every other value,
     * including negatives, runs the default branch.
     */
    public final int type;
    /**
     * Each case casts the arguments to its own expected types, so a wrong pairing fails with
     * ClassCastException only when invoke runs, not at construction.
     */
    public final Object firstArg;
    public final Object secondArg;

    public SwitchTask(int type, Object firstArg, Object secondArg) {
        this.type = type;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        switch (type) {
            case 0:
                return ComposeHostView.handleKey((ComposeHostView) this.firstArg, (KeyEvent) this.secondArg);
            case 1:
                ScrollObservation observation = (ScrollObservation) this.firstArg;
                ComposeAccessibility accessibility = (ComposeAccessibility) this.secondArg;
                ScrollRange horizontalRange = observation.horizontalRange;
                ScrollRange verticalRange = observation.verticalRange;
                Float oldX = observation.oldX;
                Float oldY = observation.oldY;
                // A missing range or a missing previous value gives a delta of 0. For example,
                // oldX 10.0 with a current horizontal value of 25.5 gives deltaX 15.5. On the
                // first call oldX is null, so nothing is reported and only the baseline below is
                // recorded.
                float deltaX = (horizontalRange == null || oldX == null) ? 0.0f : ((Number) horizontalRange.value.invoke()).floatValue() - oldX.floatValue();
                float deltaY = (verticalRange == null || oldY == null) ? 0.0f : ((Number) verticalRange.value.invoke()).floatValue() - oldY.floatValue();
                // When neither axis moved, the whole refresh is skipped, but the baselines are
                // still updated afterwards.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    int virtualId = accessibility.toVirtualViewId(observation.nodeId);
                    // The focused and hovered node bounds are recomputed because scrolling moves
                    // them on screen. An IllegalStateException while doing this is swallowed, so
                    // the rest of the update still runs.
                    SemanticsEntry focusedEntry = (SemanticsEntry) accessibility.currentNodes().get(accessibility.focusedViewId);
                    if (focusedEntry != null) {
                        try {
                            NodeInfoWrapper focusedInfo = accessibility.focusedNodeInfo;
                            if (focusedInfo != null) {
                                Rect focusedBounds = accessibility.boundsInScreen(focusedEntry);
                                focusedInfo.info.setBoundsInScreen(focusedBounds);
                            }
                        } catch (IllegalStateException unused) {
                        }
                    }
                    SemanticsEntry hoveredEntry = (SemanticsEntry) accessibility.currentNodes().get(accessibility.hoveredViewId);
                    if (hoveredEntry != null) {
                        try {
                            NodeInfoWrapper hoveredInfo = accessibility.hoveredNodeInfo;
                            if (hoveredInfo != null) {
                                Rect hoveredBounds = accessibility.boundsInScreen(hoveredEntry);
                                hoveredInfo.info.setBoundsInScreen(hoveredBounds);
                            }
                        } catch (IllegalStateException unused2) {
                        }
                    }
                    // Invalidation runs before the scrolled node is handled, whether or not that
                    // node is still in currentNodes.
                    accessibility.view.invalidate();
                    SemanticsEntry scrolledEntry = (SemanticsEntry) accessibility.currentNodes().get(virtualId);
                    if (scrolledEntry != null) {
                        SemanticsItem semanticsItem = scrolledEntry.node;
                        if (semanticsItem != null) {
                            LayoutNode scrolledLayoutNode = semanticsItem.layoutNode;
                            if (scrolledLayoutNode != null) {
                                // Ranges are stored under the virtual id only when the scrolled
                                // entry, its semantics item and its layout node all exist; after
                                // that the subtree-changed notice is sent for that layout node.
                                if (horizontalRange != null) {
                                    accessibility.pendingHorizontalRanges.set(virtualId, horizontalRange);
                                }
                                if (verticalRange != null) {
                                    accessibility.pendingVerticalRanges.set(virtualId, verticalRange);
                                }
                                accessibility.notifySubtreeChanged(scrolledLayoutNode);
                            }
                        }
                    }
                }
                // The current values become the new baseline, so the next call measures only the
                // scroll made since this one.
                if (horizontalRange != null) {
                    observation.oldX = (Float) horizontalRange.value.invoke();
                }
                if (verticalRange != null) {
                    observation.oldY = (Float) verticalRange.value.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                ((ScreenState) this.firstArg).value = ((Task) this.secondArg).invoke();
                return Unit.INSTANCE;
            case 3:
                ((DebugLogger) this.firstArg).log(this.secondArg);
                return Unit.INSTANCE;
            case 4:
                OutlineNode outlineNode = (OutlineNode) this.firstArg;
                DrawCanvas drawingScope = (DrawCanvas) this.secondArg;
                // The outline is rebuilt from the shape using the canvas's current size and layout
                // direction.
                outlineNode.outline = outlineNode.shape.createOutline(drawingScope.size(), drawingScope.getLayoutDirection(), drawingScope);
                return Unit.INSTANCE;
            case 5:
                ListenerHandle handle = (ListenerHandle) this.firstArg;
                RegistryListener listener = (RegistryListener) this.secondArg;
                ListenerRegistry registry = handle.owner;
                // Removing the listener and checking for emptiness happen under one lock, so a
                // concurrent add cannot slip in between them.
                synchronized (registry.lock) {
                    // release runs only when this removal actually took something out and left the
                    // set empty; removing a listener that was already gone does not release the
                    // registry a second time.
                    if (registry.listeners.remove(listener) && registry.listeners.isEmpty()) {
                        registry.release();
                    }
                }
                return Unit.INSTANCE;
            case 6:
                Event event = (Event) this.firstArg;
                MutableState eventState = (MutableState) this.secondArg;
                // The state is written only when the selection or the composition differs from
                // what it holds, so an event equal in both fields leaves the state untouched.
                if (!ContentEquality.areEqual(event.selection, ((Event) eventState.getValue()).selection) || !ContentEquality.equal(event.composition, ((Event) eventState.getValue()).composition)) {
                    eventState.setValue(event);
                }
                return Unit.INSTANCE;
            case 7:
                Task boundsSource = (Task) this.firstArg;
                MeasuredNode measuredNode = (MeasuredNode) this.secondArg;
                // The supplier's rectangle wins when it gives one; otherwise the rectangle falls
                // back to the node's measured size at origin 0L.
                if (boundsSource != null) {
                    Rect4 rect4 = (Rect4) boundsSource.invoke();
                    if (rect4 != null) {
                        return rect4;
                    }
                }
                // A node that is no longer attached produces null instead of a size-based
                // rectangle.
                if (!measuredNode.node().attached) {
                    measuredNode = null;
                }
                if (measuredNode != null) {
                    return Rect4.of(0L, CoreStatics.toSize(measuredNode.size));
                }
                return null;
            case 8:
                EventSource eventSource = (EventSource) this.firstArg;
                EventHandler eventHandler = (EventHandler) this.secondArg;
                eventSource.handlers.add(eventHandler);
                return Unit.INSTANCE;
            case 9:
                WorkScheduler workController = (WorkScheduler) this.firstArg;
                UUID uuid = (UUID) this.secondArg;
                androidx.work.impl.WorkDatabase database = workController.database;
                // getClass forces a NullPointerException here if the database is null, before any
                // work starts.
                database.getClass();
                // The transactional work runs to completion before the schedulers are called, so
                // scheduling sees its results.
                database.runInTransaction(new SwitchRunnable(7, workController, uuid));
                SchedulerRunner.schedule(workController.configuration, workController.database, workController.schedulers);
                return Unit.INSTANCE;
            case 10:
                CompositionRef compositionRef = (CompositionRef) this.firstArg;
                Object target = this.secondArg;
                CompositionInfo compositionInfo = compositionRef.info;
                SlotStore slotStore = compositionInfo.slots;
                SlotCursor cursor = slotStore.openCursor();
                GroupPosition found = null;
                try {
                    int next;
                    search:
                    for (int group = 0; group < slotStore.groupCount; group = next) {
                        if (cursor.isNode(group)) {
                            Object nodeValue = cursor.node(group);
                            if (nodeValue == target || (nodeValue instanceof ValueWrapper ? ((ValueWrapper) nodeValue).value : null) == target) {
                                found = new GroupPosition(group, null);
                                break;
                            }
                        }
                        int[] groups = cursor.groups;
                        // Each group takes five ints in groups, and the fifth holds the group's
                        // first slot index; group 3, for example, reads groups[19].
                        int start = groups[group * 5 + 4];
                        next = group + 1;
                        // The slot count is the next group's start minus this one's. For the last
                        // group the cursor's slotCount is used instead: starts 12 and 17 give 5
                        // slots.
                        int count = (next < cursor.groupCount ? groups[next * 5 + 4] : cursor.slotCount) - start;
                        for (int slot = 0; slot < count; slot++) {
                            Object value = cursor.slotAt(group, slot);
                            if (value == target || (value instanceof ValueWrapper ? ((ValueWrapper) value).value : null) == target) {
                                found = new GroupPosition(group, slot);
                                break search;
                            }
                        }
                    }
                } finally {
                    // The cursor is closed in finally, so a failure during the scan cannot leave
                    // it open.
                    cursor.close();
                }
                List resultList;
                // When nothing matched, EmptyIterable.INSTANCE is returned. A match instead opens
                // a second cursor to build the list from p31.l0 and appends
                // compositionInfo.parentPath() to it.
                if (found != null) {
                    SlotCursor pathCursor = slotStore.openCursor();
                    ArrayList path;
                    try {
                        path = p31.l0(pathCursor, found.group, found.slot);
                    } finally {
                        pathCursor.close();
                    }
                    resultList = Collections2.plus(path, compositionInfo.parentPath());
                } else {
                    resultList = EmptyIterable.INSTANCE;
                }
                // The list is always paired with the composition's key, even when it is empty.
                return new Pair3(resultList, compositionInfo.key);
            case 11:
                // Reads the input from the Task, measures it, and returns the rounded size as a
                // PackedRect.
                return new PackedRect(SizeMath.roundToPacked(((LayoutSource) this.firstArg).measure((LayoutInput) ((Task) this.secondArg).invoke())));
            case 12:
                ListenerHost listenerHost = (ListenerHost) this.firstArg;
                ListenerItem listenerItem = (ListenerItem) this.secondArg;
                listenerHost.listeners.add(listenerItem);
                return Unit.INSTANCE;
            case 13:
                ((ScreenState) this.firstArg).value = ((CoordinateSource) this.secondArg).resolve();
                return Unit.INSTANCE;
            case 14:
                ((ScreenState) this.firstArg).value = PaintUtils.currentValueOf((LocalConsumer) this.secondArg, Locals.key);
                return Unit.INSTANCE;
            case 15:
                ((NodeVisitor) this.firstArg).visit((ModifierNode) this.secondArg);
                return Unit.INSTANCE;
            case 16:
                LayoutNode layoutNode = (LayoutNode) this.firstArg;
                ScreenState configRef = (ScreenState) this.secondArg;
                NodeChain chain = layoutNode.nodeChain;
                // If kind bit 8 is clear in the head's aggregateKinds, the walk is skipped
                // entirely. Otherwise nodes are visited from the tail up through parent links.
                if ((chain.head.aggregateKinds & 8) != 0) {
                    for (ModifierNode node = (TailNode) chain.tail; node != null; node = node.parent) {
                        if ((node.kindSet & 8) != 0) {
                            ModifierNode modifierNode = node;
                            ReferenceArray referenceArray = null;
                            while (modifierNode != null) {
                                if (modifierNode instanceof SemanticsModifier) {
                                    SemanticsModifier semanticsModifier = (SemanticsModifier) modifierNode;
                                    // A clearing modifier replaces the shared config with a fresh
                                    // one before it applies its properties, so anything gathered
                                    // earlier is no longer what configRef holds.
                                    if (semanticsModifier.clearsDescendants()) {
                                        SemanticsConfig config = new SemanticsConfig();
                                        configRef.value = config;
                                        config.clearing = true;
                                    }
                                    // The merging flag is set on whichever config is current,
                                    // which is the fresh one when the same modifier also clears.
                                    if (semanticsModifier.mergesDescendants()) {
                                        ((SemanticsConfig) configRef.value).merging = true;
                                    }
                                    semanticsModifier.applySemantics((SemanticsReceiver) configRef.value);
                                } else if ((modifierNode.kindSet & 8) != 0 && (modifierNode instanceof DelegatingModifier)) {
                                    ModifierNode delegateNode = ((DelegatingModifier) modifierNode).delegate;
                                    int matches = 0;
                                    while (delegateNode != null) {
                                        if ((delegateNode.kindSet & 8) != 0) {
                                            matches++;
                                            if (matches == 1) {
                                                modifierNode = delegateNode;
                                            } else {
                                                // The array is created lazily with room for 16, and
                                                // the first match is moved into it once a second
                                                // match turns up.
                                                if (referenceArray == null) {
                                                    referenceArray = new ReferenceArray(new ModifierNode[16]);
                                                }
                                                if (modifierNode != null) {
                                                    referenceArray.add(modifierNode);
                                                    modifierNode = null;
                                                }
                                                referenceArray.add(delegateNode);
                                            }
                                        }
                                        delegateNode = delegateNode.child;
                                    }
                                    if (matches == 1) {
                                        continue;
                                    }
                                }
                                // When a node has been handled or had several matching delegates,
                                // the next node to process comes from p31.O applied to
                                // referenceArray.
                                modifierNode = p31.O(referenceArray);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 17:
                RefCounted refCounted = (RefCounted) this.firstArg;
                Disposable disposer = (Disposable) this.secondArg;
                // dispose is called only when the counter reads zero at this moment; any other
                // count leaves the resource alone.
                if (((java.util.concurrent.atomic.AtomicInteger) refCounted.counter).get() == 0) {
                    disposer.dispose();
                }
                return Unit.INSTANCE;
            case 18:
                FlatObjectSet hashSlots = (FlatObjectSet) this.firstArg;
                UnaryFunction sink = (UnaryFunction) this.secondArg;
                Object[] elements = hashSlots.elements;
                long[] metadata = hashSlots.metadata;
                // Metadata is read one 64-bit word at a time, and each word covers eight slots.
                // lastIndex is length minus 2, so an array of length 1 gives -1 and no element is
                // visited.
                int lastIndex = metadata.length - 2;
                if (lastIndex >= 0) {
                    int index = 0;
                    while (true) {
                        long word = metadata[index];
                        // Words that fail the mask test are skipped whole; the rest are walked one
                        // byte per slot.
                        if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                            // For words before the last, the shifted difference is 0, so count is
                            // 8. At index == lastIndex the difference is 0, ~0 is -1, and the
                            // shift gives 1, so count is 7. With lastIndex 2: index 0 gives 8 and
                            // index 2 gives 7.
                            int count = 8 - ((~(index - lastIndex)) >>> 31);
                            for (int bit = 0; bit < count; bit++) {
                                // A low byte below 128 marks a slot whose element goes to the
                                // sink. The element index is the word index times 8 plus the byte
                                // position, so byte 3 of word 2 is element 19.
                                if ((255 & word) < 128) {
                                    sink.invoke(elements[(index << 3) + bit]);
                                }
                                word >>= 8;
                            }
                            // Only the final word gives a count below 8, so this ends the loop
                            // after the last word has been processed.
                            if (count != 8) {
                                break;
                            }
                        }
                        if (index == lastIndex) {
                            break;
                        }
                        index++;
                    }
                }
                return Unit.INSTANCE;
            case 19:
                RegexPattern regexHolder = (RegexPattern) this.firstArg;
                CharSequence charSequence = (CharSequence) this.secondArg;
                // The getClass calls throw NullPointerException for a null pattern holder, a null
                // input or a null matcher before the search runs.
                regexHolder.getClass();
                charSequence.getClass();
                Matcher matcher = regexHolder.pattern.matcher(charSequence);
                matcher.getClass();
                // The search starts at index 0 of the input.
                return RegexKt.find(matcher, 0, charSequence);
            case 20:
                ConstraintListener constraintListener = (ConstraintListener) this.firstArg;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.secondArg;
                synchronized (NetworkCallbackState.lock) {
                    Map requests = NetworkCallbackState.requests;
                    requests.remove(constraintListener);
                    // The shared network callback is unregistered only when the last listener
                    // leaves. The cached network, the cached state and the registered flag are
                    // then cleared, so a later registration starts from scratch.
                    if (requests.isEmpty()) {
                        WorkLogger.get().debug(NetworkTags.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(NetworkCallbackState.sharedCallback);
                        NetworkCallbackState.currentNetwork = null;
                        NetworkCallbackState.currentState = null;
                        NetworkCallbackState.registered = false;
                    }
                }
                return Unit.INSTANCE;
            case 21:
                Context context = (Context) this.firstArg;
                TextClassification textClassification = (TextClassification) this.secondArg;
                CharSequence text = textClassification.getText();
                // The request code is the text's hashCode, or 0 when there is no text, so
                // classifications with equal text share a request code.
                ContentEquality.checkNotNull(PendingIntent.getActivity(context, text != null ? text.hashCode() : 0, textClassification.getIntent(), 201326592));
                return Unit.INSTANCE;
            case 22:
                SelectionManager manager = (SelectionManager) this.firstArg;
                // The packed value stores width in its high 32 bits. The fallback result
                // 9205357640488583168L is returned unchanged whenever any lookup below finds
                // nothing.
                long size = ((PackedPoint) ((MutableState) this.secondArg).getValue()).packed;
                PackedVec2Alt2 dragPosition = manager.dragPosition();
                long result = 9205357640488583168L;
                if (dragPosition != null) {
                    long position = dragPosition.packed;
                    StyledString annotatedText = manager.text();
                    if (annotatedText != null && annotatedText.text.length() != 0) {
                        HandleKind draggingHandle = (HandleKind) manager.draggingHandle.getValue();
                        // A null handle gives -1, which skips the computation entirely.
                        int mapped = draggingHandle != null ? cy2.$SwitchMap$unnamed$xu0[draggingHandle.ordinal()] : -1;
                        if (mapped != -1) {
                            long offset;
                            // Mapped values 1 and 2 take the selection's start from its high 32
                            // bits, and 3 takes its end from its low 32 bits; any other value ends
                            // in noWhenBranchMatched.
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    Unreachable.noWhenBranchMatched();
                                    return null;
                                }
                                long selection = manager.value().selection;
                                int unusedRange = 0;
                                offset = selection & 4294967295L;
                            } else {
                                long selection = manager.value().selection;
                                int unusedRange = 0;
                                offset = selection >> 32;
                            }
                            int transformedOffset = (int) offset;
                            LayoutStateHolder layoutState = manager.layoutState;
                            if (layoutState != null) {
                                LayoutResult layout = layoutState.layoutResult();
                                if (layout != null) {
                                    LayoutStateHolder currentState = manager.layoutState;
                                    StyledString layoutText = currentState != null ? (StyledString) currentState.holder.content : null;
                                    if (layoutText != null) {
                                        // The selection offset is mapped into transformed text and
                                        // then clamped to the text length, so an offset past the
                                        // end lands on the last line.
                                        int clampedOffset = MathUtils.clamp(manager.mapping.originalToTransformed(transformedOffset), 0, layoutText.text.length());
                                        // Only the high 32 bits of the local position are used,
                                        // read as the float x.
                                        float x = Float.intBitsToFloat((int) (layout.toLocal(position) >> 32));
                                        ParagraphSet paragraphs = layout.paragraphs;
                                        LineTable lines = paragraphs.lines;
                                        int line = lines.lineOf(clampedOffset);
                                        float left = paragraphs.lineLeft(line);
                                        float right = paragraphs.lineRight(line);
                                        // x is clamped between the line's left and right edges.
                                        // With the line spanning 10 to 100 and x at 130, clampedX
                                        // is 100. If the packed size has width 40, the limit is
                                        // 20, so a gap of 30 keeps the fallback result.
                                        float clampedX = MathUtils.clamp(x, Math.min(left, right), Math.max(left, right));
                                        // Snap to the line's vertical center unless the drag is far outside the line
                                        if (PackedPoint.equal(size, 0L) || !(Math.abs(x - clampedX) > ((int) (size >> 32)) / 2)) {
                                            float top = lines.top(line);
                                            float centerY = ((lines.bottom(line) - top) / 2.0f) + top;
                                            // The result packs clampedX in the high 32 bits and
                                            // the line's vertical midpoint in the low 32 bits,
                                            // both as raw float bits.
                                            result = ((long) Float.floatToRawIntBits(clampedX) << 32) | (Float.floatToRawIntBits(centerY) & 4294967295L);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return new PackedVec2Alt2(result);
            case 23:
                ResultProvider resultProvider = (ResultProvider) this.firstArg;
                // Launches the suspend work with StartMode.UNDISPATCHED, so it starts on the
                // calling thread instead of being scheduled first.
                Launcher.launch(resultProvider, null, StartMode.UNDISPATCHED, new SuspendTask((UnaryFunction) this.secondArg, null, 12), 1);
                return Unit.INSTANCE;
            case 24:
                ((HostView) this.firstArg).removeOnAttachStateChangeListener((AttachListener) this.secondArg);
                return Unit.INSTANCE;
            case 25:
                ((SeekBar) this.firstArg).setProgress(Math.round(((float[]) ((CarPlayBridge) this.secondArg).state)[2] * 100.0f));
                return Unit.INSTANCE;
            case 26:
                ((SharedPreferences) this.firstArg).unregisterOnSharedPreferenceChangeListener((MapSharingPrefListener) this.secondArg);
                return Unit.INSTANCE;
            case 27:
                ((SharedPreferences) this.firstArg).unregisterOnSharedPreferenceChangeListener((PrefChangeListener) this.secondArg);
                return Unit.INSTANCE;
            case 28:
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.firstArg;
                KeyEvent keyEvent = (KeyEvent) this.secondArg;
                // The key is passed on when there is no connection or when audio is in use;
                // neither situation changes any state.
                if (carPlayHostActivity.airPlayConnection == null || ConnectionGate.isAudioInUse(carPlayHostActivity)) {
                    return KeyEventResult.PASS;
                }
                List list = WheelMapPrefs.doublePressIntervals;
                int keyCode = keyEvent.getKeyCode();
                int scanCode = keyEvent.getScanCode();
                Object deviceName;
                try {
                    // Any failure while looking up the input device is caught and wrapped in
                    // FailureResult, which is then treated as a missing name and becomes "?".
                    InputDevice device = InputDevice.getDevice(keyEvent.getDeviceId());
                    deviceName = device != null ? device.getName() : null;
                } catch (Throwable th) {
                    deviceName = new FailureResult(th);
                }
                String name = (String) (!(deviceName instanceof FailureResult) ? deviceName : null);
                // The key code, scan code and device name are passed to assign; a false result
                // passes the key on.
                if (!WheelMapPrefs.assign(carPlayHostActivity, new ProtocolVersion(keyCode, scanCode, name == null ? "?" : name))) {
                    return KeyEventResult.PASS;
                }
                SessionController sessionController = carPlayHostActivity.orchestrator;
                // sent is false when there is no session controller, but the key is still consumed
                // and the outcome is logged.
                boolean sent = sessionController != null && sessionController.sendCommand(3);
                carPlayHostActivity.log("Media: assigned wheel key " + keyEvent.getKeyCode() + " -> CarPlay play/pause sent=" + sent);
                return KeyEventResult.CONSUME;
            default:
                CarPlayHostActivity hostActivity = (CarPlayHostActivity) this.firstArg;
                MediaPipeline mediaPipeline = (MediaPipeline) this.secondArg;
                TimingState timingState = hostActivity.frameClock;
                LiveVideoCounters video = mediaPipeline.counters();
                long uptimeMillis = SystemClock.uptimeMillis();
                timingState.getClass();
                // Without counters, active becomes true only after 10000 ms or more have passed
                // since lastTime. The value is stored and returned.
                if (video == null) {
                    boolean active = true;
                    if (uptimeMillis - timingState.lastTime < 10000) {
                        active = false;
                    }
                    timingState.active = active;
                    return Boolean.valueOf(active);
                }
                long received = video.receivedOnScreen;
                boolean outputOnScreen = video.outputOnScreen;
                long rendered = video.rendered;
                if (outputOnScreen) {
                    long start = timingState.startTime;
                    // Progress is tracked only while output is on screen and rendered has not
                    // grown past startTime; any other case falls to the reset below.
                    if (rendered <= start) {
                        long end;
                        // If rendered equals startTime, the stored endTime is kept unless received
                        // has dropped below it. If rendered is below startTime, both marks are
                        // reset to the current counters.
                        if (rendered >= start) {
                            end = timingState.endTime;
                            if (received < end) {
                                timingState.startTime = rendered;
                                timingState.endTime = received;
                                end = received;
                            }
                        } else {
                            timingState.startTime = rendered;
                            timingState.endTime = received;
                            end = received;
                        }
                        // active turns true only when received has grown by at least 20 past
                        // endTime with no change in rendered, and at least 10000 ms have passed
                        // since lastTime. Example: start 500, end 1000, rendered 500, received
                        // 1025.
                        if (received - end >= 20 && uptimeMillis - timingState.lastTime >= 10000) {
                            timingState.active = true;
                        }
                        return Boolean.valueOf(timingState.active);
                    }
                }
                // The reset records both counters and the current time, so the 10000 ms wait
                // starts over from now.
                timingState.startTime = rendered;
                timingState.endTime = received;
                timingState.lastTime = uptimeMillis;
                timingState.active = false;
                return Boolean.valueOf(false);
        }
    }
}
