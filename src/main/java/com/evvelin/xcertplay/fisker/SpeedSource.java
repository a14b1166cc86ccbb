/*
 * Passes speed data from the CAN reader to the transport layer in batches tagged with the current
 * gear. start resets pendingSpeeds and lastTimestamp, starts FiskerCanReader and installs a
 * notifier bound to this object's onSpeed. stop removes that notifier. drain hands over
 * pendingSpeeds and clears it. start and drain are synchronized on this object; stop and status
 * only touch the reader.
 */
package com.evvelin.xcertplay.fisker;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.Collections2;
import unnamed.DispatchAdapter;

public final class SpeedSource implements com.evvelin.xcertplay.transport.SpeedSource {

  public static final SpeedSource INSTANCE = new SpeedSource();

  public static final ArrayList pendingSpeeds = new ArrayList();

  public static long lastTimestamp = Long.MIN_VALUE;

  @Override
  public synchronized void start() {
    pendingSpeeds.clear();
    lastTimestamp = Long.MIN_VALUE;

    FiskerCanReader.INSTANCE.start();

    VehicleStateCache reader = FiskerCanReader.reader;
    // The descriptor "onSpeed(DJ)V" names a method that takes a double and a long and returns
    // nothing.
    DispatchAdapter notifier = new DispatchAdapter(
      2, this, SpeedSource.class, "onSpeed", "onSpeed(DJ)V", 0, 15
    );
    reader.notifier = notifier;

    String status = FiskerCanReader.statusLine();
    Log.i("CarPlay-Fisker-Speed", "speed started; ".concat(status));
  }

  @Override
  public void stop() {
    VehicleStateCache reader = FiskerCanReader.reader;
    reader.notifier = null;

    Log.i("CarPlay-Fisker-Speed", "speed stopped");
  }

  @Override
  public synchronized com.evvelin.xcertplay.transport.SpeedBatch drain() {
    VehicleStateCache reader = FiskerCanReader.reader;
    // When valueIfFresh yields no gear within the 5000 ms limit, null is returned and
    // pendingSpeeds is left untouched, so queued speeds wait for a later drain.
    long maxAgeMs = 5000L;
    com.evvelin.xcertplay.transport.GearPosition gear = (com.evvelin.xcertplay.transport.GearPosition) reader.valueIfFresh(reader.gearSample, maxAgeMs);
    if (gear == null) {
      return null;
    }

    ArrayList pendingSpeeds = SpeedSource.pendingSpeeds;
    if (pendingSpeeds.isEmpty()) {
      return null;
    }

    List all = Collections2.toList(pendingSpeeds);
    pendingSpeeds.clear();
    return new com.evvelin.xcertplay.transport.SpeedBatch(gear, all);
  }

  @Override
  public String status() {
    VehicleStateCache reader = FiskerCanReader.reader;
    String status = FiskerCanReader.statusLine();

    Timed speedSample = reader.speedSample;
    Speed reading;
    Double speed;
    if (speedSample != null && (reading = (Speed) speedSample.value) != null) {
      speed = reading.kmh;
    } else {
      speed = null;
    }

    Timed gearSample = reader.gearSample;
    com.evvelin.xcertplay.transport.GearPosition gear = gearSample != null ? (com.evvelin.xcertplay.transport.GearPosition) gearSample.value : null;
    boolean listening = reader.notifier != null;
    // Missing samples print as null, e.g. "fisker <reader status> speed=null gear=null
    // listening=false".
    return "fisker " + status + " speed=" + speed + " gear=" + gear + " listening=" + listening;
  }

}
