/*
 * Dispatches one-argument callbacks for settings screens, display, media, connection, logging and
 * debug-bridge code. Each instance is fixed to one behaviour by kind, and this.target is the
 * receiver that behaviour works on. invoke casts both its argument and target to the types its
 * branch expects, then either delegates to the target or computes a result itself. Some branches
 * do real work: downscaling artwork into a square with an averaged colour, turning light readings
 * into delayed dark-mode changes, building wheel-key settings rows, clamping delay text, taking a
 * median timeout, and making a blocking request-reply exchange. run is a second entry point into
 * the same dispatch.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.coastplay.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import unnamed.ActionTask;
import unnamed.IteratorWrapper;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.FunctionReferenceBase;
import unnamed.DispatchTask2;
import unnamed.EnumList;
import unnamed.Pair3;
import unnamed.MathUtils;
import unnamed.SafeAreaHelperHolder;
import unnamed.StringsKt;
import unnamed.SwitchedLambda;
import unnamed.Unit;
import unnamed.Unreachable;
import unnamed.UnaryFunction;

/**
 * One instance stands for one bound callback. kind picks the branch and target is cast to that
 * branch's type, so a kind paired with the wrong receiver type fails with ClassCastException on
 * the first call.
 */
public final class SettingsActionDispatcher extends FunctionReferenceBase implements UnaryFunction {
    /**
     * Branch selector, fixed at construction. Values 0 to 28 have their own cases, and any other
     * value takes the default branch, which treats target as an AirPlaySession2.
     */
    public final int kind;
    /** The bound receiver (FunctionReferenceBase.receiver) the branches cast. */
    public final Object target;

    /**
     * arg is passed to the superclass as the bound receiver and is also kept in target, so both
     * name the same object. type, owner, methodName, sig and funcVararg go only to the superclass.
     */
    public SettingsActionDispatcher(int type, Object arg, Class<?> owner, String methodName, String sig, int funcVararg, int kind) {
        super(type, funcVararg, owner, arg, methodName, sig);
        this.kind = kind;
        this.target = arg;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object p) {
        // Each case casts p to its own type, so a caller must pass the argument type of the kind
        // it was built with. The getClass() calls on arguments and targets act as null checks: a
        // null throws NullPointerException before any other work in the branch.
        switch (this.kind) {
            case 0:
                String intent = (String) p;
                intent.getClass();
                CarPlayHostActivity host = (CarPlayHostActivity) this.target;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                // The string is handed on unchanged; the host decides what the setting change
                // means.
                host.onSettingChanged(intent);
                return Unit.INSTANCE;
            case 1:
                byte[] data = (byte[]) p;
                data.getClass();
                ((AppContextHolder) this.target).getClass();
                Bitmap scaled;
                // An empty array skips decoding, and the branch returns null instead of artwork.
                if (data.length != 0) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, only the image size is read and no pixel memory
                    // is allocated. Data that cannot be decoded leaves outWidth and outHeight
                    // non-positive, and the range checks below reject it.
                    BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                    int outWidth = bounds.outWidth;
                    // Each side must be between 1 and 8192 pixels; anything else gives null
                    // artwork without a full decode.
                    if (1 <= outWidth && outWidth < 8193) {
                        int outHeight = bounds.outHeight;
                        if (1 <= outHeight && outHeight < 8193) {
                            // halve the sample size until the longer side fits into 768 px
                            int sampleSize;
                            // The sample size doubles until the longer side divided by it is at
                            // most 768. Example: 3000x2000 gives 3000 at 1 and 1500 at 2, then
                            // stops at 4 because 3000/4 = 750, so the decoder delivers about
                            // 750x500.
                            for (sampleSize = 1; Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > 768; sampleSize *= 2) {
                            }
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = sampleSize;
                            // The full decode may still fail and return null, which also ends with
                            // null artwork.
                            Bitmap unscaled = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
                            if (unscaled == null) {
                                scaled = null;
                            } else {
                                int longest = Math.max(unscaled.getWidth(), unscaled.getHeight());
                                // A bitmap that is already square and no larger than 384 px is
                                // used as is, with no copy.
                                if (unscaled.getWidth() == unscaled.getHeight() && longest <= 384) {
                                    scaled = unscaled;
                                } else {
                                    // fit the image centered into a square of at most 384 px
                                    int side = Math.min(longest, 384);
                                    // Factor maps the longer side onto side. Example: 750x500
                                    // gives side 384 and factor 0.512, so the fit is 384x256, with
                                    // left 0 and top (384 - 256) / 2 = 64. Images below 384 px
                                    // keep factor 1 and are only padded.
                                    float factor = (float) side / longest;
                                    int fitWidth = Collections2.roundToInt(unscaled.getWidth() * factor);
                                    // Rounding can make a very thin side 0, so each fitted side is
                                    // raised to at least 1 px.
                                    if (fitWidth < 1) {
                                        fitWidth = 1;
                                    }
                                    int fitHeight = Collections2.roundToInt(unscaled.getHeight() * factor);
                                    if (fitHeight < 1) {
                                        fitHeight = 1;
                                    }
                                    int left = (side - fitWidth) / 2;
                                    int top = (side - fitHeight) / 2;
                                    // A new ARGB_8888 bitmap starts fully transparent, so the area
                                    // outside the centred image stays transparent padding.
                                    scaled = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                                    // A null source rect draws the whole bitmap scaled into the
                                    // destination rect, and flag 2 is Paint.FILTER_BITMAP_FLAG,
                                    // which smooths the scaling.
                                    new Canvas(scaled).drawBitmap(unscaled, null, new Rect(left, top, fitWidth + left, fitHeight + top), new Paint(2));
                                    scaled.getClass();
                                }
                                // The decoded bitmap is recycled only when a new square copy
                                // replaced it. When it was kept as the result, recycling would
                                // destroy the returned image.
                                if (scaled != unscaled) {
                                    unscaled.recycle();
                                }
                            }
                        } else {
                            scaled = null;
                        }
                    } else {
                        scaled = null;
                    }
                } else {
                    scaled = null;
                }
                AmbientArtwork artwork;
                if (scaled == null) {
                    artwork = null;
                } else {
                    // The artwork is shrunk to 24x24 only for colour sampling, so 576 = 24 * 24
                    // ints hold every pixel.
                    Bitmap ambientBitmap = Bitmap.createScaledBitmap(scaled, 24, 24, true);
                    ambientBitmap.getClass();
                    int[] pixels = new int[576];
                    Integer color;
                    try {
                        // The stride is 24, which equals the width, so the pixel rows are packed
                        // back to back in the array.
                        ambientBitmap.getPixels(pixels, 0, 24, 0, 0, 24, 24);
                        color = com.evvelin.xcertplay.media.ColorSampler.averageColor(pixels);
                    } finally {
                        // The finally block frees the sampling bitmap even if reading or averaging
                        // throws. The identity check matters because createScaledBitmap can return
                        // its source when the size already matches, and that source is the artwork
                        // being returned.
                        if (ambientBitmap != scaled) {
                            ambientBitmap.recycle();
                        }
                    }
                    // The artwork keeps the square bitmap and the averaged colour; ownership of
                    // the bitmap passes to the caller.
                    artwork = new AmbientArtwork(scaled, color);
                }
                return artwork;
            case 2:
                String action = (String) p;
                action.getClass();
                ((AppContextHolder) this.target).getClass();
                Log.i("DiPlay-MediaKeys", "media key " + action + " not used by CarPlay");
                WheelKeyLog wheelKeyLog = WheelKeyLog.INSTANCE;
                WheelKeyLog.log("media key " + action + " not used by CarPlay");
                return Unit.INSTANCE;
            case 3:
                // The argument is a light reading taken as a Number and narrowed to float.
                float lux = ((Number) p).floatValue();
                DisplayModeController controller = (DisplayModeController) this.target;
                ActionTask runnable = controller.scheduleRunnable;
                CarPlayBridge bridge = controller.host;
                // Nothing changes unless ambient mode is enabled, registered and currently the
                // selected theme mode. Otherwise the reading is ignored and any pending override
                // stays as it is.
                boolean ambient = controller.ambientEnabled && controller.ambientRegistered && controller.mode == ThemeMode.AMBIENT;
                Boolean decision = null;
                if (ambient) {
                    // The abs check is false for NaN and both infinities, and negatives are
                    // rejected too, so invalid readings leave decision null. true means turn dark
                    // because the screen is light and the reading is below the threshold. false
                    // means leave dark because the reading is at or above it. Example: threshold
                    // 50, light screen, lux 20 gives true.
                    if (Math.abs(lux) <= Float.MAX_VALUE && lux >= 0.0f) {
                        boolean dark = controller.dark;
                        if (!dark && lux < controller.ambient.threshold) {
                            decision = true;
                        } else if (dark && lux >= controller.ambient.threshold) {
                            decision = false;
                        }
                    }
                    // Only a change from the stored override acts. Any pending run is cancelled
                    // first, so at most one delayed switch is queued. A null decision just cancels
                    // and clears it, and the same decision twice in a row keeps the original
                    // timer.
                    if (!ContentEquality.areEqual(decision, controller.overrideDark)) {
                        ActionTask scheduled = controller.scheduleRunnable;
                        ((Handler) bridge.state).removeCallbacks(scheduled);
                        controller.overrideDark = decision;
                        if (decision != null) {
                            int delaySeconds = controller.sampleRate;
                            // A sample rate of 0 applies the change at once on the calling thread.
                            // Otherwise it runs after that many seconds; multiplying by 1000L does
                            // the arithmetic in long.
                            if (delaySeconds == 0) {
                                runnable.run();
                            } else {
                                ((Handler) bridge.state).postDelayed(runnable, delaySeconds * 1000L);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                ((SettingsActivity) this.target).applySettingsToggle(((Boolean) p).booleanValue());
                return Unit.INSTANCE;
            case 5:
                LinearLayout parent = (LinearLayout) p;
                parent.getClass();
                ((SettingsActivity) this.target).addDeveloperSection(parent);
                return Unit.INSTANCE;
            case 6:
                LinearLayout content = (LinearLayout) p;
                content.getClass();
                SettingsActivity activity = (SettingsActivity) this.target;
                String resetTitle = activity.getString(R.string.settings_reset_settings);
                resetTitle.getClass();
                // Both buttons are built the same way and each also gets its own icon row through
                // addRowFor, before the pair is grouped in one button row.
                StyledButton configure = activity.createActionButton(resetTitle, false, new ResumeMusicAction(15, activity));
                activity.addRowFor(configure, IconId.RESET_SETTINGS.iconRes);
                String forgetTitle = activity.getString(R.string.settings_forget_iphones);
                forgetTitle.getClass();
                StyledButton reset = activity.createActionButton(forgetTitle, false, new ResumeMusicAction(16, activity));
                activity.addRowFor(reset, IconId.FORGET_IPHONE.iconRes);
                View actions = activity.createButtonRow("settings_reset_buttons", Collections2.asList(new StyledButton[]{configure, reset}));
                // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the row fills the
                // width and wraps its height.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-1, -2);
                content.addView(actions, layout);
                return Unit.INSTANCE;
            case 7:
                LinearLayout wheelContent = (LinearLayout) p;
                List doublePresses = WheelMapPrefs.doublePressIntervals;
                wheelContent.getClass();
                SettingsActivity settings = (SettingsActivity) this.target;
                settings.getClass();
                boolean waveShareIctrl = UiHelper.isWaveShareIctrl(settings);
                boolean wheelSupported = settings.hasWheelSupport();
                // Zoom counts only when the wheel is supported, but joystick mode counts on its
                // own.
                boolean zoomConfiguresMap = WheelMapPrefs.isJoystickEnabled(settings) || (wheelSupported && WheelMapPrefs.isMapZoomEnabled(settings));
                // The wheel section is prepared only when at least one wheel feature is already
                // on. The rows below are added to wheelContent either way.
                if (WheelMapPrefs.isSiriKeyEnabled(settings) || WheelMapPrefs.isPlayPauseEnabled(settings) || zoomConfiguresMap) {
                    settings.ensureWheelSection(wheelContent);
                }
                String siriTitle = settings.getString(R.string.wheel_siri_key);
                SettingsActivity.addSwitchRow(settings, wheelContent, siriTitle, AndroidUtils.formatString(R.string.wheel_siri_key_description, settings, siriTitle), WheelMapPrefs.isSiriKeyEnabled(settings), false, null, new SettingsToggleHandler2(settings, false, 23), 48);
                if (WheelMapPrefs.isSiriKeyEnabled(settings)) {
                    // A leading 0 makes the first option mean off. Example: intervals [a, b]
                    // become [0, a, b], labelled with the off string, then a and b formatted
                    // through fps_counter_millis.
                    List doublePresses2 = Collections2.plus(Collections2.singletonOf(0), doublePresses);
                    String doublePressTitle = settings.getString(R.string.wheel_siri_double_press);
                    doublePressTitle.getClass();
                    ArrayList doublePressLabels = new ArrayList<>(Collections2.collectionSize(doublePresses2));
                    for (Object item : doublePresses2) {
                        int ms = ((Number) item).intValue();
                        doublePressLabels.add(ms == 0 ? settings.getString(R.string.settings_search_value_off) : settings.getString(R.string.fps_counter_millis, Integer.valueOf(ms)));
                    }
                    // When double press is disabled, index 0 (off) is selected. A stored interval
                    // that is missing from the list gives -1, and that is also mapped to 0.
                    int current = doublePresses2.indexOf(!WheelMapPrefs.isSiriDoublePressEnabled(settings) ? 0 : WheelMapPrefs.getSiriDoublePressMs(settings));
                    SettingsActivity.addOptionRow(settings, wheelContent, doublePressTitle, doublePressLabels, current < 0 ? 0 : current, false, false, null, null, null, settings.getString(R.string.wheel_siri_double_press_description), new SwitchedLambda(20, settings, doublePresses2), 736);
                    // The trigger delay row and its labels exist only while double press is
                    // enabled; each delay is formatted like the intervals.
                    if (WheelMapPrefs.isSiriDoublePressEnabled(settings)) {
                        List delays = WheelMapPrefs.triggerDelays;
                        String delayTitle = settings.getString(R.string.wheel_siri_trigger_delay);
                        delayTitle.getClass();
                        ArrayList delayLabels = new ArrayList<>(Collections2.collectionSize(delays));
                        Iterator delayIterator = delays.iterator();
                        while (delayIterator.hasNext()) {
                            delayLabels.add(settings.getString(R.string.fps_counter_millis, Integer.valueOf(((Number) delayIterator.next()).intValue())));
                        }
                        SettingsActivity.addChoiceRow$default(settings, wheelContent, delayTitle, delayLabels, delays.indexOf(WheelMapPrefs.getSiriTriggerDelay(settings)), false, false, null, null, null, null, new SettingsAction3(8, settings, delays), 1760);
                    }
                    // The Siri key's own mapping row is shown only while the Siri key is enabled.
                    WheelKey wheelKey = WheelKey.SIRI;
                    String siriRole = settings.getString(R.string.wheel_key_role_siri);
                    siriRole.getClass();
                    settings.addWheelKeyRow(wheelContent, wheelKey, siriRole);
                }
                String playTitle = settings.getString(R.string.wheel_media_play_pause);
                SettingsActivity.addSwitchRow(settings, wheelContent, playTitle, AndroidUtils.formatString(R.string.wheel_media_play_pause_description, settings, playTitle), WheelMapPrefs.isPlayPauseEnabled(settings), false, null, new SettingToggleListener(14, settings), 48);
                // The play/pause key row likewise appears only while that feature is on.
                if (WheelMapPrefs.isPlayPauseEnabled(settings)) {
                    WheelKey wheelKey2 = WheelKey.MEDIA_PLAY_PAUSE;
                    String playRole = settings.getString(R.string.wheel_key_role_media_play_pause);
                    playRole.getClass();
                    settings.addWheelKeyRow(wheelContent, wheelKey2, playRole);
                }
                // This switch shows on that device type, and also on any device where the setting
                // is already on, so it stays visible while it is set.
                if (waveShareIctrl || WheelMapPrefs.isSiriLongPressOnly(settings)) {
                    String longPressTitle = settings.getString(R.string.wheel_siri_long_press_only);
                    SettingsActivity.addSwitchRow(settings, wheelContent, longPressTitle, AndroidUtils.formatString(R.string.wheel_siri_long_press_only_description, settings, longPressTitle), WheelMapPrefs.isSiriLongPressOnly(settings), false, null, new SettingToggleListener(15, settings), 48);
                }
                String externalTitle = settings.getString(R.string.settings_external_controller);
                String externalDescription = AndroidUtils.formatString(R.string.settings_external_controller_description, settings, externalTitle);
                SafeAreaHelperHolder helperHolder = SettingsHelper.holder;
                // The external controller state is read straight from the xcertplay_airplay
                // preferences, defaulting to false, not through WheelMapPrefs.
                SettingsActivity.addSwitchRow(settings, wheelContent, externalTitle, externalDescription, settings.getSharedPreferences("xcertplay_airplay", 0).getBoolean("external_controller", false), false, null, new SettingToggleListener(16, settings), 48);
                // The map block appears for that device type, for wheel support, or while joystick
                // mode is on. Inside it, the zoom switch also needs wheel support.
                if (waveShareIctrl || wheelSupported || WheelMapPrefs.isJoystickEnabled(settings)) {
                    boolean wheelMapSupported = settings.hasWheelSupport();
                    if (wheelMapSupported) {
                        String zoomTitle = settings.getString(R.string.wheel_map_zoom);
                        SettingsActivity.addSwitchRow(settings, wheelContent, zoomTitle, AndroidUtils.formatString(R.string.wheel_map_zoom_description, settings, zoomTitle), WheelMapPrefs.isMapZoomEnabled(settings), false, null, new SettingsToggleHandler2(settings, false, 13), 48);
                    }
                    String joystickTitle = settings.getString(R.string.wheel_joystick);
                    SettingsActivity.addSwitchRow(settings, wheelContent, joystickTitle, AndroidUtils.formatString(R.string.wheel_joystick_description, settings, joystickTitle), WheelMapPrefs.isJoystickEnabled(settings), false, null, new SettingsToggleHandler2(settings, false, 14), 48);
                    // Both flags are read after the switches are built, so they reflect the stored
                    // preferences at the time of building, not any unsaved toggle.
                    boolean zoomActive = wheelMapSupported && WheelMapPrefs.isMapZoomEnabled(settings);
                    boolean showJoystickOptions = WheelMapPrefs.isJoystickEnabled(settings);
                    if (zoomActive || showJoystickOptions) {
                        if (zoomActive) {
                            EnumList behaviours = WheelBehaviour.entries;
                            String zoomBehaviourTitle = settings.getString(R.string.wheel_zoom_behaviour);
                            zoomBehaviourTitle.getClass();
                            // The two labels are in toggle, timed order. The selected index is the
                            // stored behaviour's position in WheelBehaviour.entries.
                            SettingsActivity.addChoiceRow$default(settings, wheelContent, zoomBehaviourTitle, Collections2.asList(new String[]{settings.getString(R.string.wheel_zoom_behaviour_toggle), settings.getString(R.string.wheel_zoom_behaviour_timed)}), behaviours.indexOf(WheelMapPrefs.getZoomBehaviour(settings)), false, false, null, null, null, null, new PreferenceSaver(settings, behaviours, 8), 2016);
                        }
                        if (showJoystickOptions) {
                            String joystickAutoOffTitle = settings.getString(R.string.wheel_joystick_auto_off);
                            // Auto-off is read from the diplay_wheel_map_zoom preferences and
                            // defaults to true when unset.
                            SettingsActivity.addSwitchRow(settings, wheelContent, joystickAutoOffTitle, AndroidUtils.formatString(R.string.wheel_joystick_auto_off_description, settings, joystickAutoOffTitle), settings.getSharedPreferences("diplay_wheel_map_zoom", 0).getBoolean("joystick_auto_off", true), false, null, new SettingsToggleHandler2(settings, false, 15), 48);
                        }
                        EnumList keys = WheelKey.entries;
                        // Every WheelKey is visited in declaration order, and each can get one row
                        // listing the roles it has under the active modes.
                        IteratorWrapper keyIterator = AndroidUtils.wrapWith(keys, keys);
                        while (keyIterator.hasNext()) {
                            WheelKey key = (WheelKey) keyIterator.next();
                            int[] order = SwitchMapHolder.$SwitchMap$com$evvelin$xcertplay$ControlAction;
                            // role label while map zoom is active
                            Integer zoomRole;
                            // The switch map turns a key's ordinal into a case number. Only cases
                            // 1 to 3 have a zoom role; every other key gets none.
                            switch (order[key.ordinal()]) {
                                case 1:
                                    zoomRole = R.string.wheel_key_role_mode;
                                    break;
                                case 2:
                                    zoomRole = R.string.wheel_key_role_zoom_in;
                                    break;
                                case 3:
                                    zoomRole = R.string.wheel_key_role_zoom_out;
                                    break;
                                default:
                                    zoomRole = null;
                                    break;
                            }
                            // A zoom role is dropped when zoom is not active, even if the key has
                            // one.
                            if (!zoomActive) {
                                zoomRole = null;
                            }
                            // role label while the joystick mode is active
                            Integer joystickRole;
                            // Cases 1 to 9 are all handled, and 8 and 9 mean no joystick role. Any
                            // other value reaches Unreachable.noWhenBranchMatched(), and the
                            // return after it ends the whole invoke call, not just this key.
                            switch (order[key.ordinal()]) {
                                case 1:
                                    joystickRole = R.string.wheel_key_role_back;
                                    break;
                                case 2:
                                case 4:
                                    joystickRole = R.string.wheel_key_role_previous;
                                    break;
                                case 3:
                                case 5:
                                    joystickRole = R.string.wheel_key_role_next;
                                    break;
                                case 6:
                                    joystickRole = R.string.wheel_key_role_joystick;
                                    break;
                                case 7:
                                    joystickRole = R.string.wheel_key_role_select;
                                    break;
                                case 8:
                                case 9:
                                    joystickRole = null;
                                    break;
                                default:
                                    Unreachable.noWhenBranchMatched();
                                    return null;
                            }
                            if (!showJoystickOptions) {
                                joystickRole = null;
                            }
                            // Nulls are dropped, so a key with no role in either mode gets no row.
                            // Example: case 2 with both modes on yields the zoom-in and previous
                            // roles, joined with " · " in that order.
                            ArrayList roles = Collections2.filterNotNull(new Integer[]{zoomRole, joystickRole});
                            if (!roles.isEmpty()) {
                                String joined = Collections2.joinToString(roles, " · ", null, null, new SettingsToggleHandler2(settings, false, 16), 30);
                                settings.addWheelKeyRow(wheelContent, key, joined);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 8:
                String text = (String) p;
                text.getClass();
                ((com.evvelin.xcertplay.fisker.CarPlaySettings) this.target).getClass();
                // The parsed value is clamped into 10 to 300, except -1, which is returned
                // unchanged. Example: 5 becomes 10 and 500 becomes 300. Unparsable text gives
                // null.
                Number parsedDelay = com.evvelin.xcertplay.fisker.CarPlaySettings.parseDelaySeconds(text, false);
                Integer clampedDelay;
                if (parsedDelay != null) {
                    int delayValue = parsedDelay.intValue();
                    // -1 is passed through without clamping
                    clampedDelay = delayValue != -1 ? MathUtils.clamp(delayValue, 10, 300) : -1;
                } else {
                    clampedDelay = null;
                }
                return clampedDelay;
            case 9:
                Context context = (Context) p;
                context.getClass();
                ((com.evvelin.xcertplay.media.MediaLampSync) this.target).getClass();
                // The future is returned at once without waiting, and the task given to the worker
                // receives that same future together with the context.
                CompletableFuture future = new CompletableFuture();
                com.evvelin.xcertplay.media.MediaLampSync.worker.execute(new com.evvelin.xcertplay.hud.ContextRunnable(future, context, 1));
                return future;
            case 10:
                ((SettingsActivity) this.target).applySettingsToggle(((Boolean) p).booleanValue());
                return Unit.INSTANCE;
            case 11:
                String token = (String) p;
                token.getClass();
                // The token is passed on, and whatever lookupStrings returns becomes this call's
                // result.
                return ((SettingsActivity) this.target).lookupStrings(token);
            case 12:
                Context context2 = (Context) p;
                context2.getClass();
                ((com.evvelin.xcertplay.hud.CarRhythmController) this.target).getClass();
                CompletableFuture future2 = new CompletableFuture();
                // The application context is handed to the task instead of the caller's context,
                // so the scheduled work keeps no reference to the passed-in one.
                Context appContext = context2.getApplicationContext();
                com.evvelin.xcertplay.hud.CarRhythmController.scheduler.execute(new com.evvelin.xcertplay.hud.ContextRunnable(future2, appContext, 0));
                return future2;
            case 13:
                String text2 = (String) p;
                text2.getClass();
                ((com.evvelin.xcertplay.fisker.CarPlaySettings) this.target).getClass();
                // empty or non-positive input means 0, unparsable input means null
                Integer delayResult = 0;
                // Whitespace is trimmed first. Empty or whitespace-only text returns 0, text that
                // is not an integer returns null, and a value of 0 or below returns 0.
                String trimmed = StringsKt.trim(text2).toString();
                if (trimmed.length() != 0) {
                    Integer num = StringsKt.toIntOrNull(trimmed);
                    if (num != null) {
                        int seconds = num.intValue();
                        if (seconds > 0) {
                            List delayOptionsSeconds = com.evvelin.xcertplay.fisker.CarPlaySettings.delayOptionsSeconds;
                            // A positive value is clamped between element 1 and the last element
                            // of delayOptionsSeconds, so that list needs at least two entries.
                            // Element 0 is never a clamp bound.
                            delayResult = MathUtils.clamp(seconds, ((Number) delayOptionsSeconds.get(1)).intValue(), ((Number) Collections2.last(delayOptionsSeconds)).intValue());
                        }
                    } else {
                        delayResult = null;
                    }
                }
                return delayResult;
            case 14:
                Uri pickedWallpaper = (Uri) p;
                ((SettingsActivity) this.target).handleWallpaperUri(pickedWallpaper);
                return Unit.INSTANCE;
            case 15:
                Uri chosenWallpaper = (Uri) p;
                ((SettingsActivity) this.target).handleWallpaperUri(chosenWallpaper);
                return Unit.INSTANCE;
            case 16:
                int optionValue = ((Number) p).intValue();
                ((SettingsActivity) this.target).getClass();
                // Kinds 16 and 17 only render the number in decimal; the activity is checked for
                // null but not otherwise used.
                return String.valueOf(optionValue);
            case 17:
                int optionNumber = ((Number) p).intValue();
                ((SettingsActivity) this.target).getClass();
                return String.valueOf(optionNumber);
            case 18:
                String mime = (String) p;
                mime.getClass();
                ((com.evvelin.xcertplay.media.DecoderCatalog) this.target).getClass();
                // The first pass takes the first decoder that isMtkLowLatencyDecoder accepts,
                // given its name and low-latency flag. The loop leaves element null when none
                // matches.
                List decoders = com.evvelin.xcertplay.media.DecoderCatalog.listDecoders(mime);
                com.evvelin.xcertplay.media.DecoderCatalog decoderCatalog = com.evvelin.xcertplay.media.DecoderCatalog.INSTANCE;
                Iterator decoderIterator = decoders.iterator();
                Object element;
                while (true) {
                    if (!decoderIterator.hasNext()) {
                        element = null;
                        break;
                    }
                    element = decoderIterator.next();
                    com.evvelin.xcertplay.media.MtkDecoderCandidate candidate = (com.evvelin.xcertplay.media.MtkDecoderCandidate) element;
                    if (com.evvelin.xcertplay.media.DecoderCatalog.isMtkLowLatencyDecoder(candidate.name, candidate.lowLatency)) {
                        break;
                    }
                }
                com.evvelin.xcertplay.media.MtkDecoderCandidate chosen = (com.evvelin.xcertplay.media.MtkDecoderCandidate) element;
                if (chosen == null) {
                    // fall back to the first decoder, but only if it is an MTK one
                    chosen = (com.evvelin.xcertplay.media.MtkDecoderCandidate) Collections2.firstOrNull(decoders);
                    // Without such a match, the first listed decoder is used only if its name
                    // starts with the prefix tested here, ignoring case. An empty list or another
                    // first name yields null.
                    if (chosen == null || !StringsKt.startsWith(chosen.name, "OMX.MTK.", true)) {
                        chosen = null;
                    }
                }
                return chosen != null ? chosen.name : null;
            case 19:
                ((SettingsActivity) this.target).applySettingsToggle(((Boolean) p).booleanValue());
                return Unit.INSTANCE;
            case 20:
                int delay = ((Number) p).intValue();
                SettingsActivity delaySettings = (SettingsActivity) this.target;
                String delayLabel;
                // Negative delays show the never label, 0 shows the now label, and positive values
                // go through formatDelay.
                if (delay < 0) {
                    delayLabel = delaySettings.getString(R.string.settings_fisker_never);
                    delayLabel.getClass();
                } else if (delay == 0) {
                    delayLabel = delaySettings.getString(R.string.settings_fisker_now);
                    delayLabel.getClass();
                } else {
                    delaySettings.getClass();
                    delayLabel = SettingsActivity.formatDelay(delay);
                }
                return delayLabel;
            case 21:
                Uri homeUri = (Uri) p;
                SettingsActivity homeSettings = (SettingsActivity) this.target;
                // A null Uri does nothing. Otherwise the wallpaper is loaded on a new thread named
                // home-wallpaper, and pendingWallpaperVariant is read at the moment of the call.
                // Kinds 21 and 22 behave the same.
                if (homeUri == null) {
                    homeSettings.getClass();
                } else {
                    Context homeContext = homeSettings.getApplicationContext();
                    DispatchTask2 homeLoader = new DispatchTask2(homeContext, homeUri, homeSettings.pendingWallpaperVariant, homeSettings, 9);
                    new Thread(homeLoader, "home-wallpaper").start();
                }
                return Unit.INSTANCE;
            case 22:
                Uri wallpaperSource = (Uri) p;
                SettingsActivity wallpaperSettings = (SettingsActivity) this.target;
                if (wallpaperSource == null) {
                    wallpaperSettings.getClass();
                } else {
                    Context wallpaperContext = wallpaperSettings.getApplicationContext();
                    DispatchTask2 wallpaperLoader = new DispatchTask2(wallpaperContext, wallpaperSource, wallpaperSettings.pendingWallpaperVariant, wallpaperSettings, 9);
                    new Thread(wallpaperLoader, "home-wallpaper").start();
                }
                return Unit.INSTANCE;
            case 23:
                ConnectionType connectionType = (ConnectionType) p;
                connectionType.getClass();
                HostConnectionConfig config = (HostConnectionConfig) this.target;
                config.getClass();
                // Recorded delays for the connection type are sorted so the median can be read by
                // position.
                List delays2 = Collections2.sorted(config.readDelays(connectionType));
                long timeout;
                if (delays2.isEmpty()) {
                    // With no records, the timeout comes from one of two per-type tables, picked
                    // by the verbose flag. A type missing from that table gets 4000.
                    Long fallback = (Long) (config.verbose ? HostConnectionConfig.fallbackTimeouts : HostConnectionConfig.defaultTimeouts).get(connectionType);
                    timeout = fallback != null ? fallback.longValue() : 4000L;
                } else {
                    // median of the recorded delays
                    int half = delays2.size() / 2;
                    // Odd count takes the middle element and even count averages the two middle
                    // ones, truncating. Example: [100, 200, 400] gives 200, and [100, 200, 400,
                    // 800] gives (200 + 400) / 2 = 300.
                    if (delays2.size() % 2 == 1) {
                        timeout = ((Number) delays2.get(half)).longValue();
                    } else {
                        long midLow = ((Number) delays2.get(half - 1)).longValue();
                        timeout = (((Number) delays2.get(half)).longValue() + midLow) / 2L;
                    }
                }
                return Long.valueOf(timeout);
            case 24:
                String line = (String) p;
                line.getClass();
                ((ValueSink) this.target).accept(line);
                return Unit.INSTANCE;
            case 25:
                String url = (String) p;
                url.getClass();
                ((ProjectionController) this.target).getClass();
                Long requestTimeout = ProjectionController.eventChannelId;
                // With no eventChannelId set, nothing is sent and the branch returns null.
                // Otherwise its value becomes the first argument to sendEvent.
                if (requestTimeout != null) {
                    long timeoutValue = requestTimeout;
                    Pair3[] payload = new Pair3[4];
                    Pair3[] requestFields = new Pair3[3];
                    // Each request gets a fresh id from the shared counter. Its future is
                    // registered in pendingRequests before the event is sent, so an answer that
                    // arrives at once can still find it.
                    long requestId = ProjectionController.requestIds.getAndIncrement();
                    CompletableFuture response = new CompletableFuture();
                    ConcurrentHashMap pending = ProjectionController.pendingRequests;
                    pending.put(requestId, response);
                    Pair3 typeEntry = new Pair3("type", "unhandledURL");
                    Pair3 kindEntry = new Pair3("kind", "request");
                    requestFields[0] = new Pair3("FCUP_Response_URL", url);
                    requestFields[1] = new Pair3("FCUP_Response_IsContentKeyRequest", Boolean.FALSE);
                    requestFields[2] = new Pair3("FCUP_Response_RequestID", Long.valueOf(requestId));
                    payload[0] = typeEntry;
                    payload[1] = kindEntry;
                    // The linked maps keep insertion order, so the payload fields go out as type,
                    // kind, request, item.
                    LinkedHashMap requestMap = Collections2.linkedMapOf(requestFields);
                    payload[2] = new Pair3("request", requestMap);
                    Pair3[] itemFields = new Pair3[1];
                    Object uuid = ProjectionController.playbackUuid;
                    itemFields[0] = new Pair3("uuid", uuid);
                    LinkedHashMap itemMap = Collections2.linkedMapOf(itemFields);
                    payload[3] = new Pair3("item", itemMap);
                    ProjectionController.sendEvent(timeoutValue, Collections2.linkedMapOf(payload));
                    Log.i("DiPlay-Video", "asked the iPhone to load a " + Uri.parse(url).getScheme() + " URL request=" + requestId);
                    // wait up to 10 s for the iPhone's answer
                    Map reply;
                    try {
                        // This blocks the calling thread for up to 10 seconds. A timeout, an
                        // interrupt or an exceptionally completed future all end in a null reply
                        // and a warning log.
                        reply = (Map) response.get(10L, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        Log.w("DiPlay-Video", "no iPhone answer for request=" + requestId);
                        reply = null;
                    } finally {
                        // The pending entry is removed in every outcome, so late answers find no
                        // future and the map does not keep finished requests.
                        ProjectionController.pendingRequests.remove(Long.valueOf(requestId));
                    }
                    if (reply != null) {
                        // Each reply field is read defensively, and a value of the wrong type
                        // becomes null instead of throwing. Only a null reply makes the branch
                        // return null; the reply itself is not checked for success.
                        Object headersValue = reply.get("FCUP_Response_Headers");
                        Map headers = headersValue instanceof Map ? (Map) headersValue : null;
                        Object statusValue = reply.get("FCUP_Response_StatusCode");
                        Number statusNumber = statusValue instanceof Number ? (Number) statusValue : null;
                        Integer status = statusNumber != null ? Integer.valueOf(statusNumber.intValue()) : null;
                        Object dataValue = reply.get("FCUP_Response_Data");
                        byte[] body = dataValue instanceof byte[] ? (byte[]) dataValue : null;
                        Object locationValue;
                        // The redirect target is looked up under Location first, then under
                        // lowercase location. A non-String value gives a null location.
                        if (headers == null || (locationValue = headers.get("Location")) == null) {
                            locationValue = headers != null ? headers.get("location") : null;
                        }
                        String location = locationValue instanceof String ? (String) locationValue : null;
                        return new UrlResponse(status, body, location);
                    }
                }
                return null;
            case 26:
                String formatted = (String) p;
                formatted.getClass();
                DebugLogger logger = (DebugLogger) this.target;
                // The logger lock is taken before the queue lock. The queue lock is held only long
                // enough to read the drop counter.
                synchronized (logger.lock) {
                    DiagnosticQueue queue = logger.queue;
                    long dropped;
                    synchronized (queue.lock) {
                        dropped = queue.droppedCount;
                    }
                    long lastWritten = logger.lastAttempt;
                    // Lines dropped since the last write are reported once, before the new line.
                    // Example: a count of 12 against a lastAttempt of 9 writes "3 lines dropped"
                    // and then sets lastAttempt to 12.
                    if (dropped > lastWritten) {
                        logger.writeLine((dropped - lastWritten) + " lines dropped");
                        logger.lastAttempt = dropped;
                    }
                    logger.writeLine(formatted);
                }
                return Unit.INSTANCE;
            case 27:
                String command = (String) p;
                command.getClass();
                com.evvelin.xcertplay.adb.AdbClient adbClient = (com.evvelin.xcertplay.adb.AdbClient) this.target;
                adbClient.getClass();
                // The client's shell result is returned directly as this call's value.
                return adbClient.shell(5000, command);
            case 28:
                com.evvelin.xcertplay.adb.AdbMessage message = (com.evvelin.xcertplay.adb.AdbMessage) p;
                message.getClass();
                ((com.evvelin.xcertplay.adb.AdbClient) this.target).send(message);
                return Unit.INSTANCE;
            default:
                String msg = (String) p;
                msg.getClass();
                com.evvelin.xcertplay.airplay.AirPlaySession2 session = (com.evvelin.xcertplay.airplay.AirPlaySession2) this.target;
                session.getClass();
                // Any kind outside 0 to 28 lands here: the string is submitted to the session with
                // the flag true.
                session.submit(msg, true);
                return Unit.INSTANCE;
        }
    }

    /**
     * Same dispatch and result as invoke, for callers that call run.
     */
    public final Object run(Object p) {
        return invoke(p);
    }
}
