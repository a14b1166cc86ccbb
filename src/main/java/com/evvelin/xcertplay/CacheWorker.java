/*
 * Decodes queued payload requests and hands the results on, with two loops that share one
 * ByteCache and its lock. A kind-0 worker takes requests from `entries` in insertion order and
 * runs `reader` outside the lock. It checks before and after decoding that the request's owner and
 * slot version are still current, then parks the image in `pending`. It queues a kind-1 worker on
 * `store` when none is already queued. That worker passes current results to `encoder`, and every
 * image no longer wanted goes to `releaser`.
 */
package com.evvelin.xcertplay;

import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.Collections2;

/**
 * Kind 0 drains the load queue and decodes requests; any other kind hands decoded results on.
 */
public final class CacheWorker implements Runnable {
   /**
    * Chooses the loop that run executes: 0 runs drainLoadQueue, any other value runs the delivery
    * loop.
    */
   public final int kind;
   public final ByteCache cache;

   public CacheWorker(ByteCache video, int step) {
      super();
      this.kind = step;
      this.cache = video;
   }

   /**
    * Loops until `entries` is empty, then clears `scheduled` under the lock before returning, so
    * whoever enqueues next sees that no drain is running.
    */
   private final void drainLoadQueue() {
      ByteCache video = this.cache;

      while(true) {
         boolean scheduleDelivery;
         PayloadRequest req;
         synchronized(video.lock) {
            boolean empty = video.entries.isEmpty();
            scheduleDelivery = false;
            if (empty) {
               video.scheduled = false;
               return;
            }

            LinkedHashMap entries = video.entries;
            Set keys = entries.keySet();
            // Takes the request whose key comes first in the map's insertion order, so requests
            // are decoded oldest first.
            req = (PayloadRequest)entries.remove(Collections2.first((Iterable)keys));
         }

         Object owner = req.owner;
         int id = req.id;
         long version = req.version;
         // Captures owner, version and id as the request had them, so the check after decoding
         // compares against the request's values and not the cache's current ones.
         RequestInfo requestInfo = new RequestInfo(owner, version, id);
         boolean current;
         // A request is only worth decoding while its owner and slot version are still current
         synchronized(video.lock) {
            current = video.currentToken == owner && video.lastUsed[id] == version;
         }

         if (current) {
            Object image = null;

            try {
               // Decoding runs outside the lock, so the token or slot version can change
               // meanwhile; that is why currency is checked again below.
               image = video.reader.invoke(req.bytes);
            } catch (RuntimeException e) {
               // a failed decode leaves the result empty
            }

            synchronized(video.lock) {
               // The request went stale during decoding, so its image is released instead of being
               // stored.
               if (!(video.currentToken == requestInfo.owner && video.lastUsed[requestInfo.id] == requestInfo.version)) {
                  if (image != null) {
                     video.releaser.invoke(image);
                  }
               } else {
                  // Removing first makes the put below insert at the tail, so this result counts
                  // as newest for the eviction loop; an older result for the same id has its image
                  // released.
                  ImageResult previous = (ImageResult)video.pending.remove(Integer.valueOf(requestInfo.id));
                  if (previous != null) {
                     Object oldImage = previous.image;
                     if (oldImage != null) {
                        video.releaser.invoke(oldImage);
                     }
                  }

                  video.pending.put(requestInfo.id, new ImageResult(requestInfo, image));

                  // keep at most four pending results, dropping the oldest
                  while(video.pending.size() > 4) {
                     LinkedHashMap pending = video.pending;
                     Set keys = pending.keySet();
                     ImageResult evicted = (ImageResult)pending.remove(Collections2.first((Iterable)keys));
                     if (evicted != null) {
                        Object evictedImage = evicted.image;
                        if (evictedImage != null) {
                           video.releaser.invoke(evictedImage);
                        }
                     }
                  }

                  // `closed` here marks a delivery worker as already queued. Only the first result
                  // since the last delivery drain schedules one, and the delivery loop clears the
                  // flag when `pending` empties.
                  if (!video.closed) {
                     video.closed = true;
                     scheduleDelivery = true;
                  }
               }
            }

            if (scheduleDelivery) {
               // Submitted after leaving the lock; `store` runs the new kind-1 worker.
               video.store.execute(new CacheWorker(video, 1));
            }
         }
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            this.drainLoadQueue();
            return;
         default:
            ByteCache video = this.cache;

            while(true) {
               boolean current;
               ImageResult result;
               synchronized(video.lock) {
                  boolean empty = video.pending.isEmpty();
                  current = false;
                  if (empty) {
                     // Clearing the flag inside the same lock as the emptiness check means a
                     // result added after this point schedules a fresh delivery worker.
                     video.closed = false;
                     return;
                  }

                  LinkedHashMap pending = video.pending;
                  Set keys = pending.keySet();
                  result = (ImageResult)pending.remove(Collections2.first((Iterable)keys));
               }

               RequestInfo requestInfo = result.request;
               synchronized(video.lock) {
                  // A result can go stale between decoding and delivery, so currency is checked
                  // again here.
                  if (video.currentToken == requestInfo.owner && video.lastUsed[requestInfo.id] == requestInfo.version) {
                     current = true;
                  }
               }

               if (current) {
                  ResultSink encoder = video.encoder;
                  RequestInfo request = result.request;
                  // A delivered image goes to the encoder and is not released by this loop.
                  encoder.deliver(request.owner, request.id, result.image);
                  continue;
               }

               Object image = result.image;
               if (image != null) {
                  // A stale result's image is released instead of delivered.
                  video.releaser.invoke(image);
               }
            }
      }
   }
}
