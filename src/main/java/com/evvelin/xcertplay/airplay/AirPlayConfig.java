/*
 * Holds an immutable set of settings: identity strings, a main and an optional cluster screen
 * layout, a network port, audio and video switches, theme and appearance values, and vehicle-state
 * options. The long constructor stores each argument as given, and the shorter one supplies a
 * fixed source version, port 7000 and sample rate 48000 before delegating to it. copy derives a
 * new instance from an existing one and replaces only the identity, port and appearance values
 * that a bit mask selects. shouldShowVehicleState combines the vehicle-state flags with global car
 * availability, and equals, hashCode and toString cover all 32 fields in declaration order.
 */
package com.evvelin.xcertplay.airplay;

import java.util.List;

import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleMessages;
import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

/**
 * Every field is public and final, so an instance never changes after construction and any other
 * value set needs a new instance from a constructor or copy. Adding a field means editing both
 * constructors, copy, hashCode, toString and equals, because each one lists the fields explicitly.
 */
public final class AirPlayConfig {

    /**
     * Must be non-null whenever hashCode may run, because hashCode calls deviceName.hashCode()
     * with no null check.
     */
    public final String deviceName;

    /**
     * One of five values that copy can replace; bit 2 of its flags keeps the source value.
     */
    public final String deviceId;

    /**
     * Replaceable in copy; bit 4 of its flags keeps the source value.
     */
    public final String btMac;

    /**
     * The shorter constructor sets this to a fixed version string, and copy always carries it over
     * unchanged.
     */
    public final String sourceVersion;

    /**
     * Required: hashCode calls main.hashCode() with no null check.
     */
    public final ScreenConfig main;

    public final ScreenConfig cluster;

    public final boolean rightHandDrive;

    /**
     * 7000 when built through the shorter constructor; copy replaces it unless bit 128 of flags is
     * set.
     */
    public final int port;

    /**
     * 48000 when built through the shorter constructor; copy never changes it.
     */
    public final int entertainmentSampleRate;

    public final boolean hevc;

    public final boolean disableAudioOutput;

    public final boolean microphone;

    public final boolean microphoneOpus;

    public final boolean voiceInputOnIphone;

    public final String manufacturer;

    public final String model;

    public final String oemLabel;

    /**
     * A raw list stored by reference; copy hands the same list to the new instance, so both share
     * it, and equals and hashCode treat the whole list as one value.
     */
    public final List icons;

    public final boolean videoInCar;

    public final boolean mainBufferedAudio;

    public final boolean speechWithout8And16Khz;

    public final boolean callAtCallRate;

    public final boolean mutualAuthentication;

    public final ThemeAsset ultraTheme;

    /**
     * Boxed, so null is a third state besides true and false; copy replaces it unless bit 16777216
     * (1 << 24) of flags is set.
     */
    public final Boolean appearanceNight;

    /**
     * Replaced by copy unless bit 33554432 (1 << 25) of flags is set.
     */
    public final int appearanceSetting;

    /**
     * Any one of this flag, vehicleData or carControlsDemo makes shouldShowVehicleState return
     * true, unless vehicleStateOff is set.
     */
    public final boolean vehicleStateClimateDemo;

    public final boolean vehicleData;

    public final boolean carControlsDemo;

    public final boolean vehicleStateDisplayPanels;

    public final boolean vehicleStateVirtualCluster;

    /**
     * Overrides every other vehicle-state input: when true, shouldShowVehicleState returns false.
     */
    public final boolean vehicleStateOff;

    /**
     * Assigns each argument unchanged, with no validation or defensive copying.
     */
    public AirPlayConfig(String deviceName, String deviceId, String btMac, String sourceVersion, ScreenConfig main, ScreenConfig cluster, boolean rightHandDrive, int port, int entertainmentSampleRate, boolean hevc, boolean disableAudioOutput, boolean microphone, boolean microphoneOpus, boolean voiceInputOnIphone, String manufacturer, String model, String oemLabel, List icons, boolean videoInCar, boolean mainBufferedAudio, boolean speechWithout8And16Khz, boolean callAtCallRate, boolean mutualAuthentication, ThemeAsset ultraTheme, Boolean appearanceNight, int appearanceSetting, boolean vehicleStateClimateDemo, boolean vehicleData, boolean carControlsDemo, boolean vehicleStateDisplayPanels, boolean vehicleStateVirtualCluster, boolean vehicleStateOff) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.btMac = btMac;
        this.sourceVersion = sourceVersion;
        this.main = main;
        this.cluster = cluster;
        this.rightHandDrive = rightHandDrive;
        this.port = port;
        this.entertainmentSampleRate = entertainmentSampleRate;
        this.hevc = hevc;
        this.disableAudioOutput = disableAudioOutput;
        this.microphone = microphone;
        this.microphoneOpus = microphoneOpus;
        this.voiceInputOnIphone = voiceInputOnIphone;
        this.manufacturer = manufacturer;
        this.model = model;
        this.oemLabel = oemLabel;
        this.icons = icons;
        this.videoInCar = videoInCar;
        this.mainBufferedAudio = mainBufferedAudio;
        this.speechWithout8And16Khz = speechWithout8And16Khz;
        this.callAtCallRate = callAtCallRate;
        this.mutualAuthentication = mutualAuthentication;
        this.ultraTheme = ultraTheme;
        this.appearanceNight = appearanceNight;
        this.appearanceSetting = appearanceSetting;
        this.vehicleStateClimateDemo = vehicleStateClimateDemo;
        this.vehicleData = vehicleData;
        this.carControlsDemo = carControlsDemo;
        this.vehicleStateDisplayPanels = vehicleStateDisplayPanels;
        this.vehicleStateVirtualCluster = vehicleStateVirtualCluster;
        this.vehicleStateOff = vehicleStateOff;
    }

    /**
     * Takes no sourceVersion, port or entertainmentSampleRate. It supplies a fixed version string,
     * port 7000 and sample rate 48000 and passes every other argument through in the same order.
     */
    public AirPlayConfig(String deviceName, String deviceId, String btMac, ScreenConfig main, ScreenConfig cluster, boolean rightHandDrive, boolean hevc, boolean disableAudioOutput, boolean microphone, boolean microphoneOpus, boolean voiceInputOnIphone, String manufacturer, String model, String oemLabel, List icons, boolean videoInCar, boolean mainBufferedAudio, boolean speechWithout8And16Khz, boolean callAtCallRate, boolean mutualAuthentication, ThemeAsset ultraTheme, Boolean appearanceNight, int appearanceSetting, boolean vehicleStateClimateDemo, boolean vehicleData, boolean carControlsDemo, boolean vehicleStateDisplayPanels, boolean vehicleStateVirtualCluster, boolean vehicleStateOff) {
        this(deviceName, deviceId, btMac, "950.7.1", main, cluster, rightHandDrive, 7000, 48000, hevc, disableAudioOutput, microphone, microphoneOpus, voiceInputOnIphone, manufacturer, model, oemLabel, icons, videoInCar, mainBufferedAudio, speechWithout8And16Khz, callAtCallRate, mutualAuthentication, ultraTheme, appearanceNight, appearanceSetting, vehicleStateClimateDemo, vehicleData, carControlsDemo, vehicleStateDisplayPanels, vehicleStateVirtualCluster, vehicleStateOff);
    }

    /**
     * Builds a new instance from source and takes most fields unchanged. For five fields a set bit
     * in flags keeps the source value and a clear bit takes the matching argument: 2 for deviceId,
     * 4 for btMac, 128 for port, 16777216 for appearanceNight and 33554432 for appearanceSetting.
     * Other bits have no effect. Example: flags 6 with newPort 7100 keeps deviceId and btMac, sets
     * port to 7100, and takes newAppearanceNight and newAppearanceSetting because bits 24 and 25
     * are clear.
     */
    public static AirPlayConfig copy(AirPlayConfig source, String newDeviceId, String newBtMac, int newPort, Boolean newAppearanceNight, int newAppearanceSetting, int flags) {
        String deviceName = source.deviceName;
        String deviceId = (flags & 2) != 0 ? source.deviceId : newDeviceId;
        String btMac = (flags & 4) != 0 ? source.btMac : newBtMac;
        String sourceVersion = source.sourceVersion;
        ScreenConfig main = source.main;
        ScreenConfig cluster = source.cluster;
        boolean rightHandDrive = source.rightHandDrive;
        int port = (flags & 128) != 0 ? source.port : newPort;
        int entertainmentSampleRate = source.entertainmentSampleRate;
        boolean hevc = source.hevc;
        boolean disableAudioOutput = source.disableAudioOutput;
        boolean microphone = source.microphone;
        boolean microphoneOpus = source.microphoneOpus;
        boolean voiceInputOnIphone = source.voiceInputOnIphone;
        String manufacturer = source.manufacturer;
        String model = source.model;
        String oemLabel = source.oemLabel;
        // The same list reference is reused, so changes made through either instance show in both.
        List icons = source.icons;
        boolean videoInCar = source.videoInCar;
        boolean mainBufferedAudio = source.mainBufferedAudio;
        boolean speechWithout8And16Khz = source.speechWithout8And16Khz;
        boolean callAtCallRate = source.callAtCallRate;
        boolean mutualAuthentication = source.mutualAuthentication;
        ThemeAsset ultraTheme = source.ultraTheme;
        Boolean appearanceNight = (flags & 16777216) != 0 ? source.appearanceNight : newAppearanceNight;
        int appearanceSetting = (flags & 33554432) != 0 ? source.appearanceSetting : newAppearanceSetting;
        boolean vehicleStateClimateDemo = source.vehicleStateClimateDemo;
        boolean vehicleData = source.vehicleData;
        boolean carControlsDemo = source.carControlsDemo;
        boolean vehicleStateDisplayPanels = source.vehicleStateDisplayPanels;
        boolean vehicleStateVirtualCluster = source.vehicleStateVirtualCluster;
        boolean vehicleStateOff = source.vehicleStateOff;
        return new AirPlayConfig(deviceName, deviceId, btMac, sourceVersion, main, cluster, rightHandDrive, port, entertainmentSampleRate, hevc, disableAudioOutput, microphone, microphoneOpus, voiceInputOnIphone, manufacturer, model, oemLabel, icons, videoInCar, mainBufferedAudio, speechWithout8And16Khz, callAtCallRate, mutualAuthentication, ultraTheme, appearanceNight, appearanceSetting, vehicleStateClimateDemo, vehicleData, carControlsDemo, vehicleStateDisplayPanels, vehicleStateVirtualCluster, vehicleStateOff);
    }

    /**
     * Returns false whenever vehicleStateOff is set. Otherwise it returns true if any of
     * vehicleStateClimateDemo, vehicleData or carControlsDemo is set. With all three clear it
     * returns true only when CarPlayConfig.carAvailable is true or VehicleMessages.isPlayground()
     * returns true. Example: all three clear, no car and no playground gives false.
     */
    public final boolean shouldShowVehicleState() {
        if (!this.vehicleStateOff) {
            if (!this.vehicleStateClimateDemo && !this.vehicleData && !this.carControlsDemo) {
                List list = CarPlayConfig.allSections;
                // Both global checks are read on every call, so the result can change between
                // calls even though this instance never changes.
                if (!CarPlayConfig.carAvailable && !VehicleMessages.isPlayground()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Folds every field in declaration order with multiplier 31, so two instances that equals
     * accepts produce the same value; a field added to equals must be added here too. cluster,
     * ultraTheme and appearanceNight are null-checked and contribute 0 when null.
     */
    public int hashCode() {
        int result = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(this.deviceName.hashCode() * 31, 31, this.deviceId), 31, this.btMac), 31, this.sourceVersion);
        result = (this.main.hashCode() + result) * 31;
        ScreenConfig cluster = this.cluster;
        result = xs1.d((result + (cluster == null ? 0 : cluster.hashCode())) * 31, 31, this.rightHandDrive);
        result = LogFormat.hashStep(this.port, result, 31);
        result = xs1.d(xs1.d(xs1.d(xs1.d(xs1.d(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(xs1.d(xs1.d(xs1.d(xs1.d(xs1.d(LogFormat.hashStep(this.entertainmentSampleRate, result, 31), 31, this.hevc), 31, this.disableAudioOutput), 31, this.microphone), 31, this.microphoneOpus), 31, this.voiceInputOnIphone), 31, this.manufacturer), 31, this.model), 31, this.oemLabel), 31, this.icons), 31, this.videoInCar), 31, this.mainBufferedAudio), 31, this.speechWithout8And16Khz), 31, this.callAtCallRate), 31, this.mutualAuthentication);
        ThemeAsset ultraTheme = this.ultraTheme;
        result = (result + (ultraTheme == null ? 0 : ultraTheme.hashCode())) * 31;
        Boolean appearanceNight = this.appearanceNight;
        result = (result + (appearanceNight != null ? appearanceNight.hashCode() : 0)) * 31;
        result = xs1.d(xs1.d(xs1.d(xs1.d(xs1.d(LogFormat.hashStep(this.appearanceSetting, result, 31), 31, this.vehicleStateClimateDemo), 31, this.vehicleData), 31, this.carControlsDemo), 31, this.vehicleStateDisplayPanels), 31, this.vehicleStateVirtualCluster);
        // The last field is added with no trailing multiply, which ends the 31-based chain.
        return Boolean.hashCode(this.vehicleStateOff) + result;
    }

    /**
     * Renders AirPlayConfig(name=value, ...) for all 32 fields in declaration order. Several steps
     * pass the next field labels to helper calls as string literals, so renaming a field means
     * editing those literals as well.
     */
    public String toString() {
        String deviceName = this.deviceName;
        String deviceId = this.deviceId;
        String btMac = this.btMac;
        String sourceVersion = this.sourceVersion;
        ScreenConfig main = this.main;
        ScreenConfig cluster = this.cluster;
        boolean rightHandDrive = this.rightHandDrive;
        int port = this.port;
        int entertainmentSampleRate = this.entertainmentSampleRate;
        boolean hevc = this.hevc;
        boolean disableAudioOutput = this.disableAudioOutput;
        boolean microphone = this.microphone;
        boolean microphoneOpus = this.microphoneOpus;
        boolean voiceInputOnIphone = this.voiceInputOnIphone;
        String manufacturer = this.manufacturer;
        String model = this.model;
        String oemLabel = this.oemLabel;
        List icons = this.icons;
        boolean videoInCar = this.videoInCar;
        boolean mainBufferedAudio = this.mainBufferedAudio;
        boolean speechWithout8And16Khz = this.speechWithout8And16Khz;
        boolean callAtCallRate = this.callAtCallRate;
        boolean mutualAuthentication = this.mutualAuthentication;
        ThemeAsset ultraTheme = this.ultraTheme;
        Boolean appearanceNight = this.appearanceNight;
        int appearanceSetting = this.appearanceSetting;
        boolean vehicleStateClimateDemo = this.vehicleStateClimateDemo;
        boolean vehicleData = this.vehicleData;
        boolean carControlsDemo = this.carControlsDemo;
        boolean vehicleStateDisplayPanels = this.vehicleStateDisplayPanels;
        boolean vehicleStateVirtualCluster = this.vehicleStateVirtualCluster;
        boolean vehicleStateOff = this.vehicleStateOff;
        // Values appended directly use StringBuilder's own formatting, so a null cluster,
        // ultraTheme or appearanceNight prints as null.
        StringBuilder builder = new StringBuilder("AirPlayConfig(deviceName=");
        builder.append(deviceName);
        builder.append(", deviceId=");
        builder.append(deviceId);
        builder.append(", btMac=");
        xs1.A(builder, btMac, ", sourceVersion=", sourceVersion, ", main=");
        builder.append(main);
        builder.append(", cluster=");
        builder.append(cluster);
        builder.append(", rightHandDrive=");
        builder.append(rightHandDrive);
        builder.append(", port=");
        builder.append(port);
        builder.append(", entertainmentSampleRate=");
        builder.append(entertainmentSampleRate);
        builder.append(", hevc=");
        builder.append(hevc);
        builder.append(", disableAudioOutput=");
        xs1.B(builder, disableAudioOutput, ", microphone=", microphone, ", microphoneOpus=");
        xs1.B(builder, microphoneOpus, ", voiceInputOnIphone=", voiceInputOnIphone, ", manufacturer=");
        xs1.A(builder, manufacturer, ", model=", model, ", oemLabel=");
        builder.append(oemLabel);
        builder.append(", icons=");
        builder.append(icons);
        builder.append(", videoInCar=");
        xs1.B(builder, videoInCar, ", mainBufferedAudio=", mainBufferedAudio, ", speechWithout8And16Khz=");
        xs1.B(builder, speechWithout8And16Khz, ", callAtCallRate=", callAtCallRate, ", mutualAuthentication=");
        builder.append(mutualAuthentication);
        builder.append(", ultraTheme=");
        builder.append(ultraTheme);
        builder.append(", appearanceNight=");
        builder.append(appearanceNight);
        builder.append(", appearanceSetting=");
        builder.append(appearanceSetting);
        builder.append(", vehicleStateClimateDemo=");
        xs1.B(builder, vehicleStateClimateDemo, ", vehicleData=", vehicleData, ", carControlsDemo=");
        xs1.B(builder, carControlsDemo, ", vehicleStateDisplayPanels=", vehicleStateDisplayPanels, ", vehicleStateVirtualCluster=");
        builder.append(vehicleStateVirtualCluster);
        builder.append(", vehicleStateOff=");
        builder.append(vehicleStateOff);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Identity returns true at once. Otherwise other must be an AirPlayConfig and every field must
     * match, checked in declaration order and stopping at the first difference. Primitives compare
     * with !=, while reference fields and the boxed appearanceNight go through a helper call.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AirPlayConfig)) {
                return false;
            } else {
                AirPlayConfig that = (AirPlayConfig) other;
                if (!q31.i(this.deviceName, that.deviceName)) {
                    return false;
                } else if (!q31.i(this.deviceId, that.deviceId)) {
                    return false;
                } else if (!q31.i(this.btMac, that.btMac)) {
                    return false;
                } else if (!q31.i(this.sourceVersion, that.sourceVersion)) {
                    return false;
                } else if (!q31.i(this.main, that.main)) {
                    return false;
                } else if (!q31.i(this.cluster, that.cluster)) {
                    return false;
                } else if (this.rightHandDrive != that.rightHandDrive) {
                    return false;
                } else if (this.port != that.port) {
                    return false;
                } else if (this.entertainmentSampleRate != that.entertainmentSampleRate) {
                    return false;
                } else if (this.hevc != that.hevc) {
                    return false;
                } else if (this.disableAudioOutput != that.disableAudioOutput) {
                    return false;
                } else if (this.microphone != that.microphone) {
                    return false;
                } else if (this.microphoneOpus != that.microphoneOpus) {
                    return false;
                } else if (this.voiceInputOnIphone != that.voiceInputOnIphone) {
                    return false;
                } else if (!q31.i(this.manufacturer, that.manufacturer)) {
                    return false;
                } else if (!q31.i(this.model, that.model)) {
                    return false;
                } else if (!q31.i(this.oemLabel, that.oemLabel)) {
                    return false;
                } else if (!q31.i(this.icons, that.icons)) {
                    return false;
                } else if (this.videoInCar != that.videoInCar) {
                    return false;
                } else if (this.mainBufferedAudio != that.mainBufferedAudio) {
                    return false;
                } else if (this.speechWithout8And16Khz != that.speechWithout8And16Khz) {
                    return false;
                } else if (this.callAtCallRate != that.callAtCallRate) {
                    return false;
                } else if (this.mutualAuthentication != that.mutualAuthentication) {
                    return false;
                } else if (!q31.i(this.ultraTheme, that.ultraTheme)) {
                    return false;
                } else if (!q31.i(this.appearanceNight, that.appearanceNight)) {
                    return false;
                } else if (this.appearanceSetting != that.appearanceSetting) {
                    return false;
                } else if (this.vehicleStateClimateDemo != that.vehicleStateClimateDemo) {
                    return false;
                } else if (this.vehicleData != that.vehicleData) {
                    return false;
                } else if (this.carControlsDemo != that.carControlsDemo) {
                    return false;
                } else if (this.vehicleStateDisplayPanels != that.vehicleStateDisplayPanels) {
                    return false;
                } else if (this.vehicleStateVirtualCluster != that.vehicleStateVirtualCluster) {
                    return false;
                } else if (this.vehicleStateOff != that.vehicleStateOff) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }
}
