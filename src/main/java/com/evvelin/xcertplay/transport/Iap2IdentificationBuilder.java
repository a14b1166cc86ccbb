package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.PrefBackedAction;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.hud.HostEventLambda;
import com.evvelin.xcertplay.hud.SessionStepLambda;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.iap2.catalog.WireType;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.iap2.wire.Iap2Parameter;
import com.evvelin.xcertplay.network.ConversionFunction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.Logger;

public abstract class Iap2IdentificationBuilder {
    public static final Iap2Frame buildIdentification(final Iap2IdentificationConfig config, final Set<Integer> rejectedMessageIDs)
            throws IOException {
        final Integer appendedPrimaryId = 22275;
        final String name = config.name;
        final String modelIdentifier = config.modelIdentifier;
        final String manufacturer = config.manufacturer;
        final String serialNumber = config.serialNumber;
        final String firmwareVersion = config.firmwareVersion;
        final String hardwareVersion = config.hardwareVersion;
        final boolean wiredWirelessMessages = config.wiredWirelessMessages;
        final PairingConfig wifi = config.wireless;
        final boolean vehicleStatusEnabled = config.vehicleStatusEnabled;
        final EvChargingPower chargingPower = config.chargingPower;
        final Collection chargingPlugs = (Collection) config.chargingPlugs;
        final boolean outsideTemperatureEnabled = config.outsideTemperatureEnabled;
        final boolean locationInformationEnabled = config.locationInformationEnabled;
        final String language = config.language;
        int[] primaryCandidates =
                locationInformationEnabled
                        ? Collections2.plus(
                                65531, Iap2IdentifyFlow.primaryMessageIds)
                        : Iap2IdentifyFlow.primaryMessageIds;
        int[] secondaryCandidates =
                locationInformationEnabled
                        ? Collections2.plus(
                                65532,
                                Collections2.plus(
                                        65530,
                                        Iap2IdentifyFlow.secondaryMessageIds))
                        : Iap2IdentifyFlow.secondaryMessageIds;
        if (vehicleStatusEnabled) {
            primaryCandidates = Collections2.plus(41217, primaryCandidates);
            secondaryCandidates =
                    Collections2.plus(
                            secondaryCandidates,
                            new int[] {
                                41216,
                                41218
                            });
        }
        final int[] secondaryAccessoryMessageIds = secondaryCandidates;
        final int[] primaryMessageIds = primaryCandidates;
        final Endpoint identification = Catalogs.identification;
        final BodyBuilder builder = new BodyBuilder(identification, null, identification.fields, true);
        builder.putString(0, name);
        builder.putString(1, modelIdentifier);
        builder.putString(2, manufacturer);
        builder.putString(3, serialNumber);
        builder.putString(4, firmwareVersion);
        builder.putString(5, hardwareVersion);
        Iterable<Integer> accessoryPrimary;
        if (wifi == null) {
            if (wiredWirelessMessages) {
                final Iterable primaryIds = Collections2.asIterable(primaryMessageIds);
                if (primaryIds instanceof Collection) {
                    accessoryPrimary = Collections2.plus((Collection) primaryIds, appendedPrimaryId);
                } else {
                    final ArrayList<Integer> appended = new ArrayList<>();
                    Collections2.addAll(appended, primaryIds);
                    appended.add(appendedPrimaryId);
                    accessoryPrimary = appended;
                }
            } else {
                accessoryPrimary = Collections2.asIterable(primaryMessageIds);
            }
        } else {
            final ArrayList<Integer> filtered = new ArrayList<>();
            for (final int id : primaryMessageIds) {
                if (id != 44547) {
                    filtered.add(id);
                }
            }
            final Iterable filteredPrimary = Collections2.asIterable(Collections2.toIntArray(filtered));
            if (filteredPrimary instanceof Collection) {
                accessoryPrimary = Collections2.plus((Collection) filteredPrimary, appendedPrimaryId);
            } else {
                final ArrayList<Integer> appended = new ArrayList<>();
                Collections2.addAll(appended, filteredPrimary);
                appended.add(appendedPrimaryId);
                accessoryPrimary = appended;
            }
        }
        final ArrayList<Integer> accessoryPrimaryList = new ArrayList<>();
        for (Iterator<Integer> it = accessoryPrimary.iterator(); it.hasNext(); ) {
            final Object e = it.next();
            if (!rejectedMessageIDs.contains((Integer) e)) {
                accessoryPrimaryList.add((Integer) e);
            }
        }
        builder.putUInt16List(6, accessoryPrimaryList);
        final Iterable<Integer> accessorySecondary;
        if (wifi == null) {
            if (wiredWirelessMessages) {
                final Iterable secondaryPreferredSessions = Collections2.asIterable(secondaryAccessoryMessageIds);
                final Iterable sharedMessages = Collections2.asIterable(Iap2IdentifyFlow.commandIds);
                accessorySecondary =
                        Collections2.plus(
                                Collections2.plus(secondaryPreferredSessions, sharedMessages),
                                Integer.valueOf(19979));
            } else {
                accessorySecondary = Collections2.asIterable(secondaryAccessoryMessageIds);
            }
        } else {
            final Iterable secondaryPreferredSessions = Collections2.asIterable(secondaryAccessoryMessageIds);
            final Iterable sharedMessages = Collections2.asIterable(Iap2IdentifyFlow.commandIds);
            accessorySecondary = Collections2.plus(secondaryPreferredSessions, sharedMessages);
        }
        final ArrayList<Integer> secondaryList = new ArrayList<>();
        for (Iterator<Integer> it = accessorySecondary.iterator(); it.hasNext(); ) {
            final Object e = it.next();
            if (!rejectedMessageIDs.contains((Integer) e)) {
                secondaryList.add((Integer) e);
            }
        }
        builder.putUInt16List(7, secondaryList);
        builder.putUInt8(8, wifi == null ? 2 : 0);
        builder.putUInt16(9, 20);
        builder.putGroup(10, new IapBodyConfigurator(config, 0));
        builder.putString(12, language);
        // Every line of the language string becomes one NUL-terminated entry.
        final Iterable<String> languageLines = (Iterable<String>) Collections2.singletonList(language);
        final ByteArrayOutputStream languagePayload = new ByteArrayOutputStream();
        for (final String line : languageLines) {
            if (StringsKt.contains(line, '\u0000')) {
                Logger.report("NUL-terminated strings must not contain U+0000");
                return null;
            }
            languagePayload.write(Collections2.plus(StringsKt.encode(line), new byte[] {0}));
        }
        builder.putRaw(13, languagePayload.toByteArray(), WireType.STRING_LIST);
        if (wifi == null) {
            builder.putGroup(16, new IapBodyConfigurator(config, 1));
        } else {
            builder.putGroup(17, new AdbCallbacks(15, wifi));
            builder.putGroup(24, new HostEventLambda(9, wifi, config));
        }
        if (vehicleStatusEnabled) {
            builder.putGroup(20, new SessionStepLambda(
                    manufacturer, chargingPlugs, chargingPower, 3));
            builder.putGroup(21, new PrefBackedAction(manufacturer, outsideTemperatureEnabled, 1));
        }
        if (locationInformationEnabled) {
            builder.putGroup(22, new IapBodyConfigurator(config, 2));
        }
        builder.putGroup(30, new ConversionFunction(29));
        return builder.build();
    }

    public static final RejectedMessageList summarizeParameters(final int parameterID, final List<Iap2Parameter> parameters) {
        final ArrayList<Iap2Parameter> matches = new ArrayList<>();
        for (final Iap2Parameter parameter : parameters) {
            if (parameter.id == parameterID) {
                matches.add(parameter);
            }
        }
        if (matches.isEmpty()) {
            return null;
        }
        final ArrayList<Integer> previewedMessageIDs = new ArrayList<>(32);
        int emptyMessageIDs = 0;
        int oddLengthMessageIDs = 0;
        int omittedPreview = 0;
        for (final Iap2Parameter parameter : matches) {
            final byte[] payload = parameter.getPayload();
            if (payload.length == 0) {
                emptyMessageIDs++;
                continue;
            }
            if ((payload.length % 2) != 0) {
                oddLengthMessageIDs++;
                continue;
            }
            int index = 0;
            for (final int lastIndex = payload.length - 1; index <= lastIndex; index += 2) {
                if (previewedMessageIDs.size() < 32) {
                    final int messageID = ((payload[index] & 0xff) << 8) | (payload[index + 1] & 0xff);
                    previewedMessageIDs.add(Integer.valueOf(messageID));
                } else {
                    omittedPreview++;
                }
            }
        }
        return new RejectedMessageList(
                matches.size(),
                emptyMessageIDs,
                oddLengthMessageIDs,
                omittedPreview,
                Collections2.toList(previewedMessageIDs));
    }

    // Milliseconds left until the deadline, rounded up and capped at five minutes.
    public static final long remainingTimeoutMillis(final long deadlineNanos) throws IphoneUsbException.TimedOut {
        final long remaining = deadlineNanos - System.nanoTime();
        if (remaining <= 0) {
            throw new IphoneUsbException.TimedOut("iAP2 identification timed out", null);
        }
        final long remainingMilliseconds = (remaining + 999_999L) / 1_000_000L;
        return Math.min(300000L, remainingMilliseconds);
    }
}
