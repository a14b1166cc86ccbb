/*
 * Implements a three-argument callback whose behaviour is chosen by caseIndex, using the two
 * captured values plus the call arguments. The branches cover several jobs: composing a list by
 * refilling a remembered builder, building an animated or pointer-input modifier, putting a
 * resolved typeface span on a text range, adding toggle or switch rows to Android layouts, and
 * composing the board diagnostic screen. The composable branches share one pattern: read
 * rememberedValue, compare it with the empty sentinel, then create and store a value. Because
 * remembered slots are read in call order, reordering these reads would pair stored values with
 * the wrong steps on recomposition.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.coastplay.R;
import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.DiagnosticComposables;
import com.evvelin.xcertplay.SelfCheckResult;
import com.evvelin.xcertplay.DiagnosticIdle;
import com.evvelin.xcertplay.DiagnosticRunning;
import com.evvelin.xcertplay.ObservableBase;
import com.evvelin.xcertplay.MainActivity;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.compat.ProtocolReadOutcome;
import com.evvelin.xcertplay.mfi.MfiChip;
import com.evvelin.xcertplay.mfi.MfiProbeResult;
import com.evvelin.xcertplay.mfi.ProtocolMajorValue;
import com.evvelin.xcertplay.mfi.ProtocolReadError;
import com.evvelin.xcertplay.mfi.ProtocolReadFailure;

import java.util.Arrays;
import java.util.Set;

public final class ScreenContent implements Source {
    public final int caseIndex;
    public final Object capture1;
    public final Object capture2;

    /**
     * General constructor that stores the branch index and both captured values exactly as given.
     */
    public ScreenContent(int i, Object obj, Object obj2) {
        this.caseIndex = i;
        this.capture1 = obj;
        this.capture2 = obj2;
    }

    /**
     * Fixes the branch to case 1 and stores the task in capture2 and the mapper in capture1, which
     * is the slot order case 1 reads them back in.
     */
    public ScreenContent(Task task, UnaryFunction mapper) {
        this.caseIndex = 1;
        this.capture2 = task;
        this.capture1 = mapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ComposeModifier modifier = ComposeModifier.EMPTY;
        ComposerEmpty empty = ComposerEmpty.INSTANCE;
        // obj, obj2 and obj3 mean different things per branch: composer and change flags for the
        // composable cases, a style and a start–end range for the span case, and a title resource,
        // a checked flag and a callback for the row cases.
        switch (this.caseIndex) {
            case 0: {
                UnaryFunction content = (UnaryFunction) this.capture1;
                ListConfig config = (ListConfig) this.capture2;
                Composer composer = (Composer) obj2;
                int dirty = (Integer) obj3;
                // The second argument is false only when bit 4 is set and bit 0 is clear, so
                // dirty=16 lets the composer skip while dirty=17 forces execution.
                if (composer.shouldExecute(dirty & 1, (dirty & 0x11) != 16)) {
                    Object remembered = composer.rememberedValue();
                    if (remembered == empty) {
                        remembered = new ItemListBuilder();
                        composer.updateRememberedValue(remembered);
                    }
                    ItemListBuilder builder = (ItemListBuilder) remembered;
                    // The builder is reused across recompositions, so its old items are cleared
                    // before content refills it; otherwise each pass would append duplicates.
                    builder.items.clear();
                    content.invoke(builder);
                    builder.render(config, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Task target = (Task) this.capture2;
                UnaryFunction mapper = (UnaryFunction) this.capture1;
                Composer composer = (Composer) obj2;
                composer.startReplaceGroup(759876635);
                Object remembered = composer.rememberedValue();
                if (remembered == empty) {
                    // The derived state and the animation are created once and kept, so the
                    // animation keeps running toward new targets instead of restarting on every
                    // recomposition.
                    remembered = MutableState.derivedStateOf(target);
                    composer.updateRememberedValue(remembered);
                }
                MutableState targetState = (MutableState) remembered;
                Object rememberedAnimation = composer.rememberedValue();
                if (rememberedAnimation == empty) {
                    PackedVec2Alt2 initial = (PackedVec2Alt2) targetState.getValue();
                    long packed = initial.packed;
                    Object spec = VectorConverters.PACKED_VEC2;
                    long threshold = VectorConverters.VISIBILITY_THRESHOLD;
                    PackedVec2Alt2 visibilityThreshold = new PackedVec2Alt2(threshold);
                    // The animation starts at the current target value and gets a visibility
                    // threshold built from the packed threshold constant.
                    rememberedAnimation = new AnimatedValue(initial, spec, visibilityThreshold, 8);
                    composer.updateRememberedValue(rememberedAnimation);
                }
                AnimatedValue animation = (AnimatedValue) rememberedAnimation;
                boolean animationChanged = composer.changedInstance(animation);
                Object rememberedEffect = composer.rememberedValue();
                // The effect block is rebuilt only when the animation instance changes, and it is
                // launched with Unit as its key, so the launched coroutine is not restarted by
                // plain recompositions.
                if (animationChanged || rememberedEffect == empty) {
                    rememberedEffect = new EffectBlock(targetState, animation, null, 16);
                    composer.updateRememberedValue(rememberedEffect);
                }
                Effects.launched((BinaryFunction) rememberedEffect, composer, Unit.INSTANCE);
                MutableState resolutionStore = animation.internalState;
                boolean storeChanged = composer.changed(resolutionStore);
                Object rememberedSupplier = composer.rememberedValue();
                // The supplier wraps the animation's internal state, so the mapper's modifier
                // reads the animated value lazily rather than capturing one snapshot.
                if (storeChanged || rememberedSupplier == empty) {
                    rememberedSupplier = new ValueSupplier(resolutionStore, 0);
                    composer.updateRememberedValue(rememberedSupplier);
                }
                ComposeModifier result = (ComposeModifier) mapper.invoke((Task) rememberedSupplier);
                // Closes the replace group opened by startReplaceGroup before the result is
                // returned; skipping this would leave the composer's group stack unbalanced.
                composer.end(false);
                return result;
            }
            case 2: {
                Spannable spannable = (Spannable) this.capture1;
                ParagraphHost host = (ParagraphHost) this.capture2;
                StyleRange style = (StyleRange) obj;
                int start = (Integer) obj2;
                int end = (Integer) obj3;
                FontFamilyRef fontFamily = style.fontFamily;
                FontWeightValue weight = style.fontWeight;
                // Missing style attributes fall back to fixed defaults: default weight, style
                // value 0 and synthesis value 65535, so the resolver always receives four concrete
                // arguments.
                FontWeightValue fontWeight = weight == null ? FontWeightValue.DEFAULT : weight;
                FontStyleValue fontStyle = style.fontStyle;
                int styleValue = fontStyle != null ? fontStyle.value : 0;
                FontSynthesisValue fontSynthesis = style.fontSynthesis;
                int synthesisValue = fontSynthesis != null ? fontSynthesis.value : 65535;
                ParagraphResources resources = (ParagraphResources) host.paragraph;
                TypefaceResult resolved = resources.fontResolver.resolve(fontFamily, fontWeight, styleValue, synthesisValue);
                Typeface typeface;
                if (!(resolved instanceof ImmutableTypefaceResult)) {
                    // Keep the mutable result reachable so later font loads can be noticed.
                    TypefaceTracker tracker = new TypefaceTracker(resolved, resources.typefaceTracker);
                    resources.typefaceTracker = tracker;
                    typeface = (Typeface) tracker.typeface;
                } else {
                    // An immutable result already holds its final typeface, so it is used directly
                    // with no tracking.
                    typeface = (Typeface) ((ImmutableTypefaceResult) resolved).value;
                }
                // The span covers [start, end) on the captured spannable, and each call adds one
                // span for one style range.
                spannable.setSpan(new TypefaceSpanCompat(0, typeface), start, end, 33);
                return Unit.INSTANCE;
            }
            case 3: {
                HandlerConfig config = (HandlerConfig) this.capture1;
                InteractionKey key = (InteractionKey) this.capture2;
                Composer composer = (Composer) obj2;
                composer.startReplaceGroup(-102778667);
                Object rememberedScope = composer.rememberedValue();
                if (rememberedScope == empty) {
                    rememberedScope = Effects.rememberScope(composer);
                    composer.updateRememberedValue(rememberedScope);
                }
                ResultProvider resultProvider = (ResultProvider) rememberedScope;
                Object rememberedState = composer.rememberedValue();
                if (rememberedState == empty) {
                    rememberedState = MutableState.mutableStateOf(null);
                    composer.updateRememberedValue(rememberedState);
                }
                MutableState pending = (MutableState) rememberedState;
                // rememberUpdated keeps the latest config in a state object, so the handler reads
                // current settings without being recreated for every config change.
                MutableState latestConfig = MutableState.rememberUpdated(config, composer);
                boolean keyChanged = composer.changed(key);
                Object rememberedDisposable = composer.rememberedValue();
                // When the key changes, a new disposable lambda over the pending state and the key
                // replaces the old one, so the previous key's cleanup runs.
                if (keyChanged || rememberedDisposable == empty) {
                    rememberedDisposable = new SwitchedLambda(2, pending, key);
                    composer.updateRememberedValue(rememberedDisposable);
                }
                Effects.disposable(key, (UnaryFunction) rememberedDisposable, composer);
                // Non-short-circuit | makes sure every changed() call runs and records its slot
                // even when an earlier check is already true.
                boolean dirty = composer.changedInstance(resultProvider) | composer.changed(key) | composer.changed(latestConfig);
                Object rememberedHandler = composer.rememberedValue();
                if (dirty || rememberedHandler == empty) {
                    PointerHandler handler = new PointerHandler(resultProvider, pending, key, latestConfig, 1);
                    composer.updateRememberedValue(handler);
                    rememberedHandler = handler;
                }
                // The handler is attached to an empty modifier under the same key, so a key change
                // also restarts pointer input handling.
                ComposeModifier result = PointerInputs.attach(modifier, key, (PointerInputEventHandler) rememberedHandler);
                composer.end(false);
                return result;
            }
            case 4: {
                LinearLayout container = (LinearLayout) this.capture1;
                CarPlayHostActivity carplayActivity = (CarPlayHostActivity) this.capture2;
                int titleRes = (Integer) obj;
                boolean checked = (Boolean) obj2;
                UnaryFunction onClick = (UnaryFunction) obj3;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                String resourceString = carplayActivity.getString(titleRes);
                String resourceString2 = carplayActivity.getString(titleRes);
                // The title string is passed as both the label and the third argument, and the row
                // gets the shared row styling before it is added.
                View view = carplayActivity.createToggleRow(resourceString, checked, resourceString2, onClick);
                CarPlayHostActivity.styleRow(view);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row fills the container's width, wraps its height and sits 10 dp below the
                // previous child.
                params.topMargin = carplayActivity.dpToPx(10);
                container.addView(view, params);
                return Unit.INSTANCE;
            }
            case 5: {
                SettingsActivity settings = (SettingsActivity) this.capture1;
                LinearLayout layout = (LinearLayout) this.capture2;
                int titleRes = (Integer) obj;
                boolean checked = (Boolean) obj2;
                UnaryFunction onChange = (UnaryFunction) obj3;
                // The description is picked from the title: status bar and navigation bar titles
                // get their own description, and any other title falls back to the
                // hide-the-car's-system-bars string.
                int descriptionRes = titleRes == R.string.hide_the_status_bar ? R.string.settings_hide_status_bar_description
                        : titleRes == R.string.hide_the_navigation_bar
                        ? R.string.settings_hide_navigation_bar_description
                        : R.string.hide_the_car_s_system_bars_while_carplay_is_open;
                String title = settings.getString(titleRes);
                // requireString turns the description id into text using the activity and the
                // title, and the row is added to the captured layout with the given checked state
                // and change callback.
                SettingsActivity.addSwitchRow(settings, layout, title, AndroidUtils.requireString(descriptionRes, settings, title),
                        checked, false, null, onChange, 48);
                return Unit.INSTANCE;
            }
            default: {
                MainActivity activity = (MainActivity) this.capture1;
                MutableState diagnosticState = activity.uiState;
                MutableState input = (MutableState) this.capture2;
                PaddingSpec padding = (PaddingSpec) obj;
                Composer composer = (Composer) obj2;
                int dirty = (Integer) obj3;
                int requestCode = MainActivity.DEFAULT_FLAGS;
                // When bits 1 and 2 are both clear, the padding's change status is folded in as 4
                // (changed) or 2 (unchanged); for example, dirty=16 with unchanged padding becomes
                // 18.
                if ((dirty & 6) == 0) {
                    dirty |= composer.changed(padding) ? 4 : 2;
                }
                // With dirty=18 (padding unchanged, bit 0 clear), the second argument is false and
                // the column may be skipped; any other masked combination forces composition.
                if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
                    // The column applies the caller's padding values, then a uniform 24 padding,
                    // and spaces its children 12 apart.
                    ComposeModifier columnModifier = LayoutMods.padAll(LayoutMods.padValues(modifier, padding), 24.0F);
                    AlignmentRule alignment = new AlignmentRule(5);
                    MeasurePolicyImpl measurePolicy = ColumnPolicies.measurePolicy(
                            new SpacedArrangement(12.0F, alignment), LayoutConstants.START, composer, 6);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentLocalMap();
                    ComposeModifier materialized = ModifierMaterializer.materialize(composer, columnModifier);
                    composer.startReusableNode();
                    // A node is created on first insertion and reused afterwards; in both cases
                    // the measure policy, locals, key hash and modifier are written afterwards, so
                    // an updated node picks up new values.
                    if (composer.inserting) {
                        composer.createNode();
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(LayoutConstants.SET_MEASURE_POLICY, composer, measurePolicy);
                    NodeUpdater.set(LayoutConstants.SET_LOCAL_MAP, composer, localMap);
                    Integer hashValue = keyHash;
                    NodeUpdater.set(LayoutConstants.SET_KEY_HASH, composer, hashValue);
                    NodeUpdater.reconcile(composer);
                    NodeUpdater.set(LayoutConstants.SET_MODIFIER, composer, materialized);
                    TextElement.emit("Board I2C diagnostic", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 6);
                    String value = (String) input.getValue();
                    ComposeModifier fillWidth = SizeMods.FILL_WIDTH;
                    // The text field and the scan button are both disabled while the diagnostic
                    // state is DiagnosticRunning, so no new input or scan is accepted during a
                    // run.
                    boolean enabled = !((ObservableBase) diagnosticState.getValue() instanceof DiagnosticRunning);
                    Object rememberedSetter = composer.rememberedValue();
                    if (rememberedSetter == empty) {
                        rememberedSetter = new StateSetter(input, 6);
                        composer.updateRememberedValue(rememberedSetter);
                    }
                    TextFields.outlined(value, (UnaryFunction) rememberedSetter, fillWidth, enabled, null,
                            DiagnosticComposables.inputLabel, null, null, null, true, 0, 0, null, null, composer, 1573296);
                    boolean activityChanged = composer.changedInstance(activity);
                    Object rememberedAction = composer.rememberedValue();
                    // The scan action holds the activity and the input state, and it is rebuilt
                    // only if the activity instance changes.
                    if (activityChanged || rememberedAction == empty) {
                        rememberedAction = new ActionContinuation(19, activity, input);
                        composer.updateRememberedValue(rememberedAction);
                    }
                    LayoutMods.button((Task) rememberedAction, null,
                            !((ObservableBase) diagnosticState.getValue() instanceof DiagnosticRunning), null,
                            null, null, DiagnosticComposables.scanLabel, composer, 805306368);
                    Spacers.spacer(composer, SizeMods.height(modifier, 4.0F));
                    ObservableBase state = (ObservableBase) diagnosticState.getValue();
                    String status;
                    // The status line is derived from the current state: idle and running have
                    // fixed text, a failure shows its message, and a self-check result is
                    // formatted from its probe.
                    if (state.equals(DiagnosticIdle.INSTANCE)) {
                        status = "Idle";
                    } else if (state.equals(DiagnosticRunning.INSTANCE)) {
                        status = "Running\u2026";
                    } else if (state instanceof com.evvelin.xcertplay.FailureResult) {
                        status = "Failed: ".concat(((com.evvelin.xcertplay.FailureResult) state).message);
                    } else {
                        if (!(state instanceof SelfCheckResult)) {
                            // Any other state type ends this branch by returning null after the
                            // unreachable-branch call.
                            Unreachable.noWhenBranchMatched();
                            return null;
                        }
                        MfiProbeResult scanResult = ((SelfCheckResult) state).selfCheck;
                        MfiChip chip = scanResult.chip;
                        if (chip == null) {
                            // With no chip found, the text tells an interrupted scan apart from a
                            // finished scan that found nothing.
                            status = scanResult.scan.interrupted ? "MFi scan interrupted" : "Found: none";
                        } else {
                            ProtocolReadOutcome outcome = chip.protocolMajor;
                            String major;
                            // The protocol major is shown as a decimal number on success; for
                            // either error type it is the error message, or the exception's simple
                            // class name when the message is null.
                            if (outcome instanceof ProtocolMajorValue) {
                                major = String.format("%d",
                                        Arrays.copyOf(new Object[]{Integer.valueOf(((ProtocolMajorValue) outcome).value)},
                                        1));
                            } else if (outcome instanceof ProtocolReadFailure) {
                                Throwable error = ((ProtocolReadFailure) outcome).error;
                                major = error.getMessage();
                                if (major == null) {
                                    major = error.getClass().getSimpleName();
                                }
                            } else {
                                if (!(outcome instanceof ProtocolReadError)) {
                                    Unreachable.noWhenBranchMatched();
                                    return null;
                                }
                                Throwable error = ((ProtocolReadError) outcome).error;
                                major = error.getMessage();
                                if (major == null) {
                                    major = error.getClass().getSimpleName();
                                }
                            }
                            // For example, address 0x10, device version 5 and major 3 give "Found:
                            // 0x10; device version: 0x05; protocol major (raw): 3".
                            status = String.format("Found: 0x%02X; device version: 0x%02X; protocol major (raw): %s",
                                    Arrays.copyOf(new Object[]{Integer.valueOf(chip.address),
                                            Integer.valueOf(chip.deviceVersion), major}, 3));
                        }
                    }
                    TextElement.emit(status, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, composer, 0);
                    TextElement.emit("CH341 requires deployment-specific VID/PID configuration.", null, 0L, 0L, 0L, 0L, 0,
                            false, 0, 0, null, composer, 6);
                    // Closes the layout node group opened by startReusableNode, after all children
                    // have been emitted.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
