/*
 * Static helpers that build vehicle state batches from Characteristic values, wrap and describe
 * OPACK plugin messages, and read the device's last known location. Each build method numbers its
 * items from a base id upward, mixes car-owned and shared items, and shapes them with the
 * Characteristic with-methods. Ranges and optional items depend on SettingsHelper values and
 * hasFeature checks. encodePluginMessage nests an encoded message inside a pluginID/pluginData
 * envelope. describeMessage and describePayload undo the same two-level nesting to build short log
 * text.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.EmptyMapping;
import unnamed.StringsKt;
import unnamed.Pair3;

/**
 * Builders for vehicle characteristics and messages, and log helpers.
 */
public final class VehicleMessages {

    /* ----- Characteristic factories ----- */

    public static Characteristic carCharacteristic(long iid, long type, String name, ValueType value, Object defaultValue) {
        // The item is owned by CAR and keeps the short-constructor defaults: mutable, with no
        // range, units or notifier.
        return new Characteristic(iid, type, name, value, DeviceType.CAR, defaultValue);
    }

    /**
     * Same as carCharacteristic except that the owner is SHARED.
     */
    public static Characteristic sharedCharacteristic(long iid, long type, String name, ValueType value, Object defaultValue) {
        return new Characteristic(iid, type, name, value, DeviceType.SHARED, defaultValue);
    }

    /* ----- Map normalization ----- */

    public static Object normalizeValue(Object value) {
        // null becomes an empty byte array. Negative Long and Integer values are clamped to 0 and
        // Integer is widened, so -5 gives 0L and Integer 7 gives 7L. Lists and maps are rebuilt
        // recursively, with map keys turned to strings in their original order, so {1: null}
        // becomes {"1": byte[0]}.
        if (value == null) return new byte[0];
        if (value instanceof Long l) return l >= 0 ? l : 0L;
        if (value instanceof Integer i) return i >= 0 ? (long) i : 0L;
        if (value instanceof ByteKey bk) return bk.bytes;
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            for (Object item : list) {
                result.add(normalizeValue(item));
            }
            return result;
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put(String.valueOf(entry.getKey()), normalizeValue(entry.getValue()));
            }
            return result;
        }
        return value;
    }

    public static Map copyMap(Object value) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // The copy is a shallow one that keeps entry order and starts with a capacity of at
            // least 16.
            int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(map.entrySet()));
            Map<Object, Object> result = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
            return result;
        }
        // Any value that is not a Map, null included, gives EmptyMapping.INSTANCE rather than a
        // new map.
        return EmptyMapping.INSTANCE;
    }

    /* ----- Log helpers ----- */

    public static String describeValue(Object value) {
        // Byte arrays give their length and lists of more than four items give their count, so
        // byte[3] gives "3 B" and a 5-item list gives "5 items". A 4-item list is printed in full
        // by String.valueOf.
        if (value instanceof byte[]) return "" + ((byte[]) value).length + " B";
        if (value instanceof List<?>) {
            List<?> list = (List<?>) value;
            if (list.size() > 4) return "" + list.size() + " items";
        }
        return String.valueOf(value);
    }

    /**
     * Decodes in two steps: first the outer OPACK map, then its pluginData bytes as the inner map.
     * Any failure or wrong type along the way gives "unreadable message". Otherwise the result is
     * the command, plus " #" and the transactionID when one is present.
     */
    public static String describeMessage(byte[] data) {
        Map<?, ?> inner;
        try {
            Object decoded = AirPlayMessages.decodeOpack(data);
            Object pluginData = null;
            if (decoded instanceof Map) {
                pluginData = ((Map<?, ?>) decoded).get("pluginData");
            }
            inner = null;
            if (pluginData instanceof byte[]) {
                Object innerDecoded = AirPlayMessages.decodeOpack((byte[]) pluginData);
                if (innerDecoded instanceof Map) {
                    inner = (Map<?, ?>) innerDecoded;
                }
            }
        } catch (Throwable t) {
            inner = null;
        }
        if (inner == null) return "unreadable message";
        Object commandVal = inner.get("command");
        String command = (commandVal instanceof String) ? (String) commandVal : "message without a command";
        Object transactionId = inner.get("transactionID");
        return (transactionId != null) ? command + " #" + transactionId : command;
    }

    /**
     * Uses the same two-step decode as describeMessage but adds detail. A list or map under values
     * is reported by size, and any other non-null value through describeValue. A non-empty errors
     * map shows its entry count and then its values joined with "/". For example, command "set"
     * with transaction 4 and three values gives "set #4, 3 values".
     */
    public static String describePayload(byte[] data) {
        Map<?, ?> root;
        try {
            Object decoded = AirPlayMessages.decodeOpack(data);
            Object pluginData = null;
            if (decoded instanceof Map) {
                pluginData = ((Map<?, ?>) decoded).get("pluginData");
            }
            root = null;
            if (pluginData instanceof byte[]) {
                Object innerRoot = AirPlayMessages.decodeOpack((byte[]) pluginData);
                if (innerRoot instanceof Map) {
                    root = (Map<?, ?>) innerRoot;
                }
            }
        } catch (Throwable t) {
            root = null;
        }
        // On failure only the raw size is reported, such as "120 B, unreadable".
        if (root == null) return "" + data.length + " B, unreadable";

        Object commandVal = root.get("command");
        StringBuilder builder = new StringBuilder(commandVal instanceof String ? (String) commandVal : "message without a command");
        Object transactionId = root.get("transactionID");
        if (transactionId != null) {
            builder.append(" #");
            builder.append(transactionId);
        }
        Object values = root.get("values");
        if (values instanceof List) {
            builder.append(", ").append(((List<?>) values).size()).append(" values");
        } else if (values instanceof Map) {
            builder.append(", ").append(((Map<?, ?>) values).size()).append(" values");
        } else if (values != null) {
            builder.append(", values ").append(describeValue(values));
        }
        Object errorsVal = root.get("errors");
        if (errorsVal instanceof Map) {
            Map<?, ?> errors = (Map<?, ?>) errorsVal;
            if (!errors.isEmpty()) {
                builder.append(", errors ").append(errors.size()).append(": ")
                        .append(Collections2.joinToString(Collections2.toSet(errors.values()), "/", null, null, null, 62));
            }
        }
        Object errorObj = root.get("error");
        if (errorObj != null) {
            builder.append(", error ").append(errorObj);
        }
        return builder.toString();
    }

    /**
     * Returns early when there is no fix or no requestUi. sent is null-tolerant, and null counts
     * as not sent.
     */
    public static String gpsPressedMessage(LocationFix fix, String requestUi, Boolean sent) {
        if (fix == null) {
            return "Vehicle app: Vehicle GPS pressed, no location (no fix, or no location permission); nothing sent";
        }
        if (requestUi == null) {
            return "Vehicle app: Vehicle GPS pressed, " + fix + " out of range; nothing sent";
        }
        // Coordinates are masked before they reach the log.
        Pattern pattern = Pattern.compile("-?\\d{1,3}\\.\\d+");
        String masked = pattern.matcher(requestUi).replaceAll("<redacted>");
        boolean wasSent = Boolean.TRUE.equals(sent);
        String result = wasSent ? "sent" : "not sent (no CarPlay session)";
        // 600000 ms is ten minutes; a larger timestampMillis adds ", stale".
        String staleSuffix = fix.timestampMillis > 600000L ? ", stale" : "";
        return "Vehicle app: Vehicle GPS pressed, requestUI " + masked + " " + result + " (" + fix + staleSuffix + ")";
    }

    /**
     * The message is encoded first and its bytes become the pluginData value. The envelope keeps
     * the order pluginID (0), then pluginData, and is encoded a second time; this is the nesting
     * that describeMessage reads back.
     */
    public static byte[] encodePluginMessage(LinkedHashMap<String, Object> message) {
        Pair3<String, Object> idPair = new Pair3<>("pluginID", 0L);
        ByteArrayOutputStream innerStream = new ByteArrayOutputStream();
        AirPlayMessages.writeOpackObject(innerStream, message);
        byte[] inner = innerStream.toByteArray();
        Pair3<String, Object> dataPair = new Pair3<>("pluginData", inner);
        LinkedHashMap<String, Object> envelope = Collections2.linkedMapOf(idPair, dataPair);
        ByteArrayOutputStream outerStream = new ByteArrayOutputStream();
        AirPlayMessages.writeOpackObject(outerStream, envelope);
        return outerStream.toByteArray();
    }

    /* ----- Message builders ----- */

    /* The names CarPlayConfig and VehicleStateSession call these builders by. */
    public static byte[] encode(LinkedHashMap message) { return encodePluginMessage(message); }

    /**
     * Delegates to copyMap; the describe overloads and the batch methods below delegate in the
     * same way. buildClimateMessage delegates to buildLevelMessage.
     */
    public static Map asMap(Object value) { return copyMap(value); }

    public static String describe(Object value) { return describeValue(value); }

    public static String describe(byte[] message) { return describeMessage(message); }

    public static Batch temperatureService(long instanceId, List names, String requestUi, boolean allowUnusualRange) { return buildTemperatureMessage(instanceId, names, requestUi, allowUnusualRange); }

    public static Batch ventService(long instanceId, List names, long mode, boolean front) { return buildVentMessage(instanceId, names, mode, front); }

    public static Batch buildClimateMessage(long maxLevel, long instanceId, List names, String requestUi, long level) { return buildLevelMessage(maxLevel, instanceId, names, requestUi, level); }

    /**
     * names needs at least three entries. The items take ids instanceId+1 to instanceId+4, and
     * instanceId itself is the batch id.
     */
    public static Batch buildTemperatureMessage(long instanceId, List<String> names, String requestUi, boolean allowUnusualRange) {
        Characteristic toggle = boolCharacteristic(instanceId + 1L, names.get(0), true);

        Characteristic temperature = sharedCharacteristic(instanceId + 2L, 822083607L, names.get(1), ValueType.FLOAT, 21.5);
        // The 18 to 32 range is used only when allowUnusualRange, extendedTemperatureRange and the
        // absence of the climate_range feature all hold. Every other case gets 16 to 28. The step
        // always comes from SettingsHelper.temperatureStep.
        if (allowUnusualRange) {
            if (SettingsHelper.extendedTemperatureRange && !hasFeature("climate_range")) {
                temperature = temperature.withRange(18.0, 32.0, SettingsHelper.temperatureStep);
            } else {
                temperature = temperature.withRange(16.0, 28.0, SettingsHelper.temperatureStep);
            }
        } else {
            temperature = temperature.withRange(16.0, 28.0, SettingsHelper.temperatureStep);
        }
        // withRange and withUnits each keep the other's field, so their order in the chain does
        // not change the result.
        temperature = temperature.withUnits(1082L);

        Characteristic acTemperature = carCharacteristic(instanceId + 3L, 822083609L, names.get(2), ValueType.FLOAT, 22.0)
                .withRange(-40.0, 85.0, 0.5)
                .withUnits(1082L);

        Characteristic layout = vehicleLayoutCharacteristic(instanceId + 4L, requestUi);

        List<Characteristic> characteristics = Collections2.listOf(toggle, temperature, acTemperature, layout);
        return new Batch(instanceId, 285212674L, characteristics);
    }

    public static Batch buildDefrostMessage(long instanceId, String name, String requestUi) {
        // withStep(1) gives this item the range 0 to 1 in steps of 1.
        Characteristic driverDefrost = sharedCharacteristic(instanceId + 1L, 805306372L, name, ValueType.UINT8, 0L)
                .withStep(1L);

        // The range is 0 to 7 with a default of 2, and immutable() then makes the item read-only.
        Characteristic modes = carCharacteristic(instanceId + 2L, 822083604L, "defrostTypes", ValueType.UINT8, 2L)
                .withStep(7L)
                .immutable();

        Characteristic layout = vehicleLayoutCharacteristic(3L + instanceId, requestUi);

        List<Characteristic> characteristics = Collections2.listOf(driverDefrost, modes, layout);
        return new Batch(instanceId, 285212677L, characteristics);
    }

    /**
     * The first item's range is 0 to maxLevel. The boolean is true only for a positive level: with
     * maxLevel 7 and level 3, the range is (0, 7, 1) and the flag is true, while level 0 or below
     * gives false.
     */
    public static final Batch buildLevelMessage(long maxLevel, long instanceId, List<String> names, String requestUi, long level) {
        List<Characteristic> characteristics = Collections2.listOf(
                sharedCharacteristic(instanceId + 1L, 822083617L, names.get(0), ValueType.INT32, level).withStep(maxLevel),
                sharedCharacteristic(instanceId + 2L, 805306370L, names.get(1), ValueType.BOOL, level > 0L),
                vehicleLayoutCharacteristic(3L + instanceId, requestUi)
        );
        return new Batch(instanceId, 570425345L, characteristics);
    }

    public static boolean hasFeature(String feature) {
        Set<String> features = SettingsHelper.features;
        // A feature counts if it is listed directly, or if as1325 is listed and that bundle's set
        // contains it.
        return features.contains(feature) || (features.contains("as1325") && SettingsHelper.as1325Features.contains(feature));
    }

    public static Batch buildVentMessage(long instanceId, List<String> names, long mode, boolean front) {
        List<Characteristic> characteristics = Collections2.listOf(
                sharedCharacteristic(instanceId + 1L, 805306370L, names.get(0), ValueType.BOOL, front),
                sharedCharacteristic(instanceId + 2L, 805306463L, names.get(1), ValueType.BOOL, true),
                carCharacteristic(instanceId + 3L, 822083621L, "ventCombinations", ValueType.ARRAY, Collections2.singletonList(mode)).immutable(),
                vehicleLayoutCharacteristic(instanceId + 4L, "seat_front")
        );
        return new Batch(instanceId, 285212678L, characteristics);
    }

    public static Characteristic boolCharacteristic(long iid, String name, boolean value) {
        return sharedCharacteristic(iid, 805306370L, name, ValueType.BOOL, value);
    }

    public static Characteristic vehicleLayoutCharacteristic(long iid, String value) {
        return carCharacteristic(iid, 905969765L, "vehicleLayoutKey", ValueType.STRING, value).immutable();
    }

    /**
     * With media_large enabled, the same instance comes back unchanged. Otherwise flags 511 clear
     * bits 9 and 10, so notifier takes value and large becomes true.
     */
    public static Characteristic withNotifier(long value, Characteristic characteristic) {
        if (hasFeature("media_large")) {
            return characteristic;
        }
        return Characteristic.copy(characteristic, null, false, null, null, value, 511);
    }

    public static Pair3<Set<String>, List<String>> splitFeatureSets(String input) {
        // null input is treated as empty, and both results are then empty.
        String text = (input != null) ? input : "";
        char[] delimiters = {',', ' ', ';'};
        List<String> tokens = new ArrayList<>();
        // Tokens split on commas, spaces and semicolons, then are trimmed and lowercased with
        // Locale.ROOT so matching does not depend on the device language. "AC, foo;;Bar" gives ac,
        // foo and bar once empty tokens are dropped.
        for (Object item : StringsKt.split(text, delimiters, 0, 6)) {
            String token = StringsKt.trim((String) item).toString();
            tokens.add(token.toLowerCase(Locale.ROOT));
        }

        List<String> filtered0 = new ArrayList<>();
        for (String token : tokens) {
            if (!token.isEmpty()) {
                filtered0.add(token);
            }
        }
        List<String> filtered1 = new ArrayList<>();
        for (String token : filtered0) {
            if (SettingsHelper.knownFeatures.contains(token)) {
                filtered1.add(token);
            }
        }
        // Tokens found in knownFeatures go into a set, so repeats collapse. The others stay a list
        // in input order, repeats included.
        Set<String> knownSet = Collections2.toSet(filtered1);

        List<String> filtered2 = new ArrayList<>();
        for (String token : filtered0) {
            if (!SettingsHelper.knownFeatures.contains(token)) {
                filtered2.add(token);
            }
        }
        return new Pair3<>(knownSet, filtered2);
    }

    /**
     * Ids start at firstIid rather than instanceId+1. The third item is built only when rightHand
     * is true, so names.get(2) is read only then, and filterNotNull leaves two or three items.
     */
    public static Batch buildSeatHeatMessage(long instanceId, long actionType, long firstIid, List<String> names, boolean rightHand) {
        List<Characteristic> characteristics = Collections2.filterNotNull(new Characteristic[]{
                carCharacteristic(firstIid, 805306442L, names.get(0), ValueType.UINT64, 0L).withUnits(151L),
                carCharacteristic(firstIid + 1L, 805306443L, names.get(1), ValueType.UINT64, 0L).withUnits(164L),
                rightHand ? carCharacteristic(firstIid + 2L, 905969699L, names.get(2), ValueType.BOOL, true) : null
        });
        return new Batch(instanceId, actionType, characteristics);
    }

    /* ----- Location ----- */

    public static LocationFix bestLastLocation(Context context) {
        // The time is taken once before the lookups, and the age is measured from it.
        long now = System.currentTimeMillis();
        List<String> required = Collections2.listOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        if (required.isEmpty()) return null;
        // Either fine or coarse location is enough.
        boolean granted = false;
        // Either of the two permissions is enough; without both, null is returned before the
        // location service is touched.
        for (String permission : required) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                break;
            }
        }
        if (!granted) return null;

        LocationManager manager = context.getApplicationContext().getSystemService(LocationManager.class);
        if (manager == null) return null;

        List<String> providers = Collections2.listOf("gps", "fused", "network");
        List<Location> candidates = new ArrayList<>();
        for (String provider : providers) {
            // Each provider is tried separately, so an exception or a missing provider skips only
            // that one.
            try {
                if (manager.getAllProviders().contains(provider)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        candidates.add(location);
                    }
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        Location bestLocation = null;
        if (!candidates.isEmpty()) {
            bestLocation = candidates.get(0);
            Iterator<Location> it = candidates.iterator();
            long bestTime = bestLocation.getTime();
            while (it.hasNext()) {
                Location loc = it.next();
                long t = loc.getTime();
                // The strict comparison keeps the earlier candidate on a tie, so gps beats fused
                // and network for equal times. For example, gps at now-5000 and network at
                // now-1000 gives network, with an age of 1000.
                if (bestTime < t) {
                    bestLocation = loc;
                    bestTime = t;
                }
            }
        }
        if (bestLocation == null) return null;

        String provider = bestLocation.getProvider();
        long age = now - bestLocation.getTime();
        // A fix time ahead of the clock would give a negative age, so it is clamped to 0.
        if (age < 0) age = 0;
        return new LocationFix(
                bestLocation.getLatitude(),
                bestLocation.getLongitude(),
                (provider != null) ? provider : "?",
                age
        );
    }

    public static boolean isPlayground() {
        // Either the dedicated setting or a playground entry in the feature set turns it on.
        return SettingsHelper.playgroundEnabled || SettingsHelper.features.contains("playground");
    }
}
