/*
 * Runs one of many small deferred actions chosen by an integer kind and returns its result, which
 * is Unit for kinds that only cause side effects or do nothing here. The value-producing kinds
 * build an accent-colour map, list HEVC decoders with a hardware flag, create a single-thread
 * executor, or report overlay, running or permission information. The others flush stop callbacks,
 * toggle projection mode or request an ADB cluster retry.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import unnamed.EnumValues;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.EmptyIterable;
import unnamed.FailureResult;
import unnamed.Task;
import unnamed.Unit;

public final class DeferredValue implements Task {
   public final int kind;

   public DeferredValue(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0: {
         EnumValues colors = AccentColor.entries;
         int capacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault(colors));
         // The map keeps the order of the colour entries and starts with at least 16 slots;
         // colours sharing an argb value keep only the last SizeChoice.
         Map map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

         for (AccentColor color : (Iterable<AccentColor>)colors) {
            map.put(color.argb, new SizeChoice(color.argb));
         }

         return map;
      }
      // These kinds, and any kind not listed, have no effect and just return Unit.
      case 1:
      case 2:
      case 14:
      case 15:
      case 17:
      case 18:
      case 19:
      case 20:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
         return Unit.INSTANCE;
      case 3: {
         CarPlayBackgroundSession session = CarPlayBackgroundSession.INSTANCE;
         return Unit.INSTANCE;
      }
      case 4: {
         Iterable callbacks;
         // The callbacks are copied and cleared under the session lock and run outside it, so each
         // queued callback runs once and a callback that registers a new one cannot disturb this
         // iteration.
         synchronized (CarPlayBackgroundSession.INSTANCE) {
            CarPlayBackgroundSession.stopping = false;
            ArrayList pending = CarPlayBackgroundSession.stopCallbacks;
            callbacks = Collections2.toList(pending);
            pending.clear();
         }

         for (Task callback : (Iterable<Task>)callbacks) {
            callback.compute();
         }

         return Unit.INSTANCE;
      }
      case 5:
      case 6:
      case 7:
      case 8:
      case 10: {
         Set states = CarPlayHostActivity.giveUpStates;
         return Unit.INSTANCE;
      }
      // Builds a list of decoders (encoders skipped) that declare video/hevc in any letter case;
      // the break keeps a codec from being added twice.
      case 9: {
         Set states = CarPlayHostActivity.giveUpStates;
         Object result;
         try {
            MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
            ArrayList hevcDecoders = new ArrayList<>();

            for (MediaCodecInfo info : codecInfos) {
               if (!info.isEncoder()) {
                  for (String type : info.getSupportedTypes()) {
                     if (StringsKt.equalsIgnoreCase(type, "video/hevc")) {
                        hevcDecoders.add(info);
                        break;
                     }
                  }
               }
            }

            ArrayList decoders = new ArrayList<>(Collections2.collectionSizeOrDefault(hevcDecoders));
            result = decoders;

            for (Object element : hevcDecoders) {
               MediaCodecInfo info = (MediaCodecInfo)element;
               String name = info.getName();
               boolean hardwareAccelerated;
               // API 29 and later report hardware acceleration directly; older versions treat
               // Android's software codec name prefixes "OMX.google." and "c2.android." as
               // software and everything else as hardware.
               if (Build.VERSION.SDK_INT >= 29) {
                  hardwareAccelerated = info.isHardwareAccelerated();
               } else if (!StringsKt.startsWith(info.getName(), "OMX.google.", false)) {
                  hardwareAccelerated = !StringsKt.startsWith(info.getName(), "c2.android.", false);
               } else {
                  hardwareAccelerated = false;
               }

               decoders.add(new DecoderInfo(name, hardwareAccelerated));
            }
         } catch (Throwable e) {
            result = new FailureResult(e);
         }

         // Any failure while querying codecs yields an empty list instead of an exception.
         return (List)(result instanceof FailureResult ? EmptyIterable.INSTANCE : result);
      }
      case 11: {
         Set states = CarPlayHostActivity.giveUpStates;
         // Each call creates a new executor, so callers must keep and reuse the one they get.
         return Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
      }
      case 12: {
         Context appContext = AppContextHolder.appContext;
         // With no stored application context this reports false.
         return appContext != null && com.evvelin.xcertplay.hud.HudOverlayChecker.isOverlayActive(appContext);
      }
      case 13: {
         ProjectionMode mode = ProjectionMode.INSTANCE;
         // Flips projection mode between active and inactive on each call.
         ProjectionMode.setActive(!ProjectionMode.active);
         return Unit.INSTANCE;
      }
      case 16:
         return Collections2.singletonList(Permission.BOOT_LAUNCH);
      case 21:
         return CarPlayBackgroundSession.INSTANCE.isRunning();
      case 22: {
         WeakReference hostRef = AdbClusterController.hostActivityRef;
         AdbClusterController.requestRetry(true);
         return Unit.INSTANCE;
      }
      default:
         return Unit.INSTANCE;
      }
   }
}
