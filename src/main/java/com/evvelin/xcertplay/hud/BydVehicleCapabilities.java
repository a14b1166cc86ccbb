/*
 * Holds the per-field results of a vehicle probe together with catalog availability, a firmware
 * key and the detection time. getReading and get never return null: a field missing from the map
 * yields a new placeholder result marked "not probed". hasRangeData and hasSpeedAndGear each
 * require both of their fields to be supported. Equality and hashing cover all four properties.
 */
package com.evvelin.xcertplay.hud;

import java.util.LinkedHashMap;

import unnamed.LogFormat;

public final class BydVehicleCapabilities {

   public final LinkedHashMap<BydField, FieldProbeResult> fields;
   public final boolean catalogAvailable;
   public final String firmwareKey;
   public final long detectedAtMillis;

   public BydVehicleCapabilities(LinkedHashMap<BydField, FieldProbeResult> fields, boolean catalogAvailable, String firmwareKey, long detectedAtMillis) {
      this.fields = fields;
      this.catalogAvailable = catalogAvailable;
      this.firmwareKey = firmwareKey;
      this.detectedAtMillis = detectedAtMillis;
   }

   public final boolean hasRangeData() {
      return this.isAvailable(BydField.SOC) && this.isAvailable(BydField.RANGE);
   }

   public final boolean hasSpeedAndGear() {
      return this.isAvailable(BydField.SPEED) && this.isAvailable(BydField.GEAR);
   }

   /**
    * The placeholder is built afresh on each lookup and never stored, so the map is left
    * unchanged.
    */
   public final FieldProbeResult getReading(BydField field) {
      field.getClass();
      FieldProbeResult reading = this.fields.get(field);
      return reading != null ? reading :
              new FieldProbeResult(field, false, null, null, "not probed", 8);
   }

   public final FieldProbeResult get(BydField field) {
      return getReading(field);
   }

   public final boolean isAvailable(BydField field) {
      field.getClass();
      return this.getReading(field).supported;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof BydVehicleCapabilities) ? false : this.fields.equals(((BydVehicleCapabilities)other).fields) && this.catalogAvailable == ((BydVehicleCapabilities)other).catalogAvailable && this.firmwareKey.equals(((BydVehicleCapabilities)other).firmwareKey) && this.detectedAtMillis == ((BydVehicleCapabilities)other).detectedAtMillis;
      }
   }

   @Override
   public int hashCode() {
      // Folds fields, catalogAvailable and firmwareKey with multiplier 31, then adds the time's
      // hash.
      return Long.hashCode(this.detectedAtMillis) + LogFormat.hashWith(LogFormat.hashWith(this.fields.hashCode() * 31, 31, this.catalogAvailable), 31, this.firmwareKey);
   }

   public String toString() {
      return "BydVehicleCapabilities(fields=" + this.fields + ", catalogAvailable=" + this.catalogAvailable + ", firmwareKey=" + this.firmwareKey + ", detectedAtMillis=" + this.detectedAtMillis + ")";
   }
}
