/*
 * Converts between CarPlay message payloads and typed values. Parsing decodes a top-level
 * parameter list and opens three nested groups by ID. For each group it reads a u8 availability
 * flag, plus a string identifier for two of them, through ParameterReader, and parseAvailability
 * turns the flag into a Boolean. Building first validates the inputs and logs and returns null on
 * any failure. It then adds parameters to a catalog-driven BodyBuilder in ascending ID order and
 * returns the Iap2Frame from the builder's last call.
 */
package com.evvelin.xcertplay.iap2.message;

import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;
import com.evvelin.xcertplay.iap2.wire.ParameterList;

import java.util.List;

import unnamed.EmptyIterable;
import unnamed.Logger;

/**
 * Builders and parsers for CarPlay message bodies.
 */
public final class CarPlayMessages {

    // --- Nested parameter-group parsers ---------------------------------------------

    /**
     * Parses the wired, wireless and theme-asset availability groups.
     */
    public static CarPlayAvailability parse(byte[] payload) throws Iap2ProtocolException {
        ParameterList root = CarPlayCompat.parseParameters(payload);

        // Top-level parameter 0 is the wired group. A missing group leaves wired null, while a
        // present group with no flag gives a state whose available is null.
        Iap2Parameter wiredParameter = root.findParameter(0);
        byte[] wiredPayload = wiredParameter != null ? wiredParameter.getPayload() : null;
        ParameterReader wiredGroup = wiredPayload != null
                ? new ParameterReader(CarPlayCompat.parseParameters(wiredPayload))
                : null;
        AvailabilityState wired = wiredGroup != null
                ? new AvailabilityState(parseAvailability(wiredGroup.getUint8(0), "wired"), wiredGroup.getString(1))
                : null;

        // Parameter 1 holds the wireless group, decoded the same way as the wired one.
        Iap2Parameter wirelessParameter = root.findParameter(1);
        byte[] wirelessPayload = wirelessParameter != null ? wirelessParameter.getPayload() : null;
        ParameterReader wirelessGroup = wirelessPayload != null
                ? new ParameterReader(CarPlayCompat.parseParameters(wirelessPayload))
                : null;
        AvailabilityState wireless = wirelessGroup != null
                ? new AvailabilityState(parseAvailability(wirelessGroup.getUint8(0), "wireless"),
                        wirelessGroup.getString(1))
                : null;

        // Parameter 2 holds the theme-asset group; only its flag is read.
        Iap2Parameter themeAssetsParameter = root.findParameter(2);
        byte[] themeAssetsPayload = themeAssetsParameter != null ? themeAssetsParameter.getPayload() : null;
        ParameterReader themeAssetsGroup = themeAssetsPayload != null
                ? new ParameterReader(CarPlayCompat.parseParameters(themeAssetsPayload))
                : null;
        AvailabilityState themeAssets = themeAssetsGroup != null
                ? new AvailabilityState(parseAvailability(themeAssetsGroup.getUint8(0), "themeAssets"), null)
                : null;

        return new CarPlayAvailability(wired, wireless, themeAssets);
    }

    public static Boolean parseAvailability(Integer value, String name) throws Iap2ProtocolException {
        if (value == null) return null;
        // Only 0 and 1 are accepted, 1 mapping to true and 0 to false; a flag of 2 in the wired
        // group raises "wired availability must be 0 or 1, got 2".
        if (value < 0 || value >= 2) {
            throw new Iap2ProtocolException(
                    new StringBuilder(name).append(" availability must be 0 or 1, got ")
                            .append((int) value).toString(), null);
        }
        return value == 1;
    }

    // --- Transport-agnostic CarPlay setup --------------------------------------------

    /**
     * Builds the message body from the given values. Bit 8 of `mask` replaces `methods` with an
     * empty list, bit 0x20 drops `wirelessSessionParameters`.
     */
    public static Iap2Frame buildCarPlayInfo(
            int airPlayPort,
            String publicKey,
            String airPlaySourceVersion,
            List methods,
            WirelessSessionParameters wirelessSessionParameters,
            String deviceName,
            String assetLabelSetIdentifier,
            ClusterAsset clusterAsset,
            Boolean supportsReportBackgroundApps,
            int mask) {
        // Masking runs before validation: mask 40 (8 | 32) both empties methods and drops the
        // wireless parameters, so parameters 0 and 1 are left out.
        if ((mask & 8) != 0) methods = EmptyIterable.INSTANCE;
        if ((mask & 32) != 0) wirelessSessionParameters = null;

        // The port must be a nonzero unsigned 16-bit value: 1 and 65535 pass, while 0 and 65536
        // make the method log and return null.
        if (!(1 <= airPlayPort && airPlayPort < 65536)) {
            Logger.error("airPlayPort must be in 1..65535");
            return null;
        }
        // publicKey and airPlaySourceVersion must each be non-empty, or the method logs and
        // returns null before any body is built.
        if (!(publicKey.length() > 0)) {
            Logger.error("publicKey must not be empty");
            return null;
        }
        if (!(airPlaySourceVersion.length() > 0)) {
            Logger.error("sourceVersion must not be empty");
            return null;
        }

        // The body is shaped by the catalog endpoint and its field specs.
        Endpoint endpoint = Catalogs.endpoint;
        BodyBuilder payload = new BodyBuilder(endpoint, null, endpoint.fields, true);
        // Parameters go in ascending ID order from 0 to 8. IDs 2 to 5 are always added, and the
        // optional ones are skipped when null or, for methods, empty.
        if (!methods.isEmpty()) {
            payload.f(0, new AdbCallbacks(4, methods));
        }
        if (wirelessSessionParameters != null) {
            payload.f(1, new AdbCallbacks(5, wirelessSessionParameters));
        }
        payload.j(2, airPlayPort);
        payload.g(3, deviceName);
        payload.g(4, publicKey);
        payload.g(5, airPlaySourceVersion);
        if (assetLabelSetIdentifier != null) payload.g(6, assetLabelSetIdentifier);
        if (clusterAsset != null) {
            payload.f(7, new AdbCallbacks(6, clusterAsset));
        }
        if (supportsReportBackgroundApps != null) {
            // The Boolean becomes 1 for true and 0 for false; null leaves parameter 8 out
            // entirely.
            payload.k(8, supportsReportBackgroundApps ? 1 : 0);
        }
        return payload.c();
    }
}
