/*
 * Answers start and stop messages from the car and, while started, sends a vehicle status message
 * built from the provider's latest snapshot. handleMessage turns reporting on or off and sends
 * once on start. sendStatusIfDue sends again once enough clock time has passed since lastSentTime.
 * The provider, clock and log fields are typed Object and cast where they are used, so they must
 * hold a VehicleStatusSource, a Task returning a Number, and a UnaryFunction.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.WireType;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.transport.ConnectorType;
import com.evvelin.xcertplay.transport.SystemMonotonicClock;
import com.evvelin.xcertplay.transport.VehicleStatusSnapshot;
import com.evvelin.xcertplay.transport.VehicleStatusSource;

import unnamed.Logger;
import unnamed.EmptyIterable;
import unnamed.Collections2;
import unnamed.LogFormat;
import unnamed.MathUtils;
import unnamed.Task;
import unnamed.UnaryFunction;

/** Sends battery and range updates to the car over the iAP2 link. */
public final class VehicleStatusReporter {
    /**
     * Clock reading taken right after the last message was handed to the sink.
     */
    public long lastSentTime;
    public final Object provider;
    public final Object clock;
    public final Object log;
    /**
     * True only between a start message that found a provider and the next stop message.
     */
    public boolean reporting;

    public VehicleStatusReporter(long lastSentTime, String provider, HotspotStationRead clock, String log, boolean reporting) {
        this.lastSentTime = lastSentTime;
        this.provider = provider;
        this.clock = clock;
        this.log = log;
        this.reporting = reporting;
    }

    public void handleMessage(Iap2Frame iap2Frame, UnaryFunction sink) {
        UnaryFunction logger = (UnaryFunction) this.log;
        int i = iap2Frame.messageId;
        // 41216 is 0xa100 and 41218 is 0xa102, matching the log text; any other message id is
        // ignored.
        if (i != 41216) {
            if (i == 41218) {
                this.reporting = false;
                logger.apply("iap2 rx=0xa102 stop-vehicle-status");
                return;
            }
            return;
        }
        VehicleStatusSource source = (VehicleStatusSource) this.provider;
        boolean z = true;
        if (source == null) {
            z = false;
        }
        // Reporting turns on only when a provider exists; without one, the start message is only
        // logged.
        this.reporting = z;
        logger.apply("iap2 rx=0xa100 start-vehicle-status provider=" + z);
        if (this.reporting) {
            sendStatus(sink);
        }
    }

    /**
     * Does nothing without a provider or a snapshot. lastSentTime advances only after a message
     * has been handed to sink.
     */
    public void sendStatus(UnaryFunction sink) {
        VehicleStatusSource source = (VehicleStatusSource) this.provider;
        if (source != null) {
            VehicleStatusSnapshot snapshot = source.getVehicleStatus();
            if (snapshot != null) {
                ConnectorType connector = snapshot.activeConnector;
                Number celsius = snapshot.outsideCelsius;
                int rangeKm = snapshot.rangeKm;
                boolean warning = snapshot.rangeWarning;
                Number max = snapshot.maxChargeWh;
                Number charge = snapshot.currentChargeWh;
                // 41217 is 0xa101, the id shown in the send log below.
                BodyBuilder x = new BodyBuilder(null, 41217, EmptyIterable.INSTANCE, false);
                // Range is clamped into the unsigned 16-bit field, so 70000 km becomes 65535 and
                // -5 becomes 0; fields 3 and 11 both carry it.
                x.putUInt16(3, MathUtils.clamp(rangeKm, 0, 65535));
                if (celsius != null) {
                    int clamped = MathUtils.clamp(celsius.intValue(), -32768, 32767);
                    if (-32768 > clamped || clamped >= 32768) {
                        Logger.fail("i16 value must be in -32768..32767");
                        return;
                    }
                    // Two's-complement encoding: -5 becomes 0xFFFB and is written as the bytes
                    // 0xFF, 0xFB.
                    int unsigned = clamped & 0xffff;
                    if (unsigned < 0 || unsigned >= 65536) {
                        Logger.fail("u16 value must be in 0..65535");
                        return;
                    }
                    // Signed 16-bit value, big-endian.
                    x.putRaw(4, new byte[]{(byte) (unsigned >>> 8), (byte) unsigned}, WireType.I16);
                }
                x.putBoolean(6, warning);
                x.putUInt16(11, MathUtils.clamp(rangeKm, 0, 65535));
                x.putBoolean(15, warning);
                long j = 0;
                // Field 21 is written as zero whenever either charge value is known.
                if (charge != null || max != null) {
                    x.putLong(21, 0L);
                }
                // Negative readings of either charge value are sent as 0.
                if (charge != null) {
                    long value = charge.longValue();
                    if (value < 0) {
                        value = 0;
                    }
                    x.putLong(22, value);
                }
                if (max != null) {
                    long value = max.longValue();
                    x.putLong(23, value >= 0 ? value : j);
                }
                // The percentage is clamped to 0..100 and scaled by 1000, so 87.456 is sent as
                // 87456 and 120 as 100000.
                x.putLong(24, Collections2.roundToLong(MathUtils.clamp(snapshot.batteryPercent, 0.0d, 100.0d) * 1000.0d));
                x.putBoolean(25, snapshot.charging);
                if (connector != null) {
                    x.putEnum(28, connector.code);
                }
                x.putUInt16(30, MathUtils.clamp(snapshot.maxRangeKm, 0, 65535));
                sink.apply(x.build());
                lastSentTime = ((Number) ((Task) this.clock).invoke()).longValue();
                UnaryFunction logger = (UnaryFunction) this.log;
                StringBuilder sb = new StringBuilder();
                sb.append("iap2 tx=0xa101 vehicle-status range=");
                sb.append(rangeKm);
                sb.append("km battery=");
                sb.append(snapshot.batteryPercent);
                sb.append("% warning=");
                sb.append(warning);
                sb.append(celsius != null ? LogFormat.surround(celsius.intValue(), " outside=", "C") : "");
                sb.append(connector != null ? LogFormat.concat(" connector=", connector.name()) : "");
                logger.apply(sb.toString());
            }
        }
    }

    /**
     * Sends again only while reporting is on and at least 30000000000 clock units have passed
     * since lastSentTime. If no snapshot was available, lastSentTime stays old and every later
     * call tries again.
     */
    public void sendStatusIfDue(UnaryFunction sink) {
        if (reporting && ((Number) ((Task) this.clock).invoke()).longValue() - lastSentTime >= 30000000000L) {
            sendStatus(sink);
        }
    }

    /**
     * Leaves reporting false and lastSentTime at 0 until a start message arrives.
     */
    public VehicleStatusReporter(VehicleStatusSource source, UnaryFunction log) {
        // Uses the shared SystemMonotonicClock, so the resend interval is measured in that clock's
        // units.
        this.provider = source;
        this.log = log;
        this.clock = SystemMonotonicClock.INSTANCE;
    }
}
