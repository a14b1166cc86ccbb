/*
 * Keeps several lockdown pair records in a preferences-backed store. Each record's nine fields sit
 * under names built by HexUtil.lockdownName from the record id and the field name. The ids are
 * joined by commas under "lockdown_record_ids". Both synchronized entry points call migrateLegacy
 * first, which runs once per instance. Every change is gathered into a LinkedHashMap of key to
 * value, with null standing for a cleared key, and handed to applyEdits in one call.
 */
package com.evvelin.xcertplay.transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.orchestration.DispatchFunction;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

public final class LockdownRecordStore {

    public final ConfirmedConnectionStore store;

    /**
     * Set only by migrateLegacy, to the id of a legacy record it has just moved.
     */
    public String activeId;

    /**
     * Guards migrateLegacy so it runs once per instance. It is set before the legacy scan, so a
     * store with no legacy keys is not scanned again.
     */
    public boolean initialized;

    /**
     * Field names in the fixed order used by clearEntries, loadRecord and the legacy scan.
     */
    public static final List keyNames = Collections2.listOf(new String[]{"host_id", "system_buid", "wifi_mac", "device_public", "device_cert", "host_private", "host_cert", "root_private", "root_cert"});

    public static final HexUtil keyNamer = new HexUtil();

    /**
     * Ids must fit a SHA-256 digest written as lowercase hex; loadRecordIds drops any listed id
     * that does not match.
     */
    public static final RegexPattern recordIdPattern = new RegexPattern("[0-9a-f]{64}");

    public LockdownRecordStore(ConfirmedConnectionStore confirmedConnectionStore) {
        this.store = confirmedConnectionStore;
    }

    /**
     * Stages all nine fields of a record under names derived from id str. The byte fields are
     * copied with Arrays.copyOf and then hex-encoded.
     */
    public static void writeRecord(LinkedHashMap linkedHashMap, String str, LockdownRecord pairRecord) {
        linkedHashMap.put(HexUtil.lockdownName(str, "host_id"), pairRecord.hostId);
        linkedHashMap.put(HexUtil.lockdownName(str, "system_buid"), pairRecord.systemBuid);
        linkedHashMap.put(HexUtil.lockdownName(str, "wifi_mac"), pairRecord.wifiMac);
        linkedHashMap.put(HexUtil.lockdownName(str, "device_public"), HexUtil.bytesToHex(pairRecord.devicePublicKey()));
        byte[] bArr = pairRecord.deviceCert;
        linkedHashMap.put(HexUtil.lockdownName(str, "device_cert"), HexUtil.bytesToHex(Arrays.copyOf(bArr, bArr.length)));
        byte[] bArr2 = pairRecord.hostPrivate;
        linkedHashMap.put(HexUtil.lockdownName(str, "host_private"), HexUtil.bytesToHex(Arrays.copyOf(bArr2, bArr2.length)));
        byte[] bArr3 = pairRecord.hostCert;
        linkedHashMap.put(HexUtil.lockdownName(str, "host_cert"), HexUtil.bytesToHex(Arrays.copyOf(bArr3, bArr3.length)));
        byte[] bArr4 = pairRecord.rootPrivate;
        linkedHashMap.put(HexUtil.lockdownName(str, "root_private"), HexUtil.bytesToHex(Arrays.copyOf(bArr4, bArr4.length)));
        byte[] bArr5 = pairRecord.rootCert;
        linkedHashMap.put(HexUtil.lockdownName(str, "root_cert"), HexUtil.bytesToHex(Arrays.copyOf(bArr5, bArr5.length)));
    }

    /**
     * Stages a null for every field name of record id str, so that record's keys go into the batch
     * with no value.
     */
    public static void clearEntries(LinkedHashMap linkedHashMap, String str) {
        Iterator it = keyNames.iterator();
        while (it.hasNext()) {
            linkedHashMap.put(HexUtil.lockdownName(str, (String) it.next()), null);
        }
    }

    /**
     * Throws NullPointerException through getClass when str is null. It stages nulls for the
     * record's fields and rewrites the id list without str, all in one applyEdits call. For
     * example, ids "a,b" minus "a" become "b".
     */
    public final synchronized void removeRecord(String str) {
        str.getClass();
        migrateLegacy();
        List list = loadRecordIds();
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        clearEntries(linkedHashMap, str);
        String strW0 = Collections2.joinToString(Collections2.minus(list, str), ",", null, null, null, 62);
        // Removing the last id gives an empty string, which is staged as null instead of "".
        if (strW0.length() == 0) {
            strW0 = null;
        }
        linkedHashMap.put("lockdown_record_ids", strW0);
        this.store.applyEdits(linkedHashMap);
        list.contains(str);
    }

    public final synchronized List recordIds() {
        migrateLegacy();
        return loadRecordIds();
    }

    // Moves a single-record legacy layout into a record keyed by the hash of the device public key, keeping at most 8 records.
    public final void migrateLegacy() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        Iterable iterable = keyNames;
        Iterator it = iterable.iterator();
        // Stops as soon as any old "lockdown_<field>" key holds a value. If none of the nine does,
        // the method returns without writing anything.
        do {
            if (!it.hasNext()) {
                return;
            }
        } while (this.store.preferences.getString("lockdown_" + ((String) it.next()), null) == null);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Reads the old keys by mapping each field name through legacyKey. Null comes back if any
        // field is missing or fails to parse.
        LockdownRecord pairRecordLoadRecord = loadRecord(new DispatchFunction(1, keyNamer, HexUtil.class, "legacyKey", "legacyKey(Ljava/lang/String;)Ljava/lang/String;", 0, 9));
        if (pairRecordLoadRecord != null) {
            String strSha256Hex = HexUtil.sha256Hex(pairRecordLoadRecord.devicePublicKey());
            List listP = Collections2.singletonList(strSha256Hex);
            // Puts the new id first and the existing ids after it, minus any copy of the new id.
            // For example, [x, h, y] with h becomes [h, x, y].
            ArrayList listE1 = Collections2.plus(listP, Collections2.minus(loadRecordIds(), strSha256Hex));
            // Ids from position 9 onward are cleared, so with ten ids the last two records lose
            // their fields and only the first eight are kept.
            Iterator it2 = Collections2.drop(8, listE1).iterator();
            while (it2.hasNext()) {
                clearEntries(linkedHashMap, (String) it2.next());
            }
            writeRecord(linkedHashMap, strSha256Hex, pairRecordLoadRecord);
            linkedHashMap.put("lockdown_record_ids", Collections2.joinToString(Collections2.take(listE1, 8), ",", null, null, null, 62));
            this.activeId = strSha256Hex;
        }
        // The old keys are cleared even when loadRecord returned null, so a partial legacy set is
        // dropped and not retried.
        Iterator it3 = iterable.iterator();
        while (it3.hasNext()) {
            linkedHashMap.put("lockdown_" + ((String) it3.next()), null);
        }
        this.store.applyEdits(linkedHashMap);
    }

    /**
     * Maps each field name through the given function to a store key and reads it. The method
     * returns null on the first missing key, and also when hex decoding or building the record
     * throws.
     */
    public final LockdownRecord loadRecord(UnaryFunction unaryFunction) {
        List list = keyNames;
        int iV1 = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(list));
        // The map is given a capacity of at least 16.
        if (iV1 < 16) {
            iV1 = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(iV1);
        for (Object obj : list) {
            String key = (String) unaryFunction.a((String) obj);
            // Throws NullPointerException if the function maps a field name to null.
            key.getClass();
            String string = this.store.preferences.getString(key, null);
            if (string == null) {
                return null;
            }
            linkedHashMap.put(obj, string);
        }
        try {
            return TransportUtils.createLockdownRecord((String) Collections2.getValue("host_id", linkedHashMap), (String) Collections2.getValue("system_buid", linkedHashMap), (String) Collections2.getValue("wifi_mac", linkedHashMap), HexUtil.hexToBytes((String) Collections2.getValue("host_cert", linkedHashMap)), HexUtil.hexToBytes((String) Collections2.getValue("host_private", linkedHashMap)), HexUtil.hexToBytes((String) Collections2.getValue("device_cert", linkedHashMap)), HexUtil.hexToBytes((String) Collections2.getValue("root_cert", linkedHashMap)), HexUtil.hexToBytes((String) Collections2.getValue("root_private", linkedHashMap)), HexUtil.hexToBytes((String) Collections2.getValue("device_public", linkedHashMap)));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns an empty list when the key is absent. Otherwise it splits on commas, keeps only
     * entries matching recordIdPattern, and removes duplicates through a set.
     */
    public final List loadRecordIds() {
        String string = this.store.preferences.getString("lockdown_record_ids", null);
        if (string == null) {
            return EmptyIterable.INSTANCE;
        }
        Iterable iterableI0 = StringsKt.split(string, new char[]{','}, 0, 6);
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterableI0) {
            if (recordIdPattern.matches((String) obj)) {
                arrayList.add(obj);
            }
        }
        return Collections2.toList(Collections2.toMutableSet(arrayList));
    }
}
