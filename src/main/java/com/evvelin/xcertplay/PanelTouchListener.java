/*
 * Routes touches on the side panel's views by kind and turns drags into opening, resizing and
 * closing the panel, keeping the shared state on the CarPlayHostActivity. Kind 0 buffers the first
 * events of a gesture on the tab. After the finger moves 8 dp, it classifies the gesture either as
 * opening the panel or as a normal touch whose buffered events are replayed. While the panel is
 * opening, kind 0 sizes controlsLayout2 to follow the finger. Kind 2 drags the panel's inner edge
 * and, on release, either saves a new width in sixths or closes the panel when the edge is past
 * 5/6. insetRect, menuGravity, cornerRadii (the tab gesture record) and edgeDragStart are all
 * fields of the activity.
 */
package com.evvelin.xcertplay;

import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.ContentEquality;
import unnamed.MathUtils;
import unnamed.Unreachable;

/**
 * Touch handling for the side panel: kind 0 is the panel tab, kind 2 the panel's
 * resize edge, the other kinds forward to the activity's overlay touch handler.
 */
public final class PanelTouchListener implements View.OnTouchListener {

    public final int kind;
    public final CarPlayHostActivity activity;

    /**
     * kind picks the branch in onTouch; values other than 0, 1 and 2 take the default branch.
     */
    public PanelTouchListener(int arity, CarPlayHostActivity activity) {
        this.kind = arity;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CarPlayHostActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
            ActivityTask2 task = activity.longPressTask;
            Handler handler = activity.mainHandler;
            ArrayList pending = activity.pendingTouchEvents;
            // A new gesture (action down) clears the dirty flag and drops any events left buffered
            // from the previous gesture.
            if (event.getActionMasked() == 0) {
               activity.dirty = false;
               activity.clearTouchEvents();
            }
            // While dirty is false the tab interprets the gesture itself; once dirty is true,
            // events go straight to forwardTouchToPreview.
            if (!activity.dirty) {
               View controls = activity.controlsLayout2;
               if (controls == null) {
                  return false;
               }
               Integer dock = activity.getDockPosition();
               boolean bottom = dock != null && dock.intValue() == 80;
               float viewMain;
               float eventMain;
               float main;
               float viewCross;
               float eventCross;
               float cross;
               // main is the axis the panel grows along: Y when the dock value is 80 and X
               // otherwise; cross is the other axis. Both coordinates add the view's position to
               // the event's, which gives coordinates in the parent instead of in the tab.
               if (bottom) {
                  viewMain = view.getY();
                  eventMain = event.getY();
               } else {
                  viewMain = view.getX();
                  eventMain = event.getX();
               }
               main = eventMain + viewMain;
               if (bottom) {
                  viewCross = view.getX();
                  eventCross = event.getX();
               } else {
                  viewCross = view.getY();
                  eventCross = event.getY();
               }
               cross = eventCross + viewCross;
               switch (event.getActionMasked()) {
                  case 0: {
                     // Without a dock value, a root view or an inset rectangle, the down is not
                     // consumed and nothing is buffered.
                     Integer dock2 = activity.getDockPosition();
                     if (dock2 == null) {
                           return false;
                     }
                     int dockValue = dock2.intValue();
                     View root = activity.rootView;
                     if (root == null) {
                           return false;
                     }
                     RectF computed = activity.computeInsetRect(root.getWidth(), root.getHeight());
                     if (computed == null) {
                           return false;
                     }
                     activity.insetRect = computed;
                     // 8388613 = Gravity.END, 8388611 = Gravity.START, 48 = Gravity.TOP
                     activity.menuGravity = dockValue == 3 ? 8388613 : dockValue != 80 ? 8388611 : 48;
                     // The gesture record holds four values: the down point on the main axis, a
                     // committed flag that starts at 0, the down point on the cross axis, and a
                     // sign. The sign is +1 for dock value 3 and -1 otherwise, so the movement
                     // that opens the panel always gives a positive delta.
                     activity.cornerRadii = new float[]{main, 0.0f, cross, dockValue == 3 ? 1.0f : -1.0f};
                     // The long-press task is posted only for the first buffered event, and later
                     // events join the queue without restarting the timeout. Copies are taken with
                     // obtain because the framework reuses the MotionEvent it passes in.
                     if (pending.isEmpty()) {
                           final long timeout = (long)ViewConfiguration.getLongPressTimeout();
                           handler.postDelayed((Runnable)task, timeout);
                     }
                     pending.add(MotionEvent.obtain(event));
                     return true;
                  }
                  case 1:
                  case 3: {
                     float[] corners = activity.cornerRadii;
                     if (corners == null) {
                           return false;
                     }
                     // For an uncommitted gesture, a release replays the buffered events as an
                     // ordinary touch, while a cancel discards them.
                     if (corners[1] == 0.0f) {
                           if (event.getActionMasked() == 1) {
                              activity.flushPendingTouches(view, event);
                              activity.dirty = false;
                              activity.fadeInBackground();
                              return true;
                           }
                           activity.clearTouchEvents();
                           activity.cornerRadii = null;
                           return true;
                     }
                     // For a committed gesture, the record is cleared and the tab and controls are
                     // made opaque again before the outcome is decided.
                     activity.cornerRadii = null;
                     controls.setAlpha(1.0f);
                     view.setAlpha(1.0f);
                     RectF inset = activity.insetRect;
                     Float fraction = inset != null ? Float.valueOf(activity.fractionAlongEdge(inset, main)) : null;
                     if (event.getActionMasked() == 1 && fraction != null) {
                           // A release at up to 5/6 along the edge opens the panel at the nearest
                           // step, which is saved under carplay_sixths. Further out, or on cancel,
                           // nothing is saved and only the layout below is reset.
                           if (fraction.floatValue() <= 0.8333333f) {
                              int sixths = UiHelper.nearestStepIndex(fraction.floatValue());
                              activity.getSharedPreferences("diplay_side_panel", 0).edit().putInt("carplay_sixths", sixths).apply();
                              // The saved value is checked against LayoutSelector.DIVISORS, and
                              // anything not listed is logged as the default 4.
                              int saved = activity.getSharedPreferences("diplay_side_panel", 0).getInt("carplay_sixths", 4);
                              Integer valid = LayoutSelector.DIVISORS.contains(Integer.valueOf(saved)) ? saved : null;
                              int shown = valid != null ? valid.intValue() : 4;
                              activity.logMessage("Side panel opened from its tab: CarPlay " + shown + "/6 of the screen");
                              activity.updateSidePanel(true);
                           }
                     }
                     activity.scheduleDeferredUpdate();
                     // The dragged controls are then hidden (GONE) unless fullScreenSidePanel is
                     // set, and the video layout is reapplied to the root view's size.
                     if (!activity.fullScreenSidePanel) {
                           controls.setVisibility(8);
                     }
                     View root = activity.rootView;
                     if (root != null) {
                           activity.applyVideoLayout(root.getWidth(), root.getHeight());
                     }
                     return true;
                  }
                  case 2: {
                     float[] corners = activity.cornerRadii;
                     if (corners == null) {
                           return false;
                     }
                     RectF inset = activity.insetRect;
                     if (inset == null) {
                           return false;
                     }
                     // Classification runs only until the record is committed. For example, assume
                     // sign +1, a threshold of 16 px and a cross drift of 5. A move from main 100
                     // to 120 gives delta 20 and opens the panel. A move to 115 gives 15 and stays
                     // undecided. A cross drift or a backward move of 16 or more hands the gesture
                     // to CarPlay.
                     if (corners[1] == 0.0f) {
                           float delta = (main - corners[0]) * corners[3];
                           float crossDelta = Math.abs(cross - corners[2]);
                           float threshold = (float)activity.dpToPx(8);
                           PanelMode mode = delta >= threshold && delta >= crossDelta ? PanelMode.OPEN_PANEL : (crossDelta >= threshold || -delta >= threshold ? PanelMode.CARPLAY : PanelMode.UNDECIDED);
                           switch (mode) {
                              case UNDECIDED:
                                 // Undecided moves keep buffering, and the long-press timeout
                                 // starts if the queue was empty.
                                 if (pending.isEmpty()) {
                                    final long timeout = (long)ViewConfiguration.getLongPressTimeout();
                                    handler.postDelayed((Runnable)task, timeout);
                                 }
                                 pending.add(MotionEvent.obtain(event));
                                 return true;
                              // A CarPlay gesture replays everything buffered, and the record is
                              // left uncommitted.
                              case CARPLAY:
                                 activity.flushPendingTouches(view, event);
                                 return true;
                              case OPEN_PANEL:
                                 activity.clearTouchEvents();
                                 break;
                              default:
                                 Unreachable.noWhenBranchMatched();
                                 return false;
                           }
                     }
                     // Committing sets the flag to 1, so later moves skip classification and up or
                     // cancel take the committed path. The tab is hidden while the controls follow
                     // the finger.
                     corners[1] = 1.0f;
                     view.setAlpha(0.0f);
                     activity.captureBlurredSnapshot();
                     float edgeMin = activity.positionAlongEdge(inset, 0.25f);
                     float edgeMax = activity.positionAlongEdge(inset, 1.0f);
                     // The finger is clamped between the positions at 0.25 and 1.0 along the edge,
                     // taking min and max because the edge may run either way. Past 5/6 the
                     // controls dim to half alpha, matching the release rule that does not open
                     // the panel there.
                     float clamped = MathUtils.clamp(main, Math.min(edgeMin, edgeMax), Math.max(edgeMin, edgeMax));
                     controls.setAlpha(activity.fractionAlongEdge(inset, clamped) > 0.8333333f ? 0.5f : 1.0f);
                     ViewGroup.LayoutParams layoutParams = controls.getLayoutParams();
                     FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
                     params.gravity = 51;
                     int menuGravity = activity.menuGravity;
                     // For gravity 48 the panel runs from the clamped point down to the inset
                     // bottom; for END it runs from the inset left up to the point; otherwise it
                     // runs from the point to the inset right. The other axis fills the inset.
                     if (menuGravity == 48) {
                        params.leftMargin = Math.round(inset.left);
                        params.width = Math.round(inset.width());
                        params.topMargin = Math.round(clamped);
                        params.height = Math.round(inset.bottom - clamped);
                     } else if (menuGravity == 8388613) {
                        params.leftMargin = Math.round(inset.left);
                        params.width = Math.round(clamped - inset.left);
                        params.topMargin = Math.round(inset.top);
                        params.height = Math.round(inset.height());
                     } else {
                        params.leftMargin = Math.round(clamped);
                        params.width = Math.round(inset.right - clamped);
                        params.topMargin = Math.round(inset.top);
                        params.height = Math.round(inset.height());
                     }
                     controls.setLayoutParams((ViewGroup.LayoutParams)params);
                     // The background and HUD info are built only when the controls first become
                     // visible (0 is View.VISIBLE), not on every move.
                     if (controls.getVisibility() != 0) {
                        controls.setBackground(activity.buildQuickMenuBackground());
                        activity.updateHudInfo();
                        controls.setVisibility(0);
                     }
                     return true;
                  }
                  case 5:
                  case 6: {
                     float[] corners = activity.cornerRadii;
                     // A second finger going down or up while the gesture is still uncommitted
                     // replays the buffered events.
                     boolean isGiveUp = ContentEquality.areEqualFloat(corners != null ? Float.valueOf(corners[1]) : null, 0.0f);
                     if (isGiveUp) {
                           activity.flushPendingTouches(view, event);
                     }
                     return true;
                  }
                  default:
                     return false;
               }
            } else {
               // Release or cancel clears dirty here as well as on the next down, so the following
               // gesture is interpreted by the tab again.
               activity.forwardTouchToPreview(view, event);
                  if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
                    activity.dirty = false;
                  }
               return true;
            }
            }
            // Kind 1 and the default branch both delegate to handleOverlayTouch and differ only in
            // the int they pass (8 versus 12).
            case 1: {
               CarPlayHostActivity.handleOverlayTouch(activity, view, event, 8);
               return true;
            }
            case 2: {
               RectF inset = activity.insetRect;
               if (inset == null) {
                  return false;
               }
               ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
               FrameLayout.LayoutParams params = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams)layoutParams : null;
               if (params == null) {
                  return false;
               }
               // Raw screen coordinates are used because the view moves as its margins change,
               // which would shift positions measured relative to the view.
               float raw = activity.menuGravity == 48 ? event.getRawY() : event.getRawX();
               switch (event.getActionMasked()) {
                  case 0: {
                     int menuGravity = activity.menuGravity;
                     // Only start a resize when the touch is close to the panel's inner edge
                     float edgeDistance = menuGravity != 48 ? (menuGravity != 8388613 ? event.getX() : view.getWidth() - event.getX()) : event.getY();
                     if (edgeDistance > activity.dpToPx(56)) {
                        return false;
                     }
                     activity.beginEdgeResize();
                     int gravity = activity.menuGravity;
                     float start;
                     if (gravity != 48) {
                        int leftMargin = params.leftMargin;
                        // The recorded start is the edge that moves: the right edge for END, the
                        // left edge otherwise and the top for gravity 48. edgeDragStart pairs it
                        // with the raw down coordinate.
                        start = gravity == 8388613 ? leftMargin + params.width : leftMargin;
                     } else {
                        start = params.topMargin;
                     }
                     activity.edgeDragStart = new float[]{raw, start};
                     return true;
                  }
                  case 2: {
                     float[] dragStart = activity.edgeDragStart;
                     if (dragStart == null) {
                        return false;
                     }
                     float edgeMin = activity.positionAlongEdge(inset, 0.25f);
                     float edgeMax = activity.positionAlongEdge(inset, 1.0f);
                     // New edge = start edge + finger travel, clamped as in the tab drag. For
                     // example, a raw start of 500 and a start edge of 400, with raw now at 460,
                     // give 360 before clamping.
                     float clamped = MathUtils.clamp(dragStart[1] + raw - dragStart[0], Math.min(edgeMin, edgeMax), Math.max(edgeMin, edgeMax));
                     activity.captureBlurredSnapshot();
                     view.setAlpha(activity.fractionAlongEdge(inset, clamped) > 0.8333333f ? 0.5f : 1.0f);
                     int menuGravity = activity.menuGravity;
                     if (menuGravity == 48) {
                        params.topMargin = Math.round(clamped);
                        params.height = Math.round(inset.bottom - clamped);
                     } else if (menuGravity == 8388613) {
                        params.leftMargin = Math.round(inset.left);
                        params.width = Math.round(clamped - inset.left);
                     } else {
                        params.leftMargin = Math.round(clamped);
                        params.width = Math.round(inset.right - clamped);
                     }
                     view.setLayoutParams(params);
                     return true;
                  }
                  case 1:
                  case 3: {
                     float[] dragStart = activity.edgeDragStart;
                     if (dragStart == null) {
                        return false;
                     }
                     activity.edgeDragStart = null;
                     view.setAlpha(1.0f);
                     // The fraction uses the unclamped edge, so dragging beyond the clamp range
                     // still counts.
                     float fraction = activity.fractionAlongEdge(inset, dragStart[1] + raw - dragStart[0]);
                     // Only a release past 5/6 closes the panel; a cancel there falls to the
                     // resize branch and just restores the layout.
                     if (event.getActionMasked() == 1 && fraction > 0.8333333f) {
                        activity.logMessage("Side panel closed by dragging its edge");
                        activity.scheduleDeferredUpdate();
                        activity.updateSidePanel(false);
                        if (activity.fullScreenSidePanel) {
                           View root = activity.rootView;
                           if (root != null) {
                              activity.applyVideoLayout(root.getWidth(), root.getHeight());
                           }
                        }
                     } else {
                        int sixths = UiHelper.nearestStepIndex(fraction);
                        if (event.getActionMasked() == 1) {
                           // A saved value missing from LayoutSelector.DIVISORS is compared as 4,
                           // and only a step that differs from it is saved and applied.
                           int saved = activity.getSharedPreferences("diplay_side_panel", 0).getInt("carplay_sixths", 4);
                           Integer valid = LayoutSelector.DIVISORS.contains(Integer.valueOf(saved)) ? saved : null;
                           if (sixths != (valid != null ? valid.intValue() : 4)) {
                              activity.getSharedPreferences("diplay_side_panel", 0).edit().putInt("carplay_sixths", sixths).apply();
                              activity.logMessage("Side panel resized: CarPlay " + sixths + "/6 of the screen");
                              activity.scheduleDeferredUpdate();
                              activity.updateSidePanel(true);
                              return true;
                           }
                        }
                        // A cancel or an unchanged step snaps the panel back by reapplying the
                        // video layout without saving.
                        activity.scheduleDeferredUpdate();
                        View root = activity.rootView;
                        if (root != null) {
                           activity.applyVideoLayout(root.getWidth(), root.getHeight());
                        }
                     }
                     return true;
                  }
                  default:
                     return false;
               }
            }
            default: {
               CarPlayHostActivity.handleOverlayTouch(activity, view, event, 12);
               return true;
            }
        }
    }
}
