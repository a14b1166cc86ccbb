/*
 * Holds static helpers for throwing and for delayed scheduling, plus a window insets listener
 * whose behaviour is set by the mode given at construction. Mode 1 pads the view with part of the
 * incoming insets. Every other mode records the incoming insets and the screen shape insets on the
 * view as tags. When the screen shape insets are not NONE, it returns a rebuilt insets object with
 * them merged in.
 */
package com.evvelin.xcertplay;

import android.os.Build;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerCanTx;
import com.evvelin.xcertplay.transport.IphoneUsbException;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.IndexedRunnable;
import unnamed.Insets2;
import unnamed.InsetsImpl;
import unnamed.InsetsImpl29;
import unnamed.InsetsImpl30;
import unnamed.InsetsImpl31;
import unnamed.InsetsImpl34;
import unnamed.InsetsImpl35;
import unnamed.InsetsImpl36;
import unnamed.InsetsImplBase;
import unnamed.Notifier;
import unnamed.Task;
import unnamed.WindowInsetsCompat;

public final class InsetsListener implements Notifier {
    public final int mode;

    public InsetsListener(int i) {
        this.mode = i;
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Always throws, and the cause passed to the exception is null.
     */
    public static void throwProtocol(String message) throws IphoneUsbException.Protocol {
        throw new IphoneUsbException.Protocol(message, null);
    }

    /**
     * Runs the task once, after delayMs milliseconds, on the scheduled executor held by
     * FiskerCanTx.scheduleLane, wrapped in IndexedRunnable with index 6.
     */
    public static void scheduleDelayed(long delayMs, Task task) {
        ((ScheduledThreadPoolExecutor) FiskerCanTx.scheduleLane.getValue())
                .schedule(new IndexedRunnable(6, task), delayMs, TimeUnit.MILLISECONDS);
    }

    @Override // unnamed.Notifier
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.mode) {
            case 1: {
                Insets2 h = windowInsetsCompat.impl.getInsets(647);
                // Pad by the left, top and right insets; the bottom stays free.
                view.setPadding(h.left, h.top, h.right, 0);
                return windowInsetsCompat;
            }
            default: {
                // Both tags are written on every pass, even when nothing gets merged, so code that
                // reads them sees the latest values.
                view.setTag(R.id.screen_shape_window_insets, windowInsetsCompat);
                Insets2 screenShapeInsets = ScreenShapeHelper.computeInsets(view);
                view.setTag(R.id.screen_shape_insets, screenShapeInsets);
                if (!screenShapeInsets.equals(Insets2.NONE)) {
                    // Merge the screen shape insets into inset type 128 of a rebuilt copy.
                    Insets2 a0 = windowInsetsCompat.impl.getInsets(128);
                    // The builder class is chosen by SDK level, newest first, and is built from
                    // the incoming insets. For example, SDK 33 gets InsetsImpl31 and SDK 28 gets
                    // InsetsImplBase.
                    InsetsImpl insetsImpl = Build.VERSION.SDK_INT >= 36 ? new InsetsImpl36(windowInsetsCompat) : Build.VERSION.SDK_INT >= 35 ? new InsetsImpl35(windowInsetsCompat) : Build.VERSION.SDK_INT >= 34 ? new InsetsImpl34(windowInsetsCompat) : Build.VERSION.SDK_INT >= 31 ? new InsetsImpl31(windowInsetsCompat) : Build.VERSION.SDK_INT >= 30 ? new InsetsImpl30(windowInsetsCompat) : Build.VERSION.SDK_INT >= 29 ? new InsetsImpl29(windowInsetsCompat) : new InsetsImplBase(windowInsetsCompat);
                    insetsImpl.setInsets(128, Insets2.combine(a0, screenShapeInsets));
                    windowInsetsCompat = insetsImpl.build();
                }
                // When the screen shape insets equal NONE, the incoming object is returned
                // unchanged.
                return windowInsetsCompat;
            }
        }
    }
}
