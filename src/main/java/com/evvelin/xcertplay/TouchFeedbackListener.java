/*
 * Touch listener with two behaviours chosen by mode. Mode 0 scales a LinearLayout up on press and
 * springs it back on release. Any other mode tracks the finger in a MutableState as TouchState
 * values. Both return false, so the event is not consumed and the view's own handling still runs.
 */
package com.evvelin.xcertplay;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import unnamed.MutableState;

public final class TouchFeedbackListener implements View.OnTouchListener {

    public final int mode;
    public final Object payload;


    public TouchFeedbackListener(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }
    @Override
            public final boolean onTouch(View v, MotionEvent event) {
              switch (mode) {
                case 0:
  final LinearLayout target = (LinearLayout) payload;
  switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      // Grows to 104% over 110 ms; a null interpolator makes ValueAnimator interpolate linearly.
      target
          .animate()
          .scaleX(1.04f)
          .scaleY(1.04f)
          .setDuration(110)
          .setInterpolator(null)
          .start();
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // Back to full size over 260 ms with overshoot tension 2.2, so it briefly passes 1 before
      // settling; cancel is handled like up so an aborted press does not stay enlarged.
      target
          .animate()
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(260)
          .setInterpolator(new OvershootInterpolator(2.2f))
          .start();
      break;
  }
  return false;
                default:
  final MutableState touch = (MutableState) payload;
                                // Example: a 300x200 view gives side 200, so lx = x - 50 and ly =
                                // y; a touch at (150, 100) becomes (100, 100), the square's
                                // centre.
                                final int side = Math.min(v.getWidth(), v.getHeight());
                                final float lx = event.getX() - (v.getWidth() - side) / 2f;
                                final float ly = event.getY() - (v.getHeight() - side) / 2f;
                                // x and y relative to the centred square, packed into one long
                                final long packed =
                                        ((long) Float.floatToRawIntBits(lx) << 32)
                                                | (Float.floatToRawIntBits(ly) & 0xffff_ffffL);
                                switch (event.getActionMasked()) {
                                    case MotionEvent.ACTION_DOWN:
                                        touch.setValue(new TouchState(packed, packed, true));
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        TouchState t = (TouchState) touch.getValue();
                                        // Mask 3 keeps the stored now and clears down, so the last
                                        // position stays and the gesture is marked released.
                                        touch.setValue(t == null ? null : TouchState.copyWith(t, 0L, 3));
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        t = (TouchState) touch.getValue();
                                        // A move with no prior down, or after release, clears the
                                        // state; otherwise mask 5 takes the new position and keeps
                                        // down.
                                        touch.setValue(t == null || !t.down ? null
                                                : TouchState.copyWith(t, packed, 5));
                                        break;
                                    default:
                                        touch.setValue(touch.getValue());
                                        break;
                                }
                                return false;
                }
            }
}
