/*
 * Formats received iAP2 CarPlay messages as one-line log summaries and builds the outgoing frames
 * for wired CarPlay setup. describeWiredStatus and describeTransportIdentifier decode a payload or
 * frame. Any RuntimeException raised while decoding becomes a "decode failed" string instead of
 * propagating, so a caller can log any frame. buildMessage maps a TransportConfig onto
 * CarPlayMessages.buildCarPlayInfo, and buildCatalogMessages returns five fixed catalog frames.
 * awaitWiredControl runs one ControlStep, turns a zero result into a TimedOut error, and uses
 * rethrow to pass every failure on unchanged.
 */
package com.evvelin.xcertplay.transport;

import java.util.List;

import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.StringsKt;

import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.hud.SwitchFunction;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.iap2.message.CarPlayAvailability;
import com.evvelin.xcertplay.iap2.message.CarPlayMessages;
import com.evvelin.xcertplay.iap2.message.ClusterAsset;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;

public abstract class Iap2Messages {
    // Summarizes a 4300 CarPlay availability payload for logging.
    public static String describeWiredStatus(byte[] current) throws Iap2ProtocolException {
        try {
            CarPlayAvailability availability = CarPlayMessages.parse(current);
            // A missing wired section leaves both wiredAvailable and usbTransport null.
            // wiredAvailable then prints as "null", while usbTransport is replaced by "none" just
            // below.
            Boolean wiredAvailable = availability.wired != null
                    ? availability.wired.available
                    : null;
            String usbTransport = availability.wired != null
                    ? availability.wired.identifier
                    : null;
            if (usbTransport == null) {
                usbTransport = "none";
            }
            // A missing section or a null flag falls back to the string "unknown", so this Object
            // holds either a Boolean or a String. For example, with no wireless section the
            // summary contains " wireless=unknown".
            Object wirelessAvailable = availability.wireless != null
                    && availability.wireless.available != null
                    ? availability.wireless.available
                    : "unknown";
            Object themeAssets = availability.themeAssets != null
                    && availability.themeAssets.available != null
                    ? availability.themeAssets.available
                    : "unknown";
            return "iap2 4300 wiredAvailable=" + wiredAvailable
                    + " usbTransport=" + usbTransport
                    + " wireless=" + wirelessAvailable
                    + " themeAssets=" + themeAssets;
        } catch (RuntimeException err) {
            // The decoding error becomes part of the returned text, so a malformed payload never
            // aborts the logging caller.
            return LogFormat.concat("iap2 4300 decode failed: ", err.getMessage());
        }
    }

    public static Iap2Frame buildMessage(TransportConfig config) {
        List messages = config.messages;
        int protocolVersion = config.protocolVersion;
        String portableIdentifier = config.modelIdentifier;
        String manufacturer = config.manufacturer;
        String bluetoothIdentifier = config.serialNumber;
        // Disabled wireless passes null here, never Boolean.FALSE.
        Boolean wirelessAvailable = config.wirelessEnabled
                ? Boolean.TRUE
                : null;
        // Both theme values come from config.themeAsset, so they are null together. ClusterAsset
        // receives version first and assetId second.
        String themeManufacturerId = config.themeAsset != null
                ? config.themeAsset.projectName
                : null;
        ClusterAsset themeAssetVersion = config.themeAsset != null
                ? new ClusterAsset(
                        config.themeAsset.version,
                        config.themeAsset.assetId)
                : null;
        // All arguments are positional and several share the String type, so reordering them would
        // still compile. The null argument and the trailing 48 are fixed for every config.
        return CarPlayMessages.buildCarPlayInfo(
                protocolVersion,
                portableIdentifier,
                manufacturer,
                messages,
                null,
                bluetoothIdentifier,
                themeManufacturerId,
                themeAssetVersion,
                wirelessAvailable,
                48
        );
    }

    // Runs one wired control step; a zero result means the step timed out.
    public static long awaitWiredControl(ControlStep ctx) {
        try {
            long result = ctx.step();
            // Zero is the only timeout signal; any other value, including a negative one, is
            // returned as is.
            if (result == 0) {
                throw new IphoneUsbException.TimedOut("Timed out during wired iAP2 control bring-up", null);
            }
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
        // The cast to T is unchecked and erased, so at run time err itself is thrown. The
        // RuntimeException return type only lets callers write "throw rethrow(...)" so the
        // compiler sees the method end.
        throw (T) err;
    }

    // Builds the fixed set of catalog messages.
    public static List<Iap2Frame> buildCatalogMessages() {
        // Frames are stored by index, so the list order is always deviceCapabilities,
        // sessionStart, mediaConfig, carPlayStatus, displayConfig.
        Iap2Frame[] frames = new Iap2Frame[5];
        Endpoint endpoint4000 = Catalogs.deviceCapabilities;
        // getClass forces a NullPointerException here if the catalog endpoint is null, before any
        // builder is made; the same check precedes each later endpoint.
        endpoint4000.getClass();
        BodyBuilder deviceCaps = new BodyBuilder(endpoint4000, null, endpoint4000.fields, true);
        deviceCaps.putFunction(0, new SwitchFunction(1));
        deviceCaps.putFunction(1, new SwitchFunction(2));
        frames[0] = deviceCaps.build();
        Endpoint endpoint4022 = Catalogs.sessionStart;
        endpoint4022.getClass();
        BodyBuilder sessionStart = new BodyBuilder(endpoint4022, null, endpoint4022.fields, true);
        sessionStart.putByte(0, 42);
        sessionStart.putFlag(1);
        sessionStart.putFlag(2);
        frames[1] = sessionStart.build();
        Endpoint endpoint4024 = Catalogs.mediaConfig;
        endpoint4024.getClass();
        BodyBuilder mediaConfig = new BodyBuilder(endpoint4024, null, endpoint4024.fields, true);
        mediaConfig.putFlag(4);
        mediaConfig.putFlag(5);
        mediaConfig.putFlag(6);
        frames[2] = mediaConfig.build();
        Endpoint endpoint4020 = Catalogs.carPlayStatus;
        endpoint4020.getClass();
        BodyBuilder carPlayStatus = new BodyBuilder(endpoint4020, null, endpoint4020.fields, true);
        carPlayStatus.putFlag(0);
        carPlayStatus.putFlag(4);
        carPlayStatus.putFlag(5);
        frames[3] = carPlayStatus.build();
        Endpoint endpoint4021 = Catalogs.displayConfig;
        endpoint4021.getClass();
        BodyBuilder displayConfig = new BodyBuilder(endpoint4021, null, endpoint4021.fields, true);
        displayConfig.putFlag(0);
        displayConfig.putFlag(1);
        displayConfig.putFlag(2);
        displayConfig.putFlag(3);
        displayConfig.putFlag(4);
        displayConfig.putFlag(11);
        frames[4] = displayConfig.build();
        // A new list and new frames are built on every call.
        return Collections2.listOf(frames);
    }

    public static String describeTransportIdentifier(Iap2Frame frame) throws Iap2ProtocolException {
        int messageId = frame.messageId;
        try {
            // This id is tested before the catalog id check, so it is summarized through
            // CarPlayCompat instead of being rejected.
            if (messageId == 19981) {
                return "iap2 rx=0x4e0d wireless-carplay-update available="
                        + CarPlayCompat.isWirelessCarPlayAvailable(frame);
            }
            // A wrong id throws IllegalArgumentException, which the catch below turns into text.
            // For example, id 0x1234 yields "iap2 rx=0x1234 decode failed:
            // IllegalArgumentException", so a mismatch never reaches the caller as an exception.
            if (messageId != Catalogs.deviceTransportIdentifier.id) {
                StringsKt.checkRadix(16);
                String hexId = Integer.toString(messageId, 16);
                String message = "Expected DeviceTransportIdentifierNotification, got 0x" + hexId;
                throw new IllegalArgumentException(message.toString());
            }
            ParameterReader reader = new ParameterReader(
                    CarPlayCompat.parseParameters(frame.getPayload()));
            // A null from either getString prints as "none" in the summary.
            String bluetoothAddress = reader.getString(0);
            String usbIdentifier = reader.getString(1);
            return "iap2 rx=0x4e0e device-transport-identifier"
                    + " bluetooth=" + (bluetoothAddress != null ? bluetoothAddress : "none")
                    + " usb=" + (usbIdentifier != null ? usbIdentifier : "none");
        } catch (RuntimeException err) {
            // Unlike describeWiredStatus, this reports the exception's class simple name rather
            // than its message.
            StringsKt.checkRadix(16);
            return LogFormat.concat(
                    "iap2 rx=0x",
                    Integer.toString(messageId, 16),
                    " decode failed: ",
                    err.getClass().getSimpleName()
            );
        }
    }
}
