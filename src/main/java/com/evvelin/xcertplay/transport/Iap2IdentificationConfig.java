package com.evvelin.xcertplay.transport;

import java.util.Set;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.Collections2;
import unnamed.StringsKt;

/**
 * Values for the accessory identification parameter block.
 */
public final class Iap2IdentificationConfig {
   public final String name;
   public final String modelIdentifier;
   public final String manufacturer;
   public final String serialNumber;
   public final String firmwareVersion;
   public final String hardwareVersion;
   public final String language;
   public final String externalAccessoryProtocol;
   public final PairingConfig wireless;
   public final boolean locationInformationEnabled;
   public final boolean vehicleStatusEnabled;
   public final Set<ConnectorType> chargingPlugs;
   public final EvChargingPower chargingPower;
   public final boolean outsideTemperatureEnabled;
   public final boolean vehicleSpeedEnabled;
   public final String themeAssetIdentifier;
   public final boolean wiredWirelessMessages;
   public final boolean usbHost;

   public Iap2IdentificationConfig(String name, String modelIdentifier, String manufacturer,
                                   String serialNumber, String firmwareVersion, String hardwareVersion,
                                   String language, String externalAccessoryProtocol,
                                   PairingConfig wireless, boolean locationInformationEnabled,
                                   boolean vehicleStatusEnabled, Set<ConnectorType> chargingPlugs,
                                   EvChargingPower chargingPower, boolean outsideTemperatureEnabled,
                                   boolean vehicleSpeedEnabled, String themeAssetIdentifier,
                                   boolean wiredWirelessMessages, boolean usbHost) {

     this.name = name;
     this.modelIdentifier = modelIdentifier;
     this.manufacturer = manufacturer;
     this.serialNumber = serialNumber;
     this.firmwareVersion = firmwareVersion;
     this.hardwareVersion = hardwareVersion;
     this.language = language;
     this.externalAccessoryProtocol = externalAccessoryProtocol;
     this.wireless = wireless;
     this.locationInformationEnabled = locationInformationEnabled;
     this.vehicleStatusEnabled = vehicleStatusEnabled;
     this.chargingPlugs = chargingPlugs;
     this.chargingPower = chargingPower;
     this.outsideTemperatureEnabled = outsideTemperatureEnabled;
     this.vehicleSpeedEnabled = vehicleSpeedEnabled;
     this.themeAssetIdentifier = themeAssetIdentifier;
     this.wiredWirelessMessages = wiredWirelessMessages;
      this.usbHost = usbHost;

      for (Object s : Collections2.listOf(new String[]{name, modelIdentifier, manufacturer, serialNumber, firmwareVersion, hardwareVersion})) {
         if (StringsKt.isBlank((String) s)) {
            Logger.error("Identification identity strings must not be blank");
             throw null;
         }
      }

     if (StringsKt.isBlank(this.language)) {
          Logger.error("Identification language must not be blank");
          throw null;
     }

     if (StringsKt.isBlank(this.externalAccessoryProtocol)) {
          Logger.error("External accessory protocol must not be blank");
          throw null;
     }

     for (Object s : Collections2.listOf(new String[]{
          this.name,
          this.modelIdentifier,
          this.manufacturer,
          this.serialNumber,
          this.firmwareVersion,
          this.hardwareVersion,
          this.language,
          this.externalAccessoryProtocol
     })) {
          if (StringsKt.contains((String) s, '\u0000')) {
               Logger.error("NUL-terminated identification strings must not contain U+0000");
               throw null;
          }
      }
   }

   public static Iap2IdentificationConfig copy(Iap2IdentificationConfig ourClz,
                                               PairingConfig wireless,
                                               boolean wiredWirelessMessages,
                                               boolean usbHost,
                                               int mask) {

        String name = ourClz.name;
        String modelIdentifier = ourClz.modelIdentifier;
        String manufacturer = ourClz.manufacturer;
        String serialNumber = ourClz.serialNumber;
        String firmwareVersion = ourClz.firmwareVersion;
        String hardwareVersion = ourClz.hardwareVersion;
        ourClz.getClass();
        String language = ourClz.language;
        String externalAccessoryProtocol = ourClz.externalAccessoryProtocol;
        Object obj = (mask & 512) != 0 ? ourClz.wireless : wireless;
        boolean locationInformationEnabled = (mask & 1024) != 0 ? ourClz.locationInformationEnabled : false;
        boolean vehicleStatusEnabled = (mask & 2048) != 0 ? ourClz.vehicleStatusEnabled : false;
        Set<ConnectorType> chargingPlugs = ourClz.chargingPlugs;
        EvChargingPower chargingPower = ourClz.chargingPower;
        boolean vehicleEnabled = ourClz.outsideTemperatureEnabled;
        boolean locationEnabled = (mask & 32768) != 0 ? ourClz.vehicleSpeedEnabled : false;
        String themeAssetIdentifier = ourClz.themeAssetIdentifier;
        boolean wiredXWirelessMessages = (mask & 131072) != 0 ? ourClz.wiredWirelessMessages : wiredWirelessMessages;
        boolean usesHost = (mask & 262144) != 0 ? ourClz.usbHost : usbHost;
        chargingPlugs.getClass();
        return new Iap2IdentificationConfig(
             name, modelIdentifier, manufacturer, serialNumber,
             firmwareVersion, hardwareVersion, language, externalAccessoryProtocol,
             (PairingConfig)obj, locationInformationEnabled, vehicleStatusEnabled,
             chargingPlugs, chargingPower, vehicleEnabled, locationEnabled,
             themeAssetIdentifier, wiredXWirelessMessages, usesHost
        );
    }

     public boolean equals(Object other) {
          if (this == other) return true;
          if (!(other instanceof Iap2IdentificationConfig)) return false;
          Iap2IdentificationConfig that = (Iap2IdentificationConfig)other;
          return name.equals(that.name)
               && modelIdentifier.equals(that.modelIdentifier)
               && manufacturer.equals(that.manufacturer)
               && serialNumber.equals(that.serialNumber)
               && firmwareVersion.equals(that.firmwareVersion)
               && hardwareVersion.equals(that.hardwareVersion)
               && language.equals(that.language)
               && externalAccessoryProtocol.equals(that.externalAccessoryProtocol)
               && ContentEquality.equal(wireless, that.wireless)
               && locationInformationEnabled == that.locationInformationEnabled
               && vehicleStatusEnabled == that.vehicleStatusEnabled
               && ContentEquality.equal(chargingPlugs, that.chargingPlugs)
               && ContentEquality.equal(chargingPower, that.chargingPower)
               && outsideTemperatureEnabled == that.outsideTemperatureEnabled
               && vehicleSpeedEnabled == that.vehicleSpeedEnabled
               && ContentEquality.equal(themeAssetIdentifier, that.themeAssetIdentifier)
               && wiredWirelessMessages == that.wiredWirelessMessages
               && usbHost == that.usbHost;
     }

     public String toString() {
          return "Iap2IdentificationConfig(name=" + name
                + ", modelIdentifier=" + modelIdentifier
                + ", manufacturer=" + manufacturer
                + ", serialNumber=" + serialNumber
                + ", firmwareVersion=" + firmwareVersion
                + ", hardwareVersion=" + hardwareVersion
                + ", carPlayUsbInterfaceNumber=3"
                + ", language=" + language
                + ", externalAccessoryProtocol=" + externalAccessoryProtocol
                + ", wireless=" + wireless
                + ", locationInformationEnabled=" + locationInformationEnabled
                + ", vehicleStatusEnabled=" + vehicleStatusEnabled
                + ", chargingPlugs=" + chargingPlugs
                + ", chargingPower=" + chargingPower
                + ", outsideTemperatureEnabled=" + outsideTemperatureEnabled
                + ", vehicleSpeedEnabled=" + vehicleSpeedEnabled
                + ", themeAssetIdentifier=" + themeAssetIdentifier
                + ", wiredWirelessMessages=" + wiredWirelessMessages
                + ", usbHostParam5=" + usbHost
                + ")";
    }
     public int hashCode() {
          int h = LogFormat.hashWith(name.hashCode() * 31, 31, modelIdentifier);
          h = LogFormat.hashWith(h, 31, manufacturer);
          h = LogFormat.hashWith(h, 31, serialNumber);
          h = LogFormat.hashWith(h, 31, firmwareVersion);
          h = LogFormat.hashWith(h, 31, hardwareVersion);
          h = LogFormat.combine(3, h, 31);
          h = LogFormat.hashWith(h, 31, language);
          h = LogFormat.hashWith(h, 31, externalAccessoryProtocol);
          h = LogFormat.hashWith((h + (wireless != null ? wireless.hashCode() : 0)) * 31, 31, locationInformationEnabled);
          h = LogFormat.hashWith(h, 31, vehicleStatusEnabled);
          h = (chargingPlugs.hashCode() + h) * 31;
          h = LogFormat.hashWith((h + (chargingPower != null ? chargingPower.hashCode() : 0)) * 31, 31, outsideTemperatureEnabled);
          h = LogFormat.hashWith(h, 31, vehicleSpeedEnabled);
          h = LogFormat.hashWith((h + (themeAssetIdentifier != null ? themeAssetIdentifier.hashCode() : 0)) * 31, 31, wiredWirelessMessages);
          return Boolean.hashCode(usbHost) + h;
    }
}
