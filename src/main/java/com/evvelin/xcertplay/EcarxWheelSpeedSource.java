/*
 * A singleton speed source. Once started, it schedules SelectorTask on a single background thread
 * with a 250 ms fixed delay, and callers drain the collected samples as one batch. Its state lives
 * in static fields shared by start, drain and stop. start resets the buffer and the latest sample.
 * drain returns a batch only when both are present, then clears the buffer. stop shuts the
 * scheduler down. Sensor methods are called by reflection on a vendor ISensor interface, each with
 * an int key.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.transport.GearPosition;
import com.evvelin.xcertplay.transport.SpeedBatch;
import com.evvelin.xcertplay.transport.SpeedSource;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.Collections2;
import unnamed.IntRange;

public final class EcarxWheelSpeedSource implements SpeedSource {
   public static Context appContext;
   public static Object speedSensor;
   public static ScheduledExecutorService scheduler;
   public static GearPosition latestSample;
   public static int sampleCount;
   public static boolean stopped;
   public static boolean sensorReady;
   public static boolean warnedUnavailable;
   public static int sampleCounter;
   public static final EcarxWheelSpeedSource INSTANCE;
   public static final IntRange keyRange;
   public static final ArrayList samples;

   /**
    * Looks up the named method that takes one int on ISensor and calls it on receiver with key. A
    * failure in the lookup or in the call surfaces as one of the declared checked exceptions, and
    * an exception thrown by the method itself comes wrapped in InvocationTargetException.
    */
   public static Object invokeSensorMethod(int key, Object receiver, String name) throws ClassNotFoundException,
         IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      return Class.forName("com.ecarx.xui.adaptapi.car.sensor.ISensor").getMethod(name, int.class).invoke(receiver, key);
   }

   @Override
   public final void stop() {
      ExecutorService sc;
      // The scheduler is taken and cleared under the instance lock but shut down outside it. A
      // second stop finds null and returns, and a start made meanwhile can create a fresh
      // scheduler.
      synchronized (this) {
         sc = scheduler;
         scheduler = null;
      }

      if (sc == null) {
         return;
      }

      // shutdown lets a run already in progress finish but starts no further periodic runs.
      sc.shutdown();
      Log.i("DiPlay-EcarxSpeed", "wheel speed stopped");
   }

   @Override
   public final synchronized SpeedBatch drain() {
      GearPosition sample = latestSample;
      if (sample == null) {
         return null;
      }

      if (samples.isEmpty()) {
         return null;
      }

      SpeedBatch batch = new SpeedBatch(sample, Collections2.toList(samples));
      samples.clear();
      return batch;
   }

   @Override
   public final synchronized void start() {
      // start does nothing while a scheduler exists, so the state is reset only on a fresh start.
      if (scheduler == null) {
         samples.clear();
         latestSample = null;
         sampleCount = 0;
         stopped = false;
         ScheduledExecutorService sc = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(4));
         // The first run is immediate, and each later run begins 250 ms after the previous one
         // ends.
         sc.scheduleWithFixedDelay(new SelectorTask(6), 0L, 250L, TimeUnit.MILLISECONDS);
         scheduler = sc;
         Log.i("DiPlay-EcarxSpeed", "wheel speed started");
      }
   }

   static {
      INSTANCE = new EcarxWheelSpeedSource();
      keyRange = new IntRange(2097665, 2097674);
      samples = new ArrayList<>();
   }
}
