/*
 * Pre-draw listener whose case index picks one of three jobs. Case 0 cancels the frame when
 * FrostedBackdropView.updateShiftIfMoved returns true. The default case cancels the frame when
 * ColorSchemes.shouldSkipDraw returns true for a TextView. Case 1 drives a RippleOverlay. It
 * measures each ripple group's views in window coordinates and builds a Panel for each group that
 * is visible over the compose view. It publishes each panel's bounds into a MutableState kept per
 * id, then replaces the overlay's item list with copies that have no geometry. It cancels at most
 * one frame in a row when a newly activated panel appears.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;
import unnamed.MutableState;
import unnamed.RippleRegistry;
import unnamed.ContentEquality;
import unnamed.Bounds;
import unnamed.ActiveSource;

public final class HighlightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int caseIndex;
    public final Object state;

    public HighlightPreDrawListener(int caseIndex, Object state) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.caseIndex) {
            case 0:
                FrostedBackdropView frostedBackdropView = (FrostedBackdropView)this.state;
                return !frostedBackdropView.updateShiftIfMoved();
            case 1: {
                final RippleOverlay rippleOverlay = (RippleOverlay)this.state;
                // This refreshes the compose view's window position, which is used below both to
                // clip groups and to turn window coordinates into overlay coordinates.
                rippleOverlay.composeView.getLocationInWindow(rippleOverlay.location);
                // Groups are visited in the order set by SortComparator(7), so the panel list
                // keeps that order.
                final Iterable sortedWith = Collections2.sortedWith(rippleOverlay.ripples, new SortComparator(7));
                final ArrayList<Panel> list = new ArrayList<Panel>();
                final Iterator iterator = sortedWith.iterator();
                while (iterator.hasNext()) {
                    final RouteOptions routeOptions = (RouteOptions) iterator.next();
                    // The extremes start inverted so the first shown view sets them. If no view
                    // qualifies, right stays below left and the group yields no panel.
                    int right = Integer.MIN_VALUE;
                    int top = Integer.MAX_VALUE;
                    float scale = 1.0f;
                    int bottom = Integer.MIN_VALUE;
                    int left = Integer.MAX_VALUE;
                    // Union of the on-screen bounds of all shown views, scaled by their ancestors
                    for (final View view : (List<View>) routeOptions.items) {
                        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                            view.getLocationInWindow(rippleOverlay.tmpLocation);
                            // The scale is the view's scaleX times the scaleX of every ancestor
                            // that is a View; for example, 0.5 under a parent at 2 gives 1.0. Only
                            // the last shown view's scale survives the loop, and it is reused for
                            // padding and radius. Height is also scaled by X.
                            scale = view.getScaleX();
                            for (ViewParent viewParent = view.getParent(); viewParent instanceof View; viewParent = viewParent.getParent()) {
                                scale *= ((View) viewParent).getScaleX();
                            }
                            left = Math.min(left, rippleOverlay.tmpLocation[0]);
                            top = Math.min(top, rippleOverlay.tmpLocation[1]);
                            // For example, a view at x 100 with width 200 and combined scale 0.5
                            // extends the right edge to 200.
                            right = Math.max(right, rippleOverlay.tmpLocation[0] + (int)(view.getWidth() * scale));
                            bottom = Math.max(bottom, rippleOverlay.tmpLocation[1] + (int)(view.getHeight() * scale));
                        }
                    }
                    Panel element = null;
                    if (right > left && bottom > top) {
                        if (routeOptions.showLabels || routeOptions.animated) {
                            // Shrink to a centered square
                            final int width = right - left;
                            final int height = bottom - top;
                            final int min = Math.min(width, height);
                            left += (width - min) / 2;
                            top += (height - min) / 2;
                            right = left + min;
                            bottom = top + min;
                        }
                        final int windowTop = rippleOverlay.location[1];
                        // Groups lying wholly above or below the compose view are dropped; a group
                        // whose edge exactly touches it is still kept.
                        if (bottom >= windowTop && top <= rippleOverlay.composeView.getHeight() + windowTop) {
                            final int windowLeft = rippleOverlay.location[0];
                            if (right >= windowLeft && left <= rippleOverlay.composeView.getWidth() + windowLeft) {
                                // Padding is scaled like the views and applied on every side, so
                                // the panel grows by twice the padding in each direction.
                                final int padding = (int)(routeOptions.padding * scale);
                                float radius;
                                // Label groups get half the width, a full circle on the square
                                // box. Animated groups get 27% of the width. Other groups use the
                                // group's scale field if set, or else LiquidGlass's corner radius
                                // for the first item's background, multiplied by the view scale.
                                if (routeOptions.showLabels) {
                                    radius = (right - left) / 2.0f;
                                }
                                else if (routeOptions.animated) {
                                    radius = (right - left) * 0.27f;
                                }
                                else {
                                    final Float routeScale = routeOptions.scale;
                                    float floatValue;
                                    if (routeScale != null) {
                                        floatValue = routeScale;
                                    }
                                    else {
                                        floatValue = LiquidGlass.instance.cornerRadiusOf(((View) Collections2.first(routeOptions.items)).getBackground());
                                    }
                                    radius = scale * floatValue;
                                }
                                final boolean enabled = routeOptions.enabled;
                                // Subtracting the compose view's window location makes the
                                // coordinates relative to the overlay. The pressed argument is
                                // true only for disabled groups whose first item is pressed.
                                element = new Panel(routeOptions.level, left - padding - rippleOverlay.location[0], top - padding - rippleOverlay.location[1],
                                        right - left + padding * 2, bottom - top + padding * 2, radius, routeOptions.columns, routeOptions.minSize, routeOptions.maxSize, enabled,
                                        !enabled && ((View) Collections2.first(routeOptions.items)).isPressed(),
                                        routeOptions.showLabels, routeOptions.animated);
                            }
                        }
                    }
                    if (element != null) {
                        list.add(element);
                    }
                }
                final int size = list.size();
                for (int k = 0; k < size; ++k) {
                    final Panel panel3 = list.get(k);
                    // Bounds takes left, top, right and bottom, so width and height are added back
                    // onto x and y.
                    final Bounds bounds = new Bounds(panel3.x, panel3.y, panel3.width + panel3.x, panel3.height + panel3.y);

                    final HashMap pressAnimations = rippleOverlay.pressAnimations;
                    final Integer id = panel3.id;
                    // Each id gets one MutableState the first time it is seen, and it is kept in
                    // pressAnimations across frames. It is written only when its content differs
                    // from the new bounds.
                    Object animState = pressAnimations.get(id);
                    if (animState == null) {
                        animState = MutableState.create(bounds);
                        pressAnimations.put(id, animState);
                    }
                    final MutableState stateValue = (MutableState) animState;
                    if (!ContentEquality.isEqual(stateValue.getValue(), bounds)) {
                        stateValue.setValue(bounds);
                    }
                }
                final ArrayList<Panel> list2 = new ArrayList<>(Collections2.collectionSizeOf(list));
                for (final Object next : list) {
                    final Panel panel4 = (Panel)next;
                    // These copies have zero position and size; the geometry is carried only by
                    // the per-id states filled in above.
                    list2.add(new Panel(panel4.id, 0, 0, 0, 0, panel4.cornerRadius, panel4.surfaceArgb, panel4.edgeArgb, panel4.tone, panel4.squareCorners, panel4.pressed, panel4.circle, panel4.squircle));
                }
                final Iterable<Panel> iterable = (Iterable<Panel>) rippleOverlay.items.getValue();
                // These are the ids of the panels published before this frame, collected before
                // the list is replaced.
                final HashSet<Object> set = new HashSet<Object>();
                final Iterator<Panel> iterator6 = iterable.iterator();
                while (iterator6.hasNext()) {
                    set.add(iterator6.next().id);
                }
                // Whether a newly activated panel was not shown before
                boolean b = false;
                for (final Panel panel5 : list2) {
                    // A panel counts only if it is in activeIds and was not published before.
                    if (rippleOverlay.activeIds.contains(panel5.id) && !set.contains(panel5.id)) {
                        b = true;
                        break;
                    }
                }
                // activeIds is consumed on every pass, whether or not a match was found.
                rippleOverlay.activeIds.clear();
                // The list is reassigned only when its content differs from the one already
                // published.
                if (!list2.equals(rippleOverlay.items.getValue())) {
                    rippleOverlay.items.setValue(list2);
                }
                boolean b2;
                // The current binder is read under the registry lock, and RippleRegistry.flush
                // runs only when that binder reports active.
                synchronized (RippleRegistry.lock) {
                    final ActiveSource currentBinder = RippleRegistry.instance.currentBinder;
                    b2 = currentBinder != null && currentBinder.isActive();
                }
                if (b2) {
                    RippleRegistry.flush();
                }
                // If the previous pass cancelled (dirty is true), this pass draws and clears
                // dirty. For example, when a new panel appears with dirty false and the view
                // attached, the method returns false and sets dirty; the next pass returns true.
                boolean pressed = b && !rippleOverlay.dirty && rippleOverlay.composeView.isAttachedToWindow();
                rippleOverlay.dirty = pressed;
                return !pressed;
            }
            default:
                return !ColorSchemes.shouldSkipDraw((TextView)this.state);
        }
    }
}
