/*
 * Passes a setting change or callback to CarPlayHostActivity, with the case chosen by the mode
 * fixed at construction. Most modes store the argument in an activity field, may write a line
 * through appendLog, refresh dependent UI such as updatePreviewText, and return Unit.INSTANCE.
 * Modes 2, 16 and 28 instead return a computed value: a stored phone id for a serial, a night mode
 * answer, and a label string. Each mode casts the argument to the type it expects, and any mode
 * number not listed falls to the corner radius case.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.WifiChannel;
import com.evvelin.xcertplay.hud.HudState;
import com.evvelin.xcertplay.orchestration.ChipTransport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.Collections2;
import unnamed.DispatchRunnable2;
import unnamed.MathUtils;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.Unit;
import unnamed.UnaryFunction;

public final class SettingsChangeHandler implements UnaryFunction {
    public final int mode;
    public final CarPlayHostActivity activity;

    public SettingsChangeHandler(int n, CarPlayHostActivity carPlayHostActivity) {
        this.mode = n;
        this.activity = carPlayHostActivity;
    }

    @Override // unnamed.UnaryFunction
    public Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                Task task = (Task) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                CarPlayHostActivity carPlayHostActivity = this.activity;
                // The task is not run here. It is wrapped in DisconnectTask with index 0 and
                // posted, so the work happens on the UI thread whichever thread calls invoke.
                carPlayHostActivity.runOnUiThread(new DisconnectTask(carPlayHostActivity, task, 0));
                return Unit.INSTANCE;
            }
            case 1: {
                MediaSnapshot mediaSnapshot = (MediaSnapshot) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                // The snapshot is never read; its arrival only triggers a refresh of the preview
                // text.
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            }

            case 2: {
                // Mode 2 maps a device serial to a stored phone id and returns the id upper-cased,
                // or null when no stored phone matches. In this first pass str is compared with
                // dashes removed and lower-cased, like the stored values.
                String str = (String) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                // First look for a USB serial that matches directly.
                SharedPreferences prefs = this.activity.getSharedPreferences("diplay", 0);
                Map<String, ?> allValues = prefs.getAll();
                for (Map.Entry entry : allValues.entrySet()) {
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (StringsKt.startsWith(key, "phone_usb_", false)) {
                        if (value instanceof String) {
                            // Stored USB values lose their dashes and are trimmed before
                            // lower-casing, while str only loses its dashes. So a stored "
                            // AB-cd-12 " matches str "ab-CD-12", and a key phone_usb_x9 then
                            // returns "X9".
                            String f = StringsKt.trim(StringsKt.replace((String) value, "-", "")).toString();
                            String lowerCase = f.toLowerCase(Locale.ROOT);
                            if (lowerCase.equals(StringsKt.replace(str, "-", "").toLowerCase(Locale.ROOT))) {
                                String substring = StringsKt.removePrefix(key, "phone_usb_");
                                String upperCase = substring.toUpperCase(Locale.ROOT);
                                // A match here returns at once, so the id lists below are searched
                                // only when no USB value matches. Non-String values are skipped.
                                return upperCase;
                            }
                        }
                    }
                }
                // Otherwise search the comma separated id lists.
                String f = StringsKt.replace(str, "-", "");
                Locale locale = Locale.ROOT;
                String lowerCaseIn = AndroidUtils.toLowerCaseIn(locale, f, locale);
                SharedPreferences prefs2 = this.activity.getSharedPreferences("diplay", 0);
                Map<String, ?> allValues2 = prefs2.getAll();
                ArrayList ids = new ArrayList();
                // Every phone_ids_ key whose comma separated list holds the serial is collected.
                // Items lose their dashes and are lower-cased but not trimmed, so an item with a
                // leading space never equals the same id without it.
                for (Map.Entry entry2 : allValues2.entrySet()) {
                    String key2 = (String) entry2.getKey();
                    Object value2 = entry2.getValue();
                    if (StringsKt.startsWith(key2, "phone_ids_", false) && value2 instanceof String) {
                        List serials = StringsKt.split((CharSequence) value2, new char[]{','}, 0, 6);
                        boolean matched = false;
                        Iterator serialIterator = serials.iterator();
                        while (serialIterator.hasNext()) {
                            String lowerCase2 = StringsKt.replace((String) serialIterator.next(), "-", "").toLowerCase(Locale.ROOT);
                            if (lowerCase2.equals(lowerCaseIn)) {
                                matched = true;
                                break;
                            }
                        }
                        if (matched) {
                            ids.add(StringsKt.removePrefix(key2, "phone_ids_"));
                        }
                    }
                }

                // When several keys match, the one returned is the first in the order getAll
                // iterated, which this code does not fix. With no match, the result is null.
                String first = (String) Collections2.firstOrNull(ids);
                if (first != null) {
                    return AndroidUtils.toUpperCaseIn(Locale.ROOT, first, Locale.ROOT);
                }
                return null;
            }
            case 3: {
                WifiChannel wifiChannel = (WifiChannel) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                // A null channel is logged as "none". The UI update is then posted as
                // CarPlayHostRunnable index 14 instead of running inline.
                this.activity.appendLog("Hotspot radio in use: " + String.valueOf(wifiChannel == null ? "none" : wifiChannel));
                CarPlayHostActivity carPlayHostActivity2 = this.activity;
                carPlayHostActivity2.runOnUiThread(new CarPlayHostRunnable(14, carPlayHostActivity2));
                return Unit.INSTANCE;
            }
            case 4:
                this.activity.displayDpi = (Integer) obj;
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            case 5: {
                boolean channels = (Boolean) obj;
                // Acts only on a real change, so passing the current value again logs nothing. The
                // log says the change takes effect when settings close.
                if (this.activity.hevcEnabled != channels) {
                    this.activity.hevcEnabled = channels;
                    CarPlayHostActivity carPlayHostActivity3 = this.activity;
                    StringBuilder target = new StringBuilder("HEVC (H.265) ");
                    carPlayHostActivity3.appendLog(target.append(channels ? "enabled" : "disabled").append("; applies when settings close").toString());
                    this.activity.updatePreviewText();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                boolean channels = (Boolean) obj;
                // Uses the same change-only pattern as mode 5, here for the HEVC software decoder
                // flag.
                if (this.activity.hevcSoftwareDecoder != channels) {
                    this.activity.hevcSoftwareDecoder = channels;
                    CarPlayHostActivity carPlayHostActivity4 = this.activity;
                    StringBuilder target = new StringBuilder("HEVC software decoder ");
                    carPlayHostActivity4.appendLog(target.append(channels ? "enabled" : "disabled").append("; applies when settings close").toString());
                    this.activity.updatePreviewText();
                }
                return Unit.INSTANCE;
            }

            case 7: {
                boolean channels = (Boolean) obj;
                if (this.activity.wirelessMode != channels) {
                    this.activity.wirelessMode = channels;
                    ConnectionStatusPanel connectionStatusPanel = this.activity.overlayController;
                    if (connectionStatusPanel != null) {
                        // The overlay's hotspot mode is the inverse of wireless mode. With no
                        // overlay, this step is skipped while the remaining steps still run.
                        connectionStatusPanel.setHotspotMode(!channels);
                    }
                    // Hotspot status is replaced by a new HotspotStatus whose text is the stopped
                    // string in wireless mode and the off string otherwise. Its other four fields
                    // are null.
                    this.activity.hotspotInfo = new HotspotStatus(Objects.requireNonNull(this.activity.getString(this.activity.wirelessMode ? R.string.hotspot_state_stopped : R.string.hotspot_state_off)), null, null, null, null);
                    this.activity.updateHotspotLabel();
                    CarPlayHostActivity carPlayHostActivity5 = this.activity;
                    StringBuilder target = new StringBuilder("Wireless CarPlay ");
                    carPlayHostActivity5.appendLog(target.append(this.activity.wirelessMode ? "enabled" : "disabled").append("; applies when settings close").toString());
                    // applyWirelessSetting runs last, after the field, overlay, label and log are
                    // updated.
                    this.activity.applyWirelessSetting();
                }
                return Unit.INSTANCE;
            }

            case 8: {
                boolean channels = ((Boolean) obj).booleanValue();
                // Unlike modes 5 to 7, the flag is stored and logged on every call, changed or
                // not, and the preview is not refreshed.
                this.activity.autoStartOnBoot = channels;
                CarPlayHostActivity carPlayHostActivity6 = this.activity;
                String objectify = "Boot auto-start ".concat(channels ? "enabled" : "disabled");
                carPlayHostActivity6.appendLog(objectify);
                return Unit.INSTANCE;
            }
            case 9: {
                boolean channels = ((Boolean) obj).booleanValue();
                // Logs and refreshes on every call, even when the value is unchanged.
                this.activity.advancedAudioMapping2 = channels;
                CarPlayHostActivity carPlayHostActivity7 = this.activity;
                StringBuilder target = new StringBuilder("Advanced audio channel mapping ");
                carPlayHostActivity7.appendLog(target.append(channels ? "enabled" : "disabled").append("; applies when settings close").toString());
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            }
            case 10:
                // Stored with no log and no refresh.
                this.activity.hideBydCallPopup = (Boolean) obj;
                return Unit.INSTANCE;
            case 11: {
                int level = (Integer) obj;
                this.activity.audioVolumeLevel = level;
                // Rounds the level to the nearest ten, divides by ten, then clamps with bounds 3
                // and 10. For example, level 47 gives (47 + 5) / 10 = 5, level 44 gives 4, and
                // level 0 gives 0 before clamping.
                this.activity.displayScaleTenths = MathUtils.clamp((level + 5) / 10, 3, 10);
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            }
            case 12:
                // frameRate is replaced and the preview redrawn on every call.
                this.activity.frameRate = (Integer) obj;
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            case 13: {
                AirPlaySession session = (AirPlaySession) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.physicalSizeBasis = session;
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            }
            case 14: {
                String str2 = (String) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.appendLog(str2);
                return Unit.INSTANCE;
            }
            case 15: {
                boolean channels = (Boolean) obj;
                // Runs the whole theme refresh on every call, even when the mode has not changed.
                // The host state is pushed only while a car is connected.
                this.activity.cachedFlag = channels;
                if (this.activity.isCarConnected) {
                    HostStateRegistry.setHostState(this.activity, channels);
                }
                this.activity.applyThemeColors();
                this.activity.carPlayConfig.notifyChanged();
                this.activity.applyNightMode();
                CarPlayHostActivity carPlayHostActivity8 = this.activity;
                StringBuilder objectify2 = new StringBuilder("CarPlay switched to ");
                String objectify3 = objectify2.append(channels ? "night" : "day").append(" mode").toString();
                carPlayHostActivity8.appendLog(objectify3);
                this.activity.applyAppearance();
                // The current resource configuration is reapplied after the appearance step, using
                // connectionMode2. The same mode is then passed to the theme diagnostic request.
                Configuration configuration = this.activity.getResources().getConfiguration();
                this.activity.applyConfiguration(configuration, this.activity.connectionMode2);
                this.activity.requestThemeDiagnostic(this.activity.connectionMode2);
                return Unit.INSTANCE;
            }

            case 16: {
                int n = (Integer) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                // Returns the result of ThemeModeResolver.instance.isNightMode for the activity
                // and the int argument.
                return ThemeModeResolver.instance.isNightMode(this.activity, n);
            }

            case 17: {
                HudState hudState = (HudState) obj;
                // The HUD state is wrapped in DispatchRunnable2 with index 9 and posted on
                // mainHandler, so it is applied later on that handler's thread.
                this.activity.mainHandler.post(new DispatchRunnable2(9, this.activity, hudState));
                return Unit.INSTANCE;
            }

            case 18: {
                ChipTransport stage = (ChipTransport) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                // Compared by reference with !=. A different target triggers
                // updateControlVisibility and a log line whose label comes from getModeLabel.
                if (this.activity.connectionMode != stage) {
                    this.activity.connectionMode = stage;
                    this.activity.updateControlVisibility();
                    CarPlayHostActivity carPlayHostActivity9 = this.activity;
                    StringBuilder target = new StringBuilder("MFI target: ");
                    carPlayHostActivity9.appendLog(target.append(carPlayHostActivity9.getModeLabel(stage)).append("; applies when settings close").toString());
                }
                return Unit.INSTANCE;
            }

            case 19: {
                // Modes 19, 21 and 23 only keep references to the given EditText views, in
                // inputField, secondaryInput and tertiaryInput.
                EditText editText = (EditText) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.inputField = editText;
                return Unit.INSTANCE;
            }

            case 20: {
                String path = (String) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.i2cDevicePath = path;
                View titleAnchor = this.activity.titleText;
                if (titleAnchor != null) {
                    // 8 is View.GONE, so the title view leaves the layout once a path is set; a
                    // null titleText is skipped.
                    titleAnchor.setVisibility(8);
                }
                return Unit.INSTANCE;
            }

            case 21: {
                EditText inputField = (EditText) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.secondaryInput = inputField;
                return Unit.INSTANCE;
            }

            case 22: {
                String str7 = (String) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.carPlayRegion = str7;
                return Unit.INSTANCE;
            }

            case 23: {
                EditText editText2 = (EditText) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.tertiaryInput = editText2;
                return Unit.INSTANCE;
            }

            case 24: {
                String str3 = (String) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                this.activity.lastStatus = str3;
                return Unit.INSTANCE;
            }

            case 25: {
                boolean debugLogsEnabled = (Boolean) obj;
                this.activity.debugLogsEnabled = debugLogsEnabled;
                ConnectionStatusPanel connectionStatusPanel2 = this.activity.overlayController;
                if (connectionStatusPanel2 != null) {
                    // Overlay log visibility follows the flag when an overlay exists. The log line
                    // reads the field just assigned, and refreshPlaybackUi runs last.
                    connectionStatusPanel2.setLogVisible(debugLogsEnabled);
                }
                CarPlayHostActivity objectify4 = this.activity;
                objectify4.appendLog("Debug logs ".concat(this.activity.debugLogsEnabled ? "enabled" : "disabled"));
                this.activity.refreshPlaybackUi();
                return Unit.INSTANCE;
            }

            case 26: {
                boolean isBrightness = (Boolean) obj;
                this.activity.autoBrightness = isBrightness;
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            }

            case 27: {
                boolean surface = (Boolean) obj;
                // hasSurface also updates the title text before the preview is redrawn.
                this.activity.hasSurface = surface;
                this.activity.updateTitleText();
                this.activity.updatePreviewText();
                return Unit.INSTANCE;
            }

            case 28: {
                int n2 = (Integer) obj;
                Set instances = CarPlayHostActivity.giveUpStates;
                // -1 picks the Fisker mask text when FiskerCanReader reports available, and the
                // iPhone mask text otherwise. 0 picks the off text. Any other value, for example
                // 12, is formatted into black_corner_overlay_value.
                return n2 != -1 ? n2 != 0 ? this.activity.getString(R.string.black_corner_overlay_value, Integer.valueOf(n2)) : this.activity.getString(R.string.black_corner_overlay_off) : this.activity.getString(FiskerCanReader.INSTANCE.isAvailable() ? R.string.settings_fisker_iphone_mask : R.string.iphone_corner_mask_mode);
            }

            default: {
                int radiusDp = (Integer) obj;
                this.activity.cornerRadiusDp = radiusDp;
                IphoneMaskView iphoneMaskView = this.activity.cardView;
                if (iphoneMaskView != null) {
                    // -1 selects the default radius of 24 dp.
                    iphoneMaskView.setRadiusDp(radiusDp == -1 ? 24 : radiusDp);
                }
                // resetSessionState runs whether or not the mask view exists. The log shows the
                // raw value, so -1 is logged as "-1 dp" even though 24 is applied.
                this.activity.resetSessionState();
                this.activity.appendLog("Local black corner radius preview=" + radiusDp + " dp");
                return Unit.INSTANCE;
            }
        }
    }
}
