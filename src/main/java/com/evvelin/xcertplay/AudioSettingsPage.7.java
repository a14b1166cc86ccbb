/*
 * Builds the advanced vehicle-data section of the settings screen and handles the switches for
 * audio, call and phone-routing preferences. Every method works through the one SettingsActivity
 * held in activity, takes a single Object argument and returns UnitValue.INSTANCE, so its only
 * effects are side effects. The section builder reads the activity's ADB and probe flags,
 * adbStatus, vehicleProbeOutcome and lostSavedFields, and appends text rows and buttons to a
 * LinearLayout in order, taking one branch for default mode and another for legacy vehicle-data
 * mode. The switch handlers cast their argument to Boolean and write it to a named
 * SharedPreferences file. They then rebuild the page, reapply audio settings or refresh telecom
 * state.
 */
package com.evvelin.xcertplay;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.hud.BatteryReading;
import com.evvelin.xcertplay.hud.BydField;
import com.evvelin.xcertplay.hud.BydReadAddress;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.FieldProbeResult;
import com.evvelin.xcertplay.hud.FirmwareSource;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.HudStatus;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.hud.VehicleProbeOutcome;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.TaskDispatcher;
import com.evvelin.xcertplay.telecom.TelecomCallback;
import com.evvelin.xcertplay.telecom.TelecomState;
import com.evvelin.xcertplay.telecom.TelecomTask;
import com.evvelin.xcertplay.transport.GearPosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import unnamed.ArrayHelpers;
import unnamed.IterableHelpers;
import unnamed.SafeAreaHelperHolder;
import unnamed.StdlibHelpers;
import unnamed.UnaryFunction;
import unnamed.UnitValue;
import com.evvelin.xcertplay.Unreachable;

/**
 * Groups one-argument callbacks for the settings page; none keeps state of its own beyond the
 * activity reference, so all shared state lives on SettingsActivity.
 */
public final class AudioSettingsPage implements UnaryFunction {

    /**
     * Owning activity; the methods read its status flags and call back into it for strings, views,
     * button layout, page rebuilds and audio application.
     */
    public final SettingsActivity activity;

    /**
     * Appends the advanced vehicle-data toggle and, only while advancedVehicleDataShown is true,
     * the mode selector, status line, readings and action buttons. The argument must be a
     * LinearLayout; views appear on screen in the order the code adds them.
     */
    private final Object buildVehicleDataSection(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        // Calling getClass on a null container throws NullPointerException, so a missing layout
        // fails here before any view is added.
        linearLayout.getClass();
        SettingsActivity settingsActivity = this.activity;
        String string = settingsActivity.getString(settingsActivity.advancedVehicleDataShown ? R.string.hide_advanced_vehicle_data : R.string.advanced_vehicle_data);
        string.getClass();
        // The toggle button is always added first; its label flips between show and hide to match
        // the current flag, and its handler is built with code 12.
        linearLayout.addView(settingsActivity.createButton(string, false, new ActivityActionHandler(12, settingsActivity)), settingsActivity.buttonParams(0, 56));
        // When collapsed the section is only the toggle button.
        if (!settingsActivity.advancedVehicleDataShown) {
            return UnitValue.INSTANCE;
        }
        // Selects which of the two branches below renders the section, and also sets the selected
        // index of the mode row.
        boolean legacyMode = HudOverlayChecker.isLegacyVehicleDataMode(settingsActivity);
        String string2 = settingsActivity.getString(R.string.advanced_vehicle_data_description);
        string2.getClass();
        TextView description = SettingsActivity.createText(settingsActivity, string2, 14, settingsActivity.colors.textPrimary, 24);
        description.setPadding(0, settingsActivity.dp(12), 0, 0);
        // The selected index is 1 for legacy and 0 for default. The row can be changed only when
        // no operation is running and the vehicle-data mode is not locked.
        SettingsActivity.addChoiceRow(settingsActivity, linearLayout, AndroidUtils.addViewAndGetString(linearLayout, description, settingsActivity, R.string.vehicle_data_mode),
                StdlibHelpers.listOf(new String[]{settingsActivity.getString(R.string.vehicle_data_mode_default),
                settingsActivity.getString(R.string.vehicle_data_mode_legacy)}), legacyMode ? 1 : 0, false, !settingsActivity.operationRunning && !settingsActivity.isVehicleDataModeLocked(), null, null, null,
                null, new DisplaySettingsHandler(settingsActivity, false, 9), 1984);
        // Default-mode branch: status comes from ADB state alone, and readings come from
        // vehicleReading instead of saved capabilities.
        if (!legacyMode) {
            String status;
            // The first true flag wins. Pending authorization beats checking, checking beats
            // probing, and probing beats failure; only with all clear does the stored adbStatus
            // decide. For example, adbChecking and vehicleProbing both true shows the checking
            // text.
            if (settingsActivity.adbAuthorizationPending) {
                status = settingsActivity.getString(R.string.adb_checking_may_ask);
            } else if (settingsActivity.adbChecking) {
                // While a check runs, adbPromptExpected switches to the text that warns a prompt
                // may appear.
                status = settingsActivity.getString(!settingsActivity.adbPromptExpected ? R.string.adb_checking : R.string.adb_checking_may_ask);
            } else if (settingsActivity.vehicleProbing) {
                status = settingsActivity.getString(R.string.probing_vehicle_data);
            } else if (settingsActivity.adbCheckFailed) {
                status = settingsActivity.getString(R.string.adb_check_failed);
            } else {
                HudStatus adbStatus = settingsActivity.adbStatus;
                if (adbStatus == null) {
                    status = settingsActivity.getString(R.string.adb_not_checked);
                } else {
                    status = settingsActivity.describeAdbStatus(adbStatus);
                }
            }
            status.getClass();
            // Healthy requires no failed check, no probe error, and an adbStatus of null or READY.
            // A status that was never checked counts as healthy, so it is drawn in the primary
            // colour and not the warning colour.
            boolean healthy = false;
            if (!settingsActivity.adbCheckFailed) {
                VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
                if ((outcome != null ? outcome.error : null) == null) {
                    HudStatus adbStatus = settingsActivity.adbStatus;
                    healthy = adbStatus == null || adbStatus == HudStatus.READY;
                }
            }
            ThemeColors colors = settingsActivity.colors;
            TextView statusView = SettingsActivity.createText(settingsActivity, status, 14, healthy ? colors.textPrimary : colors.textWarning, 24);
            statusView.setPadding(0, settingsActivity.dp(12), 0, 0);
            linearLayout.addView(statusView);
            // While any of these is true, the readings and the check button are left out, so the
            // user is not offered a second check mid-run.
            boolean busy = settingsActivity.adbAuthorizationPending || settingsActivity.adbChecking || settingsActivity.vehicleProbing;
            // Readings are shown only for READY; any other status skips straight to the probe
            // error and details.
            if (!busy && settingsActivity.adbStatus == HudStatus.READY) {
                BatteryReading reading = settingsActivity.vehicleReading;
                if (reading != null) {
                    Number level = reading.level;
                    // batteryText stays null unless both level and range exist, and addReadingLine
                    // then gets the unreadable resource instead.
                    String batteryText = null;
                    if (level != null) {
                        double doubleValue = level.doubleValue();
                        Number range = reading.range;
                        if (range != null) {
                            Object[] args = new Object[2];
                            int intValue = range.intValue();
                            // Level is rounded while range is cut by intValue. For example, level
                            // 78.6 and range 312.9 format as 79 and 312.
                            args[0] = StdlibHelpers.roundToInt(doubleValue);
                            args[1] = intValue;
                            batteryText = settingsActivity.getString(R.string.adb_battery_reading, args);
                        }
                    }
                    // The last argument says whether the overlay uses battery data, so
                    // addReadingLine can weigh an unreadable value by whether it matters.
                    SettingsActivity.addReadingLine(settingsActivity, linearLayout, batteryText, R.string.adb_battery_unreadable, HudOverlayChecker.usesBattery(settingsActivity));
                    Number speed = reading.speed;
                    SettingsActivity.addReadingLine(settingsActivity, linearLayout,
                            speed != null
                            ? settingsActivity.getString(R.string.adb_vehicle_speed_reading,
                            Integer.valueOf(StdlibHelpers.roundToInt(speed.doubleValue()))) : null,
                            R.string.adb_vehicle_speed_unreadable, HudOverlayChecker.usesSpeed(settingsActivity));
                    GearPosition gear = reading.gear;
                    // The gear line counts as relevant when the overlay uses either speed or gear.
                    SettingsActivity.addReadingLine(settingsActivity, linearLayout,
                            gear != null ? settingsActivity.getString(R.string.adb_vehicle_gear_reading, String.valueOf(gear.symbol))
                            : null, R.string.adb_vehicle_gear_unreadable,
                            HudOverlayChecker.usesSpeed(settingsActivity) || HudOverlayChecker.usesGear(settingsActivity));
                }
            }
            // In default mode the probe error is shown even while busy, unlike the legacy branch,
            // which hides it until idle.
            VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
            if (outcome != null) {
                String error = outcome.error;
                if (error != null) {
                    String failedText = settingsActivity.getString(R.string.vehicle_probe_failed, error);
                    failedText.getClass();
                    TextView failedView = SettingsActivity.createText(settingsActivity, failedText, 14, settingsActivity.colors.textWarning, 24);
                    failedView.setPadding(0, settingsActivity.dp(10), 0, 0);
                    linearLayout.addView(failedView);
                }
            }
            // Default mode passes no capabilities to the probe details.
            settingsActivity.addProbeDetails(linearLayout, null);
            // The check button is hidden while busy and greyed while another operation runs, with
            // handler code 28.
            if (!busy) {
                String checkLabel = settingsActivity.getString(R.string.check_adb_access);
                checkLabel.getClass();
                View checkButton = settingsActivity.createButton(checkLabel, false, new SettingsActionTask(settingsActivity, false, 28));
                checkButton.setEnabled(!settingsActivity.operationRunning);
                linearLayout.addView(checkButton, settingsActivity.buttonParams(10, 56));
            }
        } else {
            // Capabilities come from the saved store first, then from the last probe outcome, and
            // stay null when neither exists.
            BydVehicleCapabilities capabilities = VehicleFieldProbe.shared.loadSavedCapabilities(settingsActivity);
            if (capabilities == null) {
                VehicleProbeOutcome savedOutcome = settingsActivity.vehicleProbeOutcome;
                if (savedOutcome != null) {
                    capabilities = savedOutcome.capabilities;
                } else {
                    capabilities = null;
                }
            }
            String status;
            // Same priority as the default branch, except that autoProbing also counts as probing.
            // When nothing has been checked but saved capabilities exist, the text says the saved
            // data is being used automatically.
            if (settingsActivity.adbAuthorizationPending) {
                status = settingsActivity.getString(R.string.adb_checking_may_ask);
            } else if (settingsActivity.adbChecking) {
                status = settingsActivity.getString(!settingsActivity.adbPromptExpected ? R.string.adb_checking : R.string.adb_checking_may_ask);
            } else if (!settingsActivity.vehicleProbing && !settingsActivity.autoProbing) {
                if (settingsActivity.adbCheckFailed) {
                    status = settingsActivity.getString(R.string.adb_check_failed);
                } else {
                    HudStatus adbStatus = settingsActivity.adbStatus;
                    if (adbStatus == null && capabilities != null) {
                        status = settingsActivity.getString(R.string.vehicle_probe_saved_automatic);
                    } else if (adbStatus == null) {
                        status = settingsActivity.getString(R.string.adb_not_checked);
                    } else {
                        status = settingsActivity.describeAdbStatus(adbStatus);
                    }
                }
            } else {
                status = settingsActivity.getString(R.string.probing_vehicle_data);
            }
            status.getClass();
            boolean healthy = false;
            // Legacy health also needs known capabilities and no lost saved fields, on top of the
            // default-mode conditions.
            if (capabilities != null && !settingsActivity.adbCheckFailed) {
                VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
                if ((outcome != null ? outcome.error : null) == null && settingsActivity.lostSavedFields.isEmpty()) {
                    HudStatus adbStatus = settingsActivity.adbStatus;
                    healthy = adbStatus == null || adbStatus == HudStatus.READY;
                }
            }
            ThemeColors colors = settingsActivity.colors;
            TextView statusView = SettingsActivity.createText(settingsActivity, status, 14, healthy ? colors.textPrimary : colors.textWarning, 24);
            statusView.setPadding(0, settingsActivity.dp(12), 0, 0);
            linearLayout.addView(statusView);
            // Capability rows are drawn only when capabilities are known; otherwise only the
            // status line and the idle controls follow.
            if (capabilities != null) {
                LinkedHashMap fieldMap = capabilities.fields;
                boolean catalogReady = capabilities.catalogReady;
                // Counts the probed fields whose read address comes from the firmware source.
                Iterable values = (Iterable) fieldMap.values();
                // Number of fields read from firmware addresses
                int firmwareCount;
                // An empty collection gives 0 without iterating.
                if (values instanceof Collection && ((Collection) values).isEmpty()) {
                    firmwareCount = 0;
                } else {
                    firmwareCount = 0;
                    for (FieldProbeResult result : (Iterable<FieldProbeResult>) values) {
                        BydReadAddress readAddress = result.address;
                        // A field with a null address counts as non-firmware. The ++firmwareCount
                        // < 0 test trips only if the count wraps past Integer.MAX_VALUE.
                        if ((readAddress != null ? readAddress.source : null) == FirmwareSource.FIRMWARE && ++firmwareCount < 0) {
                            StdlibHelpers.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // catalogReady picks the ready or the fallback wording, and both are formatted
                // with the firmware count. The fallback is drawn in the warning colour.
                String firmwareAddressCount = settingsActivity.getString(catalogReady ? R.string.vehicle_probe_catalog_ready
                        : R.string.vehicle_probe_catalog_fallback, Integer.valueOf(firmwareCount));
                firmwareAddressCount.getClass();
                ThemeColors catalogColors = settingsActivity.colors;
                TextView catalogView = SettingsActivity.createText(settingsActivity, firmwareAddressCount, 14, catalogReady ? catalogColors.textPrimary : catalogColors.textWarning, 24);
                catalogView.setPadding(0, settingsActivity.dp(14), 0, 0);
                linearLayout.addView(catalogView);
                // Speed, gear and charging rows share one pattern. A live value wins, then a
                // cached-supported label, then unreadable. Colour follows the supported flag and
                // not whether a value exists, so a supported field with no value still uses the
                // primary colour.
                FieldProbeResult speedResult = capabilities.get(BydField.SPEED);
                boolean speedSupported = speedResult.supported;
                Double speedValue = speedResult.value;
                String speedText;
                if (speedValue != null) {
                    speedText = settingsActivity.getString(R.string.adb_vehicle_speed_reading,
                            Integer.valueOf(StdlibHelpers.roundToInt(speedValue.doubleValue())));
                } else if (speedSupported) {
                    speedText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                            settingsActivity.getString(R.string.vehicle_field_speed));
                } else {
                    speedText = settingsActivity.getString(R.string.adb_vehicle_speed_unreadable);
                }
                speedText.getClass();
                ThemeColors speedColors = settingsActivity.colors;
                linearLayout.addView(SettingsActivity.createText(settingsActivity, speedText, 14, speedSupported ? speedColors.textPrimary : speedColors.textWarning, 24));
                FieldProbeResult gearResult = capabilities.get(BydField.GEAR);
                boolean gearSupported = gearResult.supported;
                Double gearValue = gearResult.value;
                String gearText;
                if (gearValue != null) {
                    // The cast truncates the value, then 1 maps to P, 2 to R and 3 to N, and every
                    // other code, including 0, shows D. For example, 2.7 becomes 2 and shows R.
                    int gearCode = (int) gearValue.doubleValue();
                    gearText = settingsActivity.getString(R.string.adb_vehicle_gear_reading,
                            gearCode != 1 ? gearCode != 2 ? gearCode != 3 ? "D" : "N" : "R" : "P");
                } else if (gearSupported) {
                    gearText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                            settingsActivity.getString(R.string.vehicle_field_gear));
                } else {
                    gearText = settingsActivity.getString(R.string.adb_vehicle_gear_unreadable);
                }
                gearText.getClass();
                ThemeColors gearColors = settingsActivity.colors;
                linearLayout.addView(SettingsActivity.createText(settingsActivity, gearText, 14, gearSupported ? gearColors.textPrimary : gearColors.textWarning, 24));
                // Without battery support a single unreadable line is drawn in the warning colour.
                if (capabilities.hasBattery()) {
                    Double soc = capabilities.get(BydField.SOC).value;
                    Double range = capabilities.get(BydField.RANGE).value;
                    Double remainingKwh = capabilities.get(BydField.REMAINING_KWH).value;
                    String batteryText;
                    // SOC and range must both exist to show numbers, and remaining energy only
                    // picks the longer format. For example, SOC 64.4 and range 301.2 show as 64
                    // and 301, while remainingKwh is passed unrounded.
                    if (soc != null && range != null) {
                        batteryText = remainingKwh != null
                                ? settingsActivity.getString(R.string.vehicle_probe_battery_reading,
                                Integer.valueOf(StdlibHelpers.roundToInt(soc.doubleValue())),
                                Integer.valueOf(StdlibHelpers.roundToInt(range.doubleValue())), remainingKwh)
                                : settingsActivity.getString(R.string.vehicle_probe_battery_without_energy,
                                Integer.valueOf(StdlibHelpers.roundToInt(soc.doubleValue())),
                                Integer.valueOf(StdlibHelpers.roundToInt(range.doubleValue())));
                    } else {
                        batteryText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                                settingsActivity.getString(R.string.vehicle_field_battery));
                    }
                    batteryText.getClass();
                    // Warning colour marks a reading that has SOC but no remaining energy. The
                    // cached-supported text, where SOC is null, stays in the primary colour.
                    linearLayout.addView(SettingsActivity.createText(settingsActivity, batteryText, 14, remainingKwh == null && soc != null ? settingsActivity.colors.textWarning : settingsActivity.colors.textPrimary, 24));
                } else {
                    String batteryText = settingsActivity.getString(R.string.adb_battery_unreadable);
                    batteryText.getClass();
                    linearLayout.addView(SettingsActivity.createText(settingsActivity, batteryText, 14, settingsActivity.colors.textWarning, 24));
                }
                FieldProbeResult stateResult = capabilities.get(BydField.BMS_STATE);
                boolean stateSupported = stateResult.supported;
                Double stateValue = stateResult.value;
                String chargingText;
                if (stateValue != null) {
                    // The BMS state is truncated to an int and shown as a bare number.
                    chargingText = settingsActivity.getString(R.string.vehicle_probe_charging_state,
                            Integer.valueOf((int) stateValue.doubleValue()));
                } else if (stateSupported) {
                    chargingText = settingsActivity.getString(R.string.vehicle_probe_cached_supported,
                            settingsActivity.getString(R.string.vehicle_field_charging));
                } else {
                    chargingText = settingsActivity.getString(R.string.vehicle_probe_charging_unreadable);
                }
                chargingText.getClass();
                ThemeColors chargingColors = settingsActivity.colors;
                linearLayout.addView(SettingsActivity.createText(settingsActivity, chargingText, 14, stateSupported ? chargingColors.textPrimary : chargingColors.textWarning, 24));
                // Probe details get the capabilities after all the field rows, so they render
                // below them.
                settingsActivity.addProbeDetails(linearLayout, capabilities);
            }
            // The error line, lost-field notice and probe button appear only when no
            // authorization, check or probe of either kind is running.
            if (!settingsActivity.adbAuthorizationPending && !settingsActivity.adbChecking && !settingsActivity.vehicleProbing && !settingsActivity.autoProbing) {
                VehicleProbeOutcome outcome = settingsActivity.vehicleProbeOutcome;
                if (outcome != null) {
                    String error = outcome.error;
                    if (error != null) {
                        String failedText = settingsActivity.getString(R.string.vehicle_probe_failed, error);
                        failedText.getClass();
                        TextView failedView = SettingsActivity.createText(settingsActivity, failedText, 14, settingsActivity.colors.textWarning, 24);
                        failedView.setPadding(0, settingsActivity.dp(10), 0, 0);
                        linearLayout.addView(failedView);
                    }
                }
                // Fields that were saved before but could not be read again
                if (!((Collection) settingsActivity.lostSavedFields).isEmpty()) {
                    Iterable iterable = (Iterable) settingsActivity.lostSavedFields;
                    ArrayList list = new ArrayList<>(StdlibHelpers.collectionSizeOrDefault(iterable));
                    for (BydField field : (Iterable<BydField>) iterable) {
                        int labelRes;
                        // SOC, RANGE and REMAINING_KWH share the battery label. For example,
                        // losing SOC, RANGE and GEAR yields battery, battery, gear, which toSet
                        // cuts to two labels that are then sorted and joined.
                        switch (field) {
                            case SPEED:
                                labelRes = R.string.vehicle_field_speed;
                                break;
                            case GEAR:
                                labelRes = R.string.vehicle_field_gear;
                                break;
                            case SOC:
                            case RANGE:
                            case REMAINING_KWH:
                                labelRes = R.string.vehicle_field_battery;
                                break;
                            case BMS_STATE:
                                labelRes = R.string.vehicle_field_charging;
                                break;
                            default:
                                // Any other enum value goes to Unreachable.fail, and the method
                                // returns null after it.
                                Unreachable.fail();
                                return null;
                        }
                        list.add(settingsActivity.getString(labelRes));
                    }
                    String lostText = settingsActivity.getString(R.string.vehicle_probe_lost_saved_fields,
                            IterableHelpers.joinToString(IterableHelpers.sorted(IterableHelpers.toSet(list)), null, null, null, null, 63));
                    lostText.getClass();
                    TextView lostView = SettingsActivity.createText(settingsActivity, lostText, 14, settingsActivity.colors.textWarning, 24);
                    lostView.setPadding(0, settingsActivity.dp(10), 0, 0);
                    // The notice text is added first, then a button to replace saved data anyway,
                    // with handler code 17.
                    linearLayout.addView(settingsActivity.createButton(AndroidUtils.addViewAndGetString(linearLayout, lostView, settingsActivity, R.string.replace_saved_vehicle_data_anyway),
                            false, new SettingsActionTask(settingsActivity, false, 17)), settingsActivity.buttonParams(10, 56));
                }
                // Unlike healthy, this blocks only NOT_APPROVED, ADB_OFF and PAIRING_ONLY. Any
                // other status, including ones that are neither null nor READY, still hides the
                // probe button.
                boolean probeHealthy = false;
                if (capabilities != null && !settingsActivity.adbCheckFailed) {
                    VehicleProbeOutcome lastOutcome = settingsActivity.vehicleProbeOutcome;
                    probeHealthy = (lastOutcome != null ? lastOutcome.error : null) == null && ((Collection) settingsActivity.lostSavedFields).isEmpty()
                            && !IterableHelpers.contains((Iterable) ArrayHelpers.asList(new HudStatus[]{HudStatus.NOT_APPROVED,
                            HudStatus.ADB_OFF, HudStatus.PAIRING_ONLY}),
                            settingsActivity.adbStatus);
                }
                // NOT_APPROVED asks for authorization, missing capabilities offers ADB plus a data
                // probe, and otherwise the button probes again. It is greyed while an operation or
                // ADB check runs.
                if (!probeHealthy) {
                    String probeLabel = settingsActivity.getString(settingsActivity.adbStatus == HudStatus.NOT_APPROVED
                            ? R.string.request_adb_authorization
                            : capabilities == null ? R.string.probe_adb_and_vehicle_data : R.string.probe_vehicle_data_again);
                    probeLabel.getClass();
                    View probeButton = settingsActivity.createButton(probeLabel, false, new SettingsActionTask(settingsActivity, false, 18));
                    probeButton.setEnabled(!settingsActivity.operationRunning && !settingsActivity.adbChecking);
                    linearLayout.addView(probeButton, settingsActivity.buttonParams(10, 56));
                }
            }
        }
        // Added in both modes whenever overlay access is missing, but only for the expanded
        // section, since the collapsed case returned earlier.
        if (!HudOverlayChecker.hasOverlayAccess(settingsActivity)) {
            settingsActivity.addOverlayAccessRow(linearLayout);
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Saves call_voice_filter in xcertplay_airplay and then rebuilds the page, so rows that depend
     * on it redraw. A non-Boolean argument fails at the cast.
     */
    private final Object onCallVoiceFilterChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        AndroidUtils.saveBoolean(settingsActivity, "xcertplay_airplay", 0, "call_voice_filter", booleanValue);
        settingsActivity.rebuildPage(null);
        return UnitValue.INSTANCE;
    }

    /**
     * Saves the route flag in diplay_byd_outputs before refreshing TelecomState, so the refresh
     * runs after the new value is written.
     */
    private final Object onPhoneAudioRouteChanged(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List list = HudOverlayChecker.outputs;
        AndroidUtils.saveBoolean(settingsActivity, "diplay_byd_outputs", 0, "phone_audio_route_experimental", booleanValue);
        TelecomState.INSTANCE.refresh(settingsActivity);
        TelecomCallback telecomCallback = TelecomState.callback;
        // With no registered callback nothing is queued; otherwise a TelecomTask runs on the
        // telecom executor, wrapped in TaskDispatcher code 12.
        if (telecomCallback != null) {
            ((ScheduledExecutorService) TelecomState.executor.getValue()).execute(new TaskDispatcher(12, new TelecomTask(telecomCallback, 0)));
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same save, refresh and queue as the plain route flag, then applies the route through the
     * activity when the Fisker CAN reader is available.
     */
    private final Object onPhoneAudioRouteAppsChanged(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        List list = HudOverlayChecker.outputs;
        AndroidUtils.saveBoolean(settingsActivity, "diplay_byd_outputs", 0, "phone_audio_route_apps_experimental", booleanValue);
        TelecomState.INSTANCE.refresh(settingsActivity);
        TelecomCallback telecomCallback = TelecomState.callback;
        if (telecomCallback != null) {
            ((ScheduledExecutorService) TelecomState.executor.getValue()).execute(new TaskDispatcher(12, new TelecomTask(telecomCallback, 0)));
        }
        if (FiskerCanReader.INSTANCE.isAvailable()) {
            settingsActivity.applyPhoneAudioRoute();
        } else if (booleanValue) {
            WheelKeyService wheelKeyService = WheelKeyService.instance;
            // The named background thread with DispatchRunnable code 20 starts only when the wheel
            // key service is not already running, so repeated toggles do not stack threads.
            if (!UiHelper.isWheelKeyServiceRunning()) {
                new Thread(new DispatchRunnable(20, settingsActivity), "diplay-phone-audio-enable").start();
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Saves advanced_audio_channel_mapping in xcertplay_airplay and rebuilds the page so the
     * dependent mapping rows redraw.
     */
    private final Object onAdvancedAudioChannelMappingChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        AndroidUtils.saveBoolean(settingsActivity, "xcertplay_airplay", 0, "advanced_audio_channel_mapping", booleanValue);
        settingsActivity.rebuildPage(null);
        return UnitValue.INSTANCE;
    }

    /**
     * Written with apply(), which updates the in-memory preferences at once, then the activity
     * reapplies audio settings; the page is not rebuilt.
     */
    private final Object onMainBufferedAudioChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("main_buffered_audio", booleanValue).apply();
        settingsActivity.applyAudioSettings();
        return UnitValue.INSTANCE;
    }

    /**
     * Same pattern for speech_without_8_16_khz: write with apply(), then reapply audio settings
     * without a rebuild.
     */
    private final Object onSpeechWithout8016KhzChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("speech_without_8_16_khz", booleanValue).apply();
        settingsActivity.applyAudioSettings();
        return UnitValue.INSTANCE;
    }

    /**
     * Saves call_at_call_rate in xcertplay_airplay, then rebuilds the page.
     */
    private final Object onCallAtCallRateChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        AndroidUtils.saveBoolean(settingsActivity, "xcertplay_airplay", 0, "call_at_call_rate", booleanValue);
        settingsActivity.rebuildPage(null);
        return UnitValue.INSTANCE;
    }

    /**
     * Same write-then-reapply pattern for car_bluetooth_audio, with no page rebuild.
     */
    private final Object onCarBluetoothAudioChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        SafeAreaHelperHolder helperHolder = SettingsHelper.helperHolder;
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("car_bluetooth_audio", booleanValue).apply();
        settingsActivity.applyAudioSettings();
        return UnitValue.INSTANCE;
    }

    /**
     * Writes video_in_carplay to the fisker_settings file, not xcertplay_airplay, then rebuilds
     * the page.
     */
    private final Object onVideoInCarplayChanged(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        CarPlaySettings companion = CarPlaySettings.instance;
        SettingsActivity settingsActivity = this.activity;
        SharedPreferences.Editor edit = settingsActivity.getSharedPreferences("fisker_settings", 0).edit();
        edit.getClass();
        edit.putBoolean("video_in_carplay", booleanValue);
        edit.apply();
        settingsActivity.rebuildPage(null);
        return UnitValue.INSTANCE;
    }
}
