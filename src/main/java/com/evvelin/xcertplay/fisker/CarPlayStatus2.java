/*
 * Holds one status reading in final fields: fourteen constructor values, plus alias fields that
 * point at the same values under other names. The derived getters rest on two checks. getHookReady
 * requires the hook to be active and its scripts enabled. getHasTryThisBoot requires a non-empty
 * applied list. getPendingSecondsLeft combines the second check with the dead-man state and the
 * seconds since boot. Wrappers such as isInstalled, isTrying and secondsUntilCheck only forward to
 * these. Equality, hashing and the text form use only the fourteen constructor values.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;

import unnamed.ContentEquality;

/** A snapshot of what the module believes is true right now. */
public final class CarPlayStatus2 {

    /**
     * Together with scriptsEnabled this decides getHookReady, so isAvailable, isInstalled and
     * getCarPlayEnabled all turn on both flags.
     */
    public final boolean hookActive;

    public final boolean scriptsEnabled;

    public final List kept;

    public final List nextBoot;

    public final List installed;

    /**
     * A non-empty list means a try is applied this boot, which is the first condition for the
     * dead-man countdown; it must be non-null because getHasTryThisBoot, equals and hashCode call
     * it directly.
     */
    public final List applied;

    /**
     * Only PENDING lets getPendingSecondsLeft return a number; hashCode calls deadMan.hashCode(),
     * so a null here would throw there.
     */
    public final ConfirmState deadMan;

    public final List previousTrial;

    public final boolean customNow;

    public final boolean wifiEnabled;

    public final boolean bluetoothEnabled;

    /** Seconds since boot — what the dead-man deadline is measured against. */
    public final Long bootSeconds;

    /**
     * May be null; equals and hashCode handle it null-safely, and no getter here reads it.
     */
    public final String armedAt;

    public final boolean canOfferTry;

    /**
     * The given references are stored as they are, and each alias field is filled from the same
     * argument, so for example nextBoot, scheduled and nextBootList are one and the same list.
     */
    public CarPlayStatus2(
            boolean hookActive,
            boolean scriptsEnabled,
            List kept2,
            List nextBoot2,
            List installed2,
            List applied2,
            ConfirmState deadMan2,
            List previousTrial2,
            boolean customNow2,
            boolean wifiEnabled2,
            boolean bluetoothEnabled2,
            Long bootSeconds,
            String armedAt2,
            boolean canOfferTry2) {
        this.hookActive = hookActive;
        this.scriptsEnabled = scriptsEnabled;
        this.kept = kept2;
        this.nextBoot = nextBoot2;
        this.installed = installed2;
        this.applied = applied2;
        this.deadMan = deadMan2;
        this.previousTrial = previousTrial2;
        this.customNow = customNow2;
        this.wifiEnabled = wifiEnabled2;
        this.bluetoothEnabled = bluetoothEnabled2;
        this.bootSeconds = bootSeconds;
        this.armedAt = armedAt2;
        this.canOfferTry = canOfferTry2;
        this.scheduled = nextBoot2;
        this.failures = previousTrial2;
        this.backups = kept2;
        this.modified = customNow2;
        // True when either radio is off: Wi-Fi on with Bluetooth off gives true, and both on gives
        // false.
        this.required = !wifiEnabled2 || !bluetoothEnabled2;
        this.keptList = kept2;
        this.keptDrivers = kept2;
        this.nextBootList = nextBoot2;
        this.partsList = installed2;
        this.tryThisBootList = applied2;
        this.lastTryRebootedList = previousTrial2;
        this.uptimeSeconds = bootSeconds;
        this.wifiConnected = wifiEnabled2;
        this.bluetoothOn = bluetoothEnabled2;
        // Copies required, so it must stay after the assignment of required, since a final field
        // cannot be read before it is set.
        this.needed = this.required;
        this.attempt = applied2;
    }

    /** The driver-panel view: parts for the next boot, failed trial parts, kept parts to restore, custom files mounted now, and whether Wi-Fi or Bluetooth needs the kit. */
    public final List scheduled;
    public final List failures;
    public final List backups;
    public final boolean modified;
    public final boolean required;
    /** The same fields under the names the driver installer uses. */
    public final List keptList;
    public final List keptDrivers;
    public final List nextBootList;
    public final List partsList;
    public final List tryThisBootList;
    public final List lastTryRebootedList;
    public final Long uptimeSeconds;
    public final boolean wifiConnected;
    public final boolean bluetoothOn;
    public final boolean needed;
    public final List attempt;

    public final Long remainingTrialTime() {
        return getPendingSecondsLeft();
    }

    public final boolean getCarPlayEnabled() {
        return getHookReady();
    }

    public final boolean getCarPlayRunning() {
        return getHasTryThisBoot();
    }

    /**
     * isInstalled, isAvailable and getCarPlayEnabled all reduce to getHookReady, so the three
     * always agree.
     */
    public final boolean isInstalled() {
        return isAvailable();
    }

    public final boolean isTrying() {
        return isWaiting();
    }

    public final boolean isAvailable() {
        return getHookReady();
    }

    /**
     * True whenever getPendingSecondsLeft yields a number, including 0 after the window has
     * passed, so isTrying stays true past expiry while the state remains PENDING.
     */
    public final boolean isWaiting() {
        return getPendingSecondsLeft() != null;
    }

    public final Long secondsUntilCheck() {
        return getPendingSecondsLeft();
    }

    /** True when the hook is active and its scripts are enabled. */
    public final boolean getHookReady() {
        return this.hookActive && this.scriptsEnabled;
    }

    public final boolean getHasTryThisBoot() {
        return !this.applied.isEmpty();
    }

    /** Seconds left of the 300-second dead-man window while a try is pending; null otherwise. */
    public final Long getPendingSecondsLeft() {
        // Both a try applied this boot and a PENDING dead-man state are required; in every other
        // case the result is null.
        if (getHasTryThisBoot() && this.deadMan == ConfirmState.PENDING) {
            Number boot = this.bootSeconds;
            // An unknown uptime falls through to null, so it reads as not waiting rather than as a
            // full window.
            if (boot != null) {
                // The window is counted from boot: bootSeconds 120 gives 180 left, and bootSeconds
                // 450 gives -150, which is clamped to 0.
                long left = 300 - boot.longValue();
                if (left < 0) {
                    return 0L;
                }
                return left;
            }
        }
        return null;
    }

    /**
     * Lists are compared by contents and the enum by identity; the alias fields are left out
     * because they are copies of these values.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CarPlayStatus2)) return false;
        CarPlayStatus2 that = (CarPlayStatus2) other;
        return this.hookActive == that.hookActive
                && this.scriptsEnabled == that.scriptsEnabled
                && this.kept.equals(that.kept)
                && this.nextBoot.equals(that.nextBoot)
                && this.installed.equals(that.installed)
                && this.applied.equals(that.applied)
                && this.deadMan == that.deadMan
                && this.previousTrial.equals(that.previousTrial)
                && this.customNow == that.customNow
                && this.wifiEnabled == that.wifiEnabled
                && this.bluetoothEnabled == that.bluetoothEnabled
                && ContentEquality.areEqual(this.bootSeconds, that.bootSeconds)
                && ContentEquality.areEqual(this.armedAt, that.armedAt)
                && this.canOfferTry == that.canOfferTry;
    }

    /**
     * Mixes the same fourteen values as equals with the usual multiply-by-31 pattern, so equal
     * statuses hash alike; a null bootSeconds or armedAt contributes 0.
     */
    @Override
    public int hashCode() {
        int result = Boolean.hashCode(hookActive);
        result = 31 * result + Boolean.hashCode(scriptsEnabled);
        result = 31 * result + kept.hashCode();
        result = 31 * result + nextBoot.hashCode();
        result = 31 * result + installed.hashCode();
        result = 31 * result + applied.hashCode();
        result = 31 * result + deadMan.hashCode();
        result = 31 * result + previousTrial.hashCode();
        result = 31 * result + Boolean.hashCode(customNow);
        result = 31 * result + Boolean.hashCode(wifiEnabled);
        result = 31 * result + Boolean.hashCode(bluetoothEnabled);
        result = 31 * result + (bootSeconds == null ? 0 : bootSeconds.hashCode());
        result = 31 * result + (armedAt == null ? 0 : armedAt.hashCode());
        result = 31 * result + Boolean.hashCode(canOfferTry);
        return result;
    }

    /**
     * Several values print under their alias labels, for example installed as parts and
     * bootSeconds as uptimeSeconds.
     */
    @Override
    public String toString() {
        return "Status(hook=" + this.hookActive + ", scripts=" + this.scriptsEnabled
                + ", kept=" + this.kept
                + ", nextBoot=" + this.nextBoot
                + ", parts=" + this.installed
                + ", tryThisBoot=" + this.applied
                + ", deadMan=" + this.deadMan
                + ", lastTryRebooted=" + this.previousTrial
                + ", customNow=" + this.customNow
                + ", wifiConnected=" + this.wifiEnabled
                + ", bluetoothOn=" + this.bluetoothEnabled
                + ", uptimeSeconds=" + this.bootSeconds
                + ", ctlStatus=" + this.armedAt
                + ", broadcom=" + this.canOfferTry + ")";
    }
}
