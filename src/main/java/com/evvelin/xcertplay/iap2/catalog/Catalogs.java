package com.evvelin.xcertplay.iap2.catalog;

import java.util.Arrays;
import java.util.Collections;

/** The iAP2 control messages the accessory builds, with the parameters each may carry. */
public final class Catalogs {
    private Catalogs() {
    }

    public static final Endpoint AUTHENTICATION_CERTIFICATE = message(0xAA01, "AuthenticationCertificate", "Authentication",
            Direction.ACCESSORY_TO_IPHONE, field(0, "AuthenticationCertificate", WireType.BYTES));
    public static final Endpoint REQUEST_CHALLENGE_RESPONSE = message(0xAA02, "RequestAuthenticationChallengeResponse",
            "Authentication", Direction.IPHONE_TO_ACCESSORY, field(0, "AuthenticationChallenge", WireType.BYTES));
    public static final Endpoint CHALLENGE_RESPONSE = message(0xAA03, "AuthenticationResponse", "Authentication",
            Direction.ACCESSORY_TO_IPHONE, field(0, "AuthenticationResponse", WireType.BYTES));

    public static final Endpoint identification = message(0x1D01, "IdentificationInformation", "Identification",
            Direction.ACCESSORY_TO_IPHONE,
            field(0, "Name", WireType.STRING), field(1, "ModelIdentifier", WireType.STRING),
            field(2, "Manufacturer", WireType.STRING), field(3, "SerialNumber", WireType.STRING),
            field(4, "FirmwareVersion", WireType.STRING), field(5, "HardwareVersion", WireType.STRING),
            field(6, "MessagesSentByAccessory", WireType.U16_LIST), field(7, "MessagesReceivedFromDevice", WireType.U16_LIST),
            field(8, "PowerProvidingCapability", WireType.U8), field(9, "MaximumCurrentDrawnFromDevice", WireType.U16),
            group(10, "SupportedExternalAccessoryProtocol", field(0, "ProtocolIdentifier", WireType.U8),
                    field(1, "ProtocolName", WireType.STRING), field(2, "ProtocolMatchAction", WireType.U8)),
            field(12, "CurrentLanguage", WireType.STRING), field(13, "SupportedLanguage", WireType.STRING_LIST),
            group(16, "USBHostTransportComponent", field(0, "TransportComponentIdentifier", WireType.U16),
                    field(1, "TransportComponentName", WireType.STRING), field(2, "TransportSupportsiAP2Connection", WireType.VOID),
                    field(3, "USBHostTransportCarPlayInterfaceNumber", WireType.U8), field(4, "TransportSupportsCarPlay", WireType.VOID),
                    field(5, "USBHostTransportSupportsUSBHost", WireType.VOID), field(6, "ThemeAssetIdentifier", WireType.STRING)),
            group(17, "BluetoothTransportComponent", field(0, "TransportComponentIdentifier", WireType.U16),
                    field(1, "TransportComponentName", WireType.STRING), field(2, "TransportSupportsiAP2Connection", WireType.VOID),
                    field(3, "BluetoothTransportMediaAccessControlAddress", WireType.BYTES),
                    field(4, "BluetoothName", WireType.STRING), field(5, "TransportSupportsCarPlay", WireType.VOID)),
            group(20, "VehicleInformationComponent", field(0, "ComponentIdentifier", WireType.U16),
                    field(1, "ComponentName", WireType.STRING), field(2, "EngineType", WireType.U8),
                    field(6, "Make", WireType.STRING), field(8, "DisplayName", WireType.STRING),
                    list(11, "EVConnector", WireType.U8),
                    field(13, "EVChargingPower1", WireType.U32), field(14, "EVChargingPower2", WireType.U32),
                    field(15, "EVChargingPower3", WireType.U32), field(16, "EVChargingPower4", WireType.U32),
                    field(17, "EVChargingPower5", WireType.U32), field(18, "EVChargingPower6", WireType.U32),
                    field(19, "EVChargingPower7", WireType.U32), field(20, "EVChargingPower8", WireType.U32),
                    field(21, "EVChargingPower9", WireType.U32)),
            group(21, "VehicleStatusComponent", field(0, "ComponentIdentifier", WireType.U16),
                    field(1, "ComponentName", WireType.STRING), field(3, "Range", WireType.VOID),
                    field(4, "OutsideTemperature", WireType.VOID), field(6, "RangeWarning", WireType.VOID),
                    field(11, "EVRange", WireType.VOID), field(15, "EVRangeWarning", WireType.VOID),
                    field(21, "EVBatteryLevel", WireType.VOID), field(30, "EVMaximumRange", WireType.VOID)),
            group(22, "LocationInformationComponent", field(0, "ComponentIdentifier", WireType.U16),
                    field(1, "ComponentName", WireType.STRING), field(17, "GlobalPositioningSystemFixData", WireType.VOID),
                    field(18, "RecommendedMinimumSpecificGPSTransitData", WireType.VOID),
                    field(20, "VehicleSpeedData", WireType.VOID)),
            group(24, "WirelessCarPlayTransportComponent", field(0, "TransportComponentIdentifier", WireType.U16),
                    field(1, "TransportComponentName", WireType.STRING), field(2, "TransportSupportsiAP2Connection", WireType.VOID),
                    field(3, "WirelessCarPlayTransportType", WireType.U8), field(4, "TransportSupportsCarPlay", WireType.VOID),
                    field(5, "TransportSupportsWiFiHandoff", WireType.VOID), field(6, "ThemeAssetIdentifier", WireType.STRING)),
            group(30, "RouteGuidanceDisplayComponent", field(0, "ComponentIdentifier", WireType.U16),
                    field(1, "ComponentName", WireType.STRING), field(2, "MaxCurrentRoadNameLength", WireType.U16),
                    field(4, "MaxAfterManeuverRoadNameLength", WireType.U16), field(6, "MaxManeuverDescriptionLength", WireType.U8),
                    field(7, "MaxGuidanceManeuverStorageCapacity", WireType.U16), field(8, "MaxLaneGuidanceDescriptionLength", WireType.U8)));

    /** Asks for now-playing updates: the media item and playback attributes to report. */
    public static final Endpoint albumSubscription = message(0x5000, "StartNowPlayingUpdates", "NowPlaying",
            Direction.ACCESSORY_TO_IPHONE,
            group(0, "MediaItemAttributes", flags(1, 4, 6, 12, 26)), group(1, "PlaybackAttributes", flags(0, 1, 7)));
    public static final Endpoint deviceCapabilities = albumSubscription;
    public static final Endpoint sessionStart = message(0x4022, "CarPlaySessionStart", "CarPlay", Direction.ACCESSORY_TO_IPHONE,
            field(0, "ProtocolVersion", WireType.U8), field(1, "SupportsTouch", WireType.VOID), field(2, "SupportsKnob", WireType.VOID));
    public static final Endpoint mediaConfig = message(0x4024, "CarPlayMediaConfiguration", "CarPlay", Direction.ACCESSORY_TO_IPHONE,
            flags(4, 5, 6));
    public static final Endpoint carPlayStatus = message(0x4020, "CarPlayStatus", "CarPlay", Direction.ACCESSORY_TO_IPHONE,
            flags(0, 4, 5));
    public static final Endpoint displayConfig = message(0x4021, "CarPlayDisplayConfiguration", "CarPlay", Direction.ACCESSORY_TO_IPHONE,
            flags(0, 1, 2, 3, 4, 11));

    /** CarPlay StartSession: how the iPhone reaches the accessory's AirPlay receiver. */
    public static final Endpoint endpoint = message(0x4301, "CarPlayStartSession", "CarPlay", Direction.ACCESSORY_TO_IPHONE,
            group(0, "SupportedMethods", list(0, "Method", WireType.STRING)),
            group(1, "WirelessSessionParameters", field(0, "SSID", WireType.STRING), field(1, "Passphrase", WireType.STRING),
                    field(2, "Channel", WireType.U8), list(3, "IPAddress", WireType.STRING), field(4, "SecurityType", WireType.U8)),
            field(2, "AirPlayPort", WireType.U16), field(3, "DeviceName", WireType.STRING), field(4, "PublicKey", WireType.STRING),
            field(5, "SourceVersion", WireType.STRING), field(6, "AssetLabelSetIdentifier", WireType.STRING),
            group(7, "ClusterAsset", field(0, "AssetIdentifier", WireType.STRING), field(1, "AssetVersion", WireType.U32)),
            field(8, "SupportsReportBackgroundApps", WireType.U8));

    /** The car hotspot the iPhone joins for wireless CarPlay. */
    public static final Endpoint wifiConfiguration = message(0x5703, "AccessoryWiFiConfigurationInformation", "WiFiSharing",
            Direction.ACCESSORY_TO_IPHONE, field(1, "WiFiSSID", WireType.STRING), field(2, "WiFiPassphrase", WireType.STRING),
            field(3, "WiFiSecurityType", WireType.U8), field(4, "WiFiChannel", WireType.U8));

    /** NMEA sentences for the iPhone's location, one per parameter. */
    public static final Endpoint locationInformation = message(0xFFFB, "LocationInformation", "Location",
            Direction.ACCESSORY_TO_IPHONE, list(0, "NMEASentence", WireType.STRING));

    public static final Endpoint deviceTransportIdentifier = message(0x4E0E, "DeviceTransportIdentifierNotification",
            "Identification", Direction.IPHONE_TO_ACCESSORY, field(0, "BluetoothTransportIdentifier", WireType.STRING),
            field(1, "USBTransportIdentifier", WireType.STRING));

    private static FieldSpec field(int id, String name, WireType type) {
        return new FieldSpec(id, name, type, false, false, Collections.emptyList(), false);
    }

    private static FieldSpec list(int id, String name, WireType type) {
        return new FieldSpec(id, name, type, false, true, Collections.emptyList(), false);
    }

    private static FieldSpec group(int id, String name, FieldSpec... children) {
        return new FieldSpec(id, name, WireType.GROUP, false, false, Arrays.asList(children), false);
    }

    /** Bare flag parameters, written by id only. */
    private static FieldSpec[] flags(int... ids) {
        FieldSpec[] specs = new FieldSpec[ids.length];
        for (int i = 0; i < ids.length; i++) {
            specs[i] = field(ids[i], "Flag" + ids[i], WireType.VOID);
        }
        return specs;
    }

    private static Endpoint message(int id, String name, String feature, Direction direction, FieldSpec... fields) {
        return new Endpoint(id, name, feature, direction, Confidence.HIGH, Arrays.asList(fields));
    }
}
