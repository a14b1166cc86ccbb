/*
 * Finds which vehicle data fields this car's firmware answers, keeps the result, and feeds battery
 * readings to the HUD. probeVehicleFields builds candidate read addresses for each field from
 * three sources: an optional firmware catalog text, fixed addresses for platform 29 and older, and
 * each field's defaults. It queries them through the supplied dispatcher, and evaluateProbe
 * accepts the batch only when every field replied and no read failed. commitProbe then compares
 * against the probe from loadCachedProbe and persists through saveProbe, which updates the shared
 * volatile cachedProbe and publishes a battery snapshot. grantBackgroundViaAdb separately uses a
 * local ADB connection to allow background running and doze exemption, and reports each step as
 * text.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.Closeables;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.EmptySetValue;
import unnamed.IteratorWrapper;
import unnamed.EnumList;
import unnamed.FailureResult;
import unnamed.FieldKey;
import unnamed.LineIterator;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.UnknownStateException;
import unnamed.Unreachable;

public final class VehicleFieldProbe {
/**
 * In-memory copy of the last loaded or saved probe. It is volatile so readers outside the
 * synchronized methods see the latest write, and once it is set loadCachedProbe returns it without
 * reading preferences.
 */
public static volatile BydVehicleCapabilities cachedProbe;
public static final VehicleFieldProbe INSTANCE = new VehicleFieldProbe();
/**
 * Same object as INSTANCE, so synchronized methods called through either name lock one monitor.
 */
public static final VehicleFieldProbe SECONDARY_INSTANCE = INSTANCE;
/**
 * Returns true when a line names packageName as its second comma-separated part, with one of the
 * three whitelist modes as its first part. Null output gives false. For example, the line
 * "user,com.example,10123" matches com.example.
 */
public static boolean isInDozeWhitelist(String dumpsysOutput, String packageName) {
if (dumpsysOutput == null) return false;
LineIterator lines = new LineIterator(dumpsysOutput);
while (lines.hasNext()) {
List<String> parts = StringsKt.split(StringsKt.trim((String) lines.next()).toString(), new char[]{','}, 0, 6);
// Lines with fewer than three parts, such as headers or blank lines, are ignored even if they
// mention the package.
if (parts.size() < 3) continue;
Collection<String> modes = Collections2.asList(new String[]{"system", "system-excidle", "user"});
if (modes.contains(parts.get(0)) && ContentEquality.areEqual(parts.get(1), packageName)) return true;
}
return false;
}
public static ListHolder grantBackgroundViaAdb(Context context, String packageName) {
FiskerCanReader kpr = FiskerCanReader.INSTANCE;
// While this reader reports it is available, no ADB command is run and a single "not confirmed"
// entry is returned.
if (kpr.isAvailable()) {
Log.i("DiPlay-ADB", "ADB grant skipped without the driver's confirmation: ".concat("boot start repair"));
return new ListHolder(Collections2.listOf("not confirmed"));
}
List<String> results = new ArrayList<>();
// Connects to the device's own ADB daemon on the loopback TCP port, using the app's persisted key
// pair.
AdbClient adb = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
ListHolder listHolder;
try {
AdbState adbState = adb.connect(true);
switch (adbState) {
case READY:
// Each op is set to allow and then read back, so the result line reflects what appops reports and
// not just that the set command was sent.
for (String op : (List<String>) Collections2.listOf(new String[]{"RUN_ANY_IN_BACKGROUND", "RUN_IN_BACKGROUND"})) {
adb.shell(5000, "appops set " + packageName + " " + op + " allow");
String get = adb.shell(5000, "appops get " + packageName + " " + op);
String str2 = null;
// A reply containing "allow" is shown as confirmed. Otherwise the trimmed reply is shown, and a
// null or blank reply becomes "no answer".
if (get == null || !StringsKt.contains(get, "allow", false)) {
if (get != null) {
str2 = StringsKt.trim(get).toString();
}
if (str2 == null || str2.length() == 0) {
str2 = null;
}
if (str2 == null) {
str2 = "no answer";
}
}
else
str2 = "allow ✓";
results.add(op + " " + str2);
}
// The whitelist add is confirmed by parsing the dumpsys listing with isInDozeWhitelist, not by
// trusting the add command's output.
adb.shell(5000, "cmd deviceidle whitelist +" + packageName);
String dozeStatus = isInDozeWhitelist(adb.shell(5000, "dumpsys deviceidle whitelist"), packageName) ? "✓" : "not listed";
results.add("doze whitelist " + dozeStatus);
listHolder = new ListHolder(results);
break;
case NOT_APPROVED:
listHolder = new ListHolder(Collections2.listOf("ADB not approved"));
break;
case UNREACHABLE:
listHolder = new ListHolder(Collections2.listOf("ADB off"));
break;
case UNSUPPORTED:
listHolder = new ListHolder(Collections2.listOf("ADB pairing-only"));
break;
default:
throw new UnknownStateException();
}
}
catch (Throwable failure) {
// Close the client, attaching any close failure to the pending one.
Closeables.closeFinally(adb, failure);
// The caught throwable is rethrown after closing, so callers see the ADB or shell failure rather
// than a close error.
throw failure;
}
// Reached on every non-throwing path, including the not-approved, unreachable and unsupported
// states, so the client is always closed.
adb.close();
return listHolder;
}
public static ProbeBatch probeVehicleFields(String catalogText, int platformVersion, ActionDispatcher dispatcher) {
// Ties the result to the current build; saveProbe refuses a probe whose key differs from the build
// it runs on.
String firmwareKey = LogFormat.join(Build.FINGERPRINT, "|", Build.DISPLAY);
FirmwareCatalog firmwareCatalog = null;
if (catalogText != null) {
UnaryFunction trimString = TrimFunction.INSTANCE;
Iterator iterator = new LineIterator(catalogText);
int markerIndex = -1;
// This first pass only checks that the marker line appears somewhere. Without it the text is
// ignored and no catalog is used.
for (int index = 0; iterator.hasNext(); index++) {
Object obj = trimString.invoke(iterator.next());
if (index < 0) {
Collections2.throwIndexOverflow();
}
if ("DIPLAY_BYD13_CATALOG_V1".equals(obj)) {
markerIndex = index;
break;
}
}
if (markerIndex >= 0) {
LinkedHashMap<String, Integer> symbols = new LinkedHashMap<>();
LinkedHashMap<String, Integer> constants = new LinkedHashMap<>();
// The second pass reads every line of the text as a symbol=integer pair, including lines before
// the marker.
LineIterator next = new LineIterator(catalogText);
while (next.hasNext()) {
String line = StringsKt.trim((String) next.next()).toString();
int splitAt = StringsKt.indexOf('=', 6, line);
// Lines whose split position is at or before the start, or is the last character, carry no symbol
// or no value and are skipped.
if (splitAt <= 0 || splitAt == line.length() - 1) continue;
String symbol = line.substring(0, splitAt);
int index = splitAt + 1;
Long parsed = StringsKt.toLongOrNull(10, line.substring(index));
if (parsed == null) continue;
long value = parsed.longValue();
// Values outside the int range are dropped instead of being truncated by the cast below.
if (-2147483648L > value || value > 2147483647L) continue;
int address = (int) value;
// For example, "BYDAutoConstants.BYDAUTO_DEVICE_GEAR=7" stores 7 under "GEAR" in the device
// constants, while "Foo.BAR=42" stores 42 under "Foo.BAR" in the symbols. Feature-id entries and
// undotted names go into neither map.
if (StringsKt.startsWith(symbol, "BYDAutoConstants.BYDAUTO_DEVICE_", false)) {
constants.put(StringsKt.removePrefix(symbol, "BYDAutoConstants.BYDAUTO_DEVICE_"), address);
} else if (StringsKt.contains(symbol, '.') && !StringsKt.startsWith(symbol, "BYDAutoFeatureIds.", false)) {
symbols.put(symbol, address);
}
}
FirmwareCatalog parsedCatalog = new FirmwareCatalog(symbols, constants);
// A catalog with device constants but no symbols is discarded, since only a symbol match creates a
// catalog candidate below.
if (!symbols.isEmpty()) {
firmwareCatalog = parsedCatalog;
}
}
}
// Without catalog text nothing is probed; after the first failed read the remaining fields are skipped.
int failedReads = catalogText == null ? 1 : 0;
LinkedHashMap<BydField, FieldProbeResult> fields = new LinkedHashMap<>();
int repliedBinaryCount = 0;
int repliedFields = 0;
EnumList wrapWith = BydField.VALUES;
IteratorWrapper bydField = AndroidUtils.wrapWith(wrapWith, wrapWith);
while (bydField.hasNext()) {
BydField field = (BydField) bydField.next();
// Fields after a failure are left out of the map entirely rather than recorded as unsupported.
if (failedReads > 0) break;
List<BydReadAddress> candidates = new ArrayList<>();
if (firmwareCatalog != null) {
// The primary symbol is tried before the alternate, and the first one found supplies the fid. The
// device comes from the catalog constant named by deviceName, or else from the field default.
List<String> param = Collections2.plus(Collections2.listOf(field.symbol), field.alternateSymbol);
Integer catalogFid = null;
for (String symbolName : param) {
catalogFid = (Integer) firmwareCatalog.symbols.get(symbolName);
if (catalogFid != null) {
break;
}
}
if (catalogFid != null) {
int fid = catalogFid.intValue();
Integer constant = (Integer) firmwareCatalog.devices.get(field.deviceName);
int device = constant != null ? constant.intValue() : field.defaultDevice;
candidates.add(new BydReadAddress(device, fid, field.defaultTransaction, FirmwareSource.FIRMWARE));
}
}
// Candidates run in this order: catalog address, then fixed addresses for platform version 29 and
// older, then the field default. Firmware-specific addresses are therefore tried first.
if (platformVersion <= 29) {
List knownAddresses;
switch (field) {
case SPEED:
knownAddresses = Collections2.listOf(new BydReadAddress(1013, -1176502256, 7, FirmwareSource.KNOWN_13));
break;
case GEAR:
knownAddresses = Collections2.listOf(new BydReadAddress(1011, 555745336, 5, FirmwareSource.KNOWN_13));
break;
case SOC:
knownAddresses = Collections2.listOf(new BydReadAddress(1014, 1033543720, 7, FirmwareSource.KNOWN_13));
break;
case BMS_STATE:
knownAddresses = Collections2.listOf(new BydReadAddress[]{new BydReadAddress(1009, 1231032336, 5, FirmwareSource.KNOWN_13), new BydReadAddress(1009, 876611608, 5, FirmwareSource.KNOWN_13)});
break;
default:
knownAddresses = EmptyIterable.INSTANCE;
break;
}
Collections2.addAll(candidates, knownAddresses);
}
candidates.add(new BydReadAddress(field.defaultDevice, field.defaultFid, field.defaultTransaction, FirmwareSource.DEFAULT));
// Duplicates by transaction, device and fid are removed, keeping the first. A default that equals
// a catalog hit is queried once and keeps the catalog source.
Set<FieldKey> seenFields = new HashSet<>();
List<BydReadAddress> fieldCandidates = new ArrayList<>();
for (BydReadAddress it2 : candidates) {
if (seenFields.add(new FieldKey(it2.transaction, it2.device, it2.fid))) {
fieldCandidates.add(it2);
}
}
String failureReason = "no candidate";
boolean fieldReplied = false;
FieldProbeResult fieldProbeResult = null;
for (BydReadAddress address : fieldCandidates) {
String serviceReply = (String) dispatcher.invoke(address.toServiceCallText());
// A non-null reply counts toward repliedBinaryCount and marks the field as replied even if its
// value is rejected later. A null reply counts as a failed read.
if (serviceReply != null) {
repliedBinaryCount++;
fieldReplied = true;
} else failedReads++;
Integer rawValue = ServiceReplyParser.parse(serviceReply);
Double doubleValue = null;
if (rawValue != null) {
int raw = rawValue.intValue();
switch (field) {
// Float fields reinterpret the raw int bits as an IEEE float, and the MAX_VALUE test rejects NaN
// and infinities. For example, raw 0x42C80000 is 100.0, which SOC accepts because it lies within 0
// to 100.
case SPEED: {
double spd = Float.intBitsToFloat(raw);
if (Math.abs(spd) <= Double.MAX_VALUE && 0.0 <= spd && spd <= 300.0) doubleValue = spd;
break;
}
case GEAR:
// Gear accepts 1 through 6 as stored. BMS state (0 to 255) and range (0 to 3000) are checked the
// same way, without conversion.
if (1 <= raw && raw < 7) doubleValue = (double) raw;
break;
case SOC: {
double s = Float.intBitsToFloat(raw);
if (Math.abs(s) <= Double.MAX_VALUE && 0.0 <= s && s <= 100.0) doubleValue = s;
break;
}
case BMS_STATE:
boolean isBMS = raw >= 0 && raw < 256;
if (isBMS) doubleValue = (double) raw;
break;
case RANGE:
boolean isReading = raw >= 0 && raw < 3001;
if (isReading) doubleValue = (double) raw;
break;
case REMAINING_KWH: {
double krm = Float.intBitsToFloat(raw);
if (Math.abs(krm) <= Double.MAX_VALUE && 0.0 <= krm && krm <= 300.0) doubleValue = krm;
break;
}
default:
Unreachable.noWhenBranchMatched();
return null;
}
}
// The first candidate that yields an in-range value wins, and later candidates are not queried.
if (doubleValue != null) {
fieldProbeResult = new FieldProbeResult(field, true, address, doubleValue, null, 16);
break;
}
// A reply that parses to nothing or falls out of range moves on to the next candidate. A null
// reply stops this field's candidates at once.
failureReason = serviceReply == null ? "ADB read failed" : "unsupported reply";
if (serviceReply == null) {
break;
}
}
// Counts fields with at least one non-null reply; evaluateProbe compares this count to the number
// of fields.
if (fieldReplied) repliedFields++;
if (fieldProbeResult == null) fieldProbeResult = new FieldProbeResult(field, false, null, null, failureReason, 8);
fields.put(field, fieldProbeResult);
}
// detectedAtMillis is the wall-clock time at which probing finished.
return new ProbeBatch(new BydVehicleCapabilities(fields, firmwareCatalog != null, firmwareKey, System.currentTimeMillis()), repliedBinaryCount, repliedFields, failedReads);
}
public static VehicleProbeOutcome evaluateProbe(Context context, HudStatus hudStatus, ProbeBatch inputs) {
// The local named diff holds repliedFields, and the local named repliedBinaryCount holds
// failedReads.
int diff = inputs.repliedFields;
int repliedBinaryCount = inputs.failedReads;
// Accepted only with zero failed reads and a reply for every field. Fields whose values were all
// rejected still pass and appear as unsupported. Example: a null reply on the third field stops
// probing, giving repliedFields=2 and failedReads=1, so the outcome is incomplete.
if (repliedBinaryCount != 0 || diff != BydField.VALUES.getSize()) {
return new VehicleProbeOutcome(hudStatus, null, LogFormat.startBuilder("autoservice probe incomplete: repliedFields=", diff, "/", BydField.VALUES.getSize(), " failedReads=").append(repliedBinaryCount).toString(), 2);
}
BydVehicleCapabilities probe = inputs.capabilities;
return new VehicleProbeOutcome(hudStatus, probe, null, 4);
}
/**
 * Restores from preferences only when schema is 1 and a firmware key was stored. The result is
 * cached so later calls skip preferences.
 */
public synchronized BydVehicleCapabilities loadCachedProbe(Context context) {
BydVehicleCapabilities bydVehicleCapabilities = cachedProbe;
if (bydVehicleCapabilities != null) return bydVehicleCapabilities;
SharedPreferences sharedPreferences = context.getSharedPreferences("diplay_byd_vehicle_fields", 0);
if (sharedPreferences.getInt("schema", 0) != 1) return null;
String string = sharedPreferences.getString("firmware", null);
if (string == null) return null;
EnumList wrapWith = BydField.VALUES;
int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(wrapWith));
LinkedHashMap<BydField, FieldProbeResult> readings = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
IteratorWrapper bydField2 = new IteratorWrapper(0, wrapWith);
while (bydField2.hasNext()) {
BydField field = (BydField) bydField2.next();
String lowerCase = field.name().toLowerCase(Locale.ROOT);
boolean supported = sharedPreferences.getBoolean(lowerCase + "_supported", false);
BydReadAddress address = null;
// An address is rebuilt only for supported fields that have a stored fid. The transaction is not
// persisted and always comes from the field default.
if (supported && sharedPreferences.contains(lowerCase + "_fid")) {
int device = sharedPreferences.getInt(lowerCase + "_device", field.defaultDevice);
int fid = sharedPreferences.getInt(lowerCase + "_fid", field.defaultFid);
int transaction = field.defaultTransaction;
FirmwareSource firmwareSource = FirmwareSource.DEFAULT;
String source = sharedPreferences.getString(lowerCase + "_source", null);
// A source name that is not a FirmwareSource constant falls back to DEFAULT instead of throwing.
if (source != null) {
Object objCopy0;
try {
objCopy0 = FirmwareSource.valueOf(source);
}
catch (Throwable failure) {
objCopy0 = new FailureResult(failure);
}
if (objCopy0 instanceof FailureResult) {
objCopy0 = null;
}
FirmwareSource preferredSource = (FirmwareSource)objCopy0;
if (preferredSource != null) {
firmwareSource = preferredSource;
}
}
address = new BydReadAddress(device, fid, transaction, firmwareSource);
}
// Restored readings carry support and address but no values.
readings.put(field, new FieldProbeResult(field, supported, address, null, null, 24));
}
// A missing detected_at loads as 0.
cachedProbe = new BydVehicleCapabilities(readings, sharedPreferences.getBoolean("catalog", false), string, sharedPreferences.getLong("detected_at", 0L));
return cachedProbe;
}
/**
 * Publishes a battery sample only when the overlay is enabled, range data exists, and both SOC and
 * range values are present. A probe restored from preferences has no values and publishes nothing.
 */
public static void reportVehicleSnapshot(Context context, BydVehicleCapabilities capabilities) {
double d;
if (!HudOverlayChecker.isEnabled(context) || !capabilities.hasRangeData()) return;
FieldProbeResult bydField2 = capabilities.getReading(BydField.SOC);
Double soc = bydField2.value;
if (soc == null) return;
d = soc.doubleValue();
FieldProbeResult bydField3 = capabilities.getReading(BydField.RANGE);
Double rangeKm = bydField3.value;
if (rangeKm == null) return;
// Range is truncated toward zero, so 412.9 km becomes 412.
int km = (int)rangeKm.doubleValue();
FieldProbeResult bydField4 = capabilities.getReading(BydField.REMAINING_KWH);
Double remainingKwh = bydField4.value;
FieldProbeResult bydField5 = capabilities.getReading(BydField.BMS_STATE);
Double state = bydField5.value;
// Charging is inferred only from a BMS state value of exactly 1; a missing state means not
// charging.
boolean isCharging = state != null && (int)state.doubleValue() == 1;
BatteryReport sample = new BatteryReport(d, km, remainingKwh, isCharging, Protocol.PROBED_FIELDS);
// The counter bump and the store happen under one lock, so other code holding stateLock never sees
// one without the other.
synchronized (BatteryOutput.stateLock) {
BatteryOutput.lastRefreshMs += 1L;
BatteryOutput.storeBattery(context, sample);
}
}
/**
 * Rejects a probe made on a different build, then clears and rewrites the whole preference file so
 * keys left from an earlier probe do not survive.
 */
public synchronized void saveProbe(Context context, BydVehicleCapabilities capabilities) {
String currentFirmware = Build.FINGERPRINT + "|" + Build.DISPLAY;
if (!capabilities.firmwareKey.equals(currentFirmware)) throw new IllegalArgumentException("probe belongs to another firmware");
SharedPreferences.Editor editor = context.getSharedPreferences("diplay_byd_vehicle_fields", 0).edit().clear().putInt("schema", 1).putString("firmware", currentFirmware).putBoolean("catalog", capabilities.catalogAvailable).putLong("detected_at", capabilities.detectedAtMillis);
IteratorWrapper fields = new IteratorWrapper(0, BydField.VALUES);
while (fields.hasNext()) {
BydField field = (BydField) fields.next();
String lowerCase = field.name().toLowerCase(Locale.ROOT);
FieldProbeResult reading = capabilities.getReading(field);
editor.putBoolean(lowerCase + "_supported", reading.supported);
BydReadAddress address = reading.address;
if (address != null) {
// Only device, fid and source are stored; loadCachedProbe takes the transaction from the field
// default.
editor.putInt(lowerCase + "_device", address.device).putInt(lowerCase + "_fid", address.fid).putString(lowerCase + "_source", address.source.name());
}
}
// commit writes synchronously. On failure the in-memory cache is left unchanged and no snapshot is
// published.
if (!editor.commit()) throw new IllegalStateException("Could not persist BYD vehicle field probe");
cachedProbe = capabilities;
reportVehicleSnapshot(context, capabilities);
}
/**
 * Saves newProbe only when the currently loaded probe equals expectedProbe, and only if it keeps
 * support for every field the current probe has available. Loading, checking and saving all run
 * under this object's monitor, so no other synchronized call can interleave.
 */
public synchronized ReplaceResult commitProbe(Context context, BydVehicleCapabilities expectedProbe, BydVehicleCapabilities newProbe) {
Set droppedFields;
BydVehicleCapabilities currentCachedProbe = loadCachedProbe(context);
if (ContentEquality.areEqual(currentCachedProbe, expectedProbe)) {
if (currentCachedProbe != null) {
EnumList entries = BydField.VALUES;
Set<BydField> droppedFields2 = new LinkedHashSet<>();
IteratorWrapper bydField = new IteratorWrapper(0, entries);
while (bydField.hasNext()) {
BydField field = (BydField) bydField.next();
// For example, if the current probe has SPEED available but newProbe marks it unsupported, SPEED
// is returned in the dropped set and nothing is saved.
if (currentCachedProbe.isAvailable(field) && !newProbe.getReading(field).supported) {
droppedFields2.add(field);
}
}
droppedFields = droppedFields2;
}
else {
droppedFields = null;
}
if (droppedFields == null) {
droppedFields = EmptySetValue.INSTANCE;
}
if (!droppedFields.isEmpty()) {
return new ReplaceResult(false, droppedFields, 4);
}
saveProbe(context, newProbe);
return new ReplaceResult(true, null, 6);
}
else 
return new ReplaceResult(false, null, 2);
}
}
