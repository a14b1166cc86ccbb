/*
 * Polls two sources once a second on a Handler and publishes the combined result as a
 * MediaSnapshot. Each run reads LiveVideoCounters from stateSource and samples them into buffer,
 * using the time from clock. It then reads a list from listSource, stores the snapshot, hands it
 * to listener and reposts itself to run again 1000 ms later. Clearing active makes the next run
 * return without reposting, which ends the loop.
 */
package com.evvelin.xcertplay;

import android.os.Handler;

import com.evvelin.xcertplay.media.LiveVideoCounters;
import com.evvelin.xcertplay.media.LiveVideoReading;

import java.util.List;

import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.ReadingBuffer;
import unnamed.Task;

public final class CarPlayStatusPoller implements Runnable {

   public final Handler handler;
   public final HostActivityAction stateSource;
   public final HostActivityAction listSource;
   public final Task clock;
   public final SettingsChangeHandler listener;
   public final ReadingBuffer buffer;

   public boolean active;

   public MediaSnapshot snapshot;

   public CarPlayStatusPoller(Handler handler, HostActivityAction streamParams, HostActivityAction hidInjectionEnabled, SettingsChangeHandler audioFocusGranted) {
      NanoTimeSupplier clock = NanoTimeSupplier.INSTANCE;

      this.handler = handler;
      this.stateSource = streamParams;
      this.listSource = hidInjectionEnabled;
      this.clock = clock;
      this.listener = audioFocusGranted;
      this.buffer = new ReadingBuffer(6, false);
      this.snapshot = new MediaSnapshot((LiveVideoReading)null, EmptyIterable.INSTANCE);
   }

   @Override
   public final void run() {
      if(!this.active) {
         return;
      }
      Object state;
      // A throwing source is treated as absent: the counters become null here and the list becomes
      // empty below, so a failing source does not stop the loop.
      try {
         state = this.stateSource.invoke();
      } catch (Throwable e) {
         state = new FailureResult(e);
      }
      LiveVideoCounters counters = (LiveVideoCounters)(state instanceof FailureResult ? null : state);

      long now = ((Number)this.clock.invoke()).longValue();
      LiveVideoReading reading = this.buffer.sample(counters, now);
      Object result;
      try {
         result = this.listSource.invoke();
      } catch (Throwable e) {
         result = new FailureResult(e);
      }
      List list = (List)(result instanceof FailureResult ? EmptyIterable.INSTANCE : result);

      MediaSnapshot current = this.snapshot = new MediaSnapshot(reading, list);
      this.listener.apply(current);

      this.handler.postDelayed((Runnable)this, 1000L);
   }
}
