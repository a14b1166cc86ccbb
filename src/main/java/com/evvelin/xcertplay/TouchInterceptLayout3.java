/*
 * A FrameLayout placed over other content that decides, at each ACTION_DOWN, whether the gesture
 * belongs elsewhere and otherwise consumes every touch itself. outside judges the down event in
 * window coordinates; when it returns true, the whole gesture goes to forward until ACTION_UP or
 * ACTION_CANCEL, and forwardedCount or claimedCount records each decision. Events that are not
 * forwarded go to swipeAway when it is set, or to normal child dispatch, and are always reported
 * as handled. When picture is set, draw paints its texture at this view's window position before
 * the children.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.ActionRunner;
import unnamed.DelegatingAction;
import unnamed.UnaryFunction;

public final class TouchInterceptLayout3 extends FrameLayout {
   public int claimedCount;
   public int forwardedCount;
   public boolean forwarding;
   public TextureMirror picture;
   public SwipeDismissHandler swipeAway;
   public UnaryFunction outside;
   public UnaryFunction forward;
   public final int[] location;

   public TouchInterceptLayout3(Context context) {
      super(context);
      this.setClickable(true);
      this.setFocusable(true);
      // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO.
      this.setImportantForAccessibility(2);
      // Without this, a FrameLayout skips its own draw and only dispatches to its children, so the
      // draw override below would never paint picture.
      this.setWillNotDraw(false);
      this.outside = new SwitchFunction2(19);
      this.forward = new SwitchFunction2(20);
      this.location = new int[2];
   }

   /**
    * Runs FrameLayout's dispatch directly, skipping this class's forwarding and swipe handling.
    */
   public static final boolean dispatchToSuper(TouchInterceptLayout3 layout, MotionEvent event) {
      event.getClass();
      return layout.callSuperDispatchTouchEvent(event);
   }

   public final UnaryFunction getOutside$common() {
      return this.outside;
   }

   public final UnaryFunction getForward$common() {
      return this.forward;
   }

   public final int getForwarded() {
      return this.forwardedCount;
   }

   public final int getClaimed() {
      return this.claimedCount;
   }

   public final TextureMirror getPicture$common() {
      return this.picture;
   }

   public final SwipeDismissHandler getSwipeAway$common() {
      return this.swipeAway;
   }

   public final void setOutside$common(UnaryFunction outside) {
      outside.getClass();
      this.outside = outside;
   }

   public final void setForward$common(UnaryFunction forward) {
      forward.getClass();
      this.forward = forward;
   }

   public final void setSwipeAway$common(SwipeDismissHandler swipeAway) {
      this.swipeAway = swipeAway;
   }

   public final void setPicture$common(TextureMirror picture) {
      // Swapping pictures clears the old picture's timer and gives the new one an ActionRunner
      // bound to this layout; setting the same picture again does nothing.
      if (this.picture != picture) {
         TextureMirror previous = this.picture;
         if (previous != null) {
            previous.timer = null;
         }

         this.picture = picture;
         if (picture != null) {
            picture.timer = new ActionRunner(19, this);
         }

         this.invalidate();
      }
   }

   @Override
   public final void requestDisallowInterceptTouchEvent(boolean disallow) {
      SwipeDismissHandler handler = this.swipeAway;
      // A child that asks to keep the gesture before a swipe drag has started blocks the swipe
      // handler; during a drag the request is only passed on.
      if (handler != null && disallow && !handler.dragging) {
         handler.blocked = true;
      }

      super.requestDisallowInterceptTouchEvent(disallow);
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      event.getClass();
      // The event copy is offset by the view's window position so outside and forward receive
      // window coordinates, and it is recycled in finally even if a callback throws.
      this.getLocationInWindow(this.location);
      MotionEvent windowEvent = MotionEvent.obtain(event);
      windowEvent.offsetLocation((float) this.location[0], (float) this.location[1]);

      // A gesture claimed on ACTION_DOWN is forwarded in window coordinates until it ends.
      try {
         if (event.getActionMasked() == 0) {
            // The decision is made only on ACTION_DOWN and is kept in forwarding for the rest of
            // the gesture.
            if (this.forwarding = (Boolean) this.outside.invoke(windowEvent)) {
               this.forwardedCount++;
            } else {
               this.claimedCount++;
            }
         }

         if (this.forwarding) {
            this.forward.invoke(windowEvent);
            // ACTION_UP (1) and ACTION_CANCEL (3) end forwarding only after the final event has
            // been forwarded.
            if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
               this.forwarding = false;
            }

            return true;
         }
      } finally {
         windowEvent.recycle();
      }

      SwipeDismissHandler handler = this.swipeAway;
      if (handler != null) {
         handler.handleTouchEvent(event, new DelegatingAction(19, this));
         return true;
      } else {
         // The super result is ignored; returning true keeps the rest of the gesture coming to
         // this layout even when no child takes it.
         super.dispatchTouchEvent(event);
         return true;
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      event.getClass();
      // Consuming every touch keeps events from falling through to views behind this layout.
      return true;
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.getClass();
      TextureMirror picture = this.picture;
      if (picture != null) {
         this.getLocationInWindow(this.location);
         // The picture is drawn before super.draw, so the background and children paint over it.
         picture.drawTextureView(canvas, this.location[0], this.location[1]);
      }

      super.draw(canvas);
   }

   private boolean callSuperDispatchTouchEvent(MotionEvent event) {
      return super.dispatchTouchEvent(event);
   }
}
