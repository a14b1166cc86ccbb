/*
 * A layout-change listener whose kind selects one of several geometry jobs, run each time the
 * observed view is laid out. Kind 0 sizes and centres a panel at a fixed 8:3 ratio inside its
 * container. Kind 2 works out top and bottom margins for a list of child views and the CarPlay
 * view from the video inset, cluster band and screen-shape insets. Kind 1 and all other kinds
 * widen the touch area of an image by 6 dp on each side. Each branch writes layout params only
 * when they differ, so a new layout pass does not trigger endless updates.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Set;

import unnamed.Collections2;
import unnamed.Insets2;
import unnamed.MathUtils;

public final class LayoutAdjuster implements View.OnLayoutChangeListener {

    public final int kind;
    public final KeyEvent.Callback host;
    public final Object arg;

    public LayoutAdjuster(KeyEvent.Callback callback, Object obj, int i) {
        this.kind = i;
        this.host = callback;
        this.arg = obj;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SwipeAwayLayout carPlayTarget;
        switch (this.kind) {
            case 0: {
                FrameLayout container = (FrameLayout) this.host;
                FrameLayout panel = (FrameLayout) this.arg;
                int unset = AdbClusterActivity.UNSET;
                int width = container.getWidth();
                int height = container.getHeight();
                LayoutPlan layoutPlan = null;
                if (width > 0 && height > 0) {
                    // Position percentages are fixed at 50 and snapped to a multiple of 5: (50 +
                    // 2) / 5 * 5 = 50, which centres the panel.
                    int xPercent = (MathUtils.clamp(50, 0, 100) + 2) / 5 * 5;
                    int yPercent = (MathUtils.clamp(50, 0, 100) + 2) / 5 * 5;
                    // the panel keeps an 8:3 aspect ratio
                    int scaledHeight = Collections2.roundToInt(((MathUtils.clamp(50, 25, 100) + 2) / 5 * 5) / 100.0d * width / 2.6666666666666665d);
                    // Height is clamped to the container first and width is derived from it, so
                    // the ratio holds unless the width clamp then cuts it.
                    int planHeight = MathUtils.clamp(scaledHeight, 1, height);
                    int scaledWidth = Collections2.roundToInt(planHeight * 2.6666666666666665d);
                    int planWidth = MathUtils.clamp(scaledWidth, 1, width);
                    layoutPlan = new LayoutPlan(
                        Collections2.roundToInt((xPercent / 100.0d) * (width - planWidth)),
                        Collections2.roundToInt((yPercent / 100.0d) * (height - planHeight)),
                        planWidth,
                        planHeight
                    );
                }
                if (layoutPlan != null) {
                    int planTop = layoutPlan.top;
                    int planLeft = layoutPlan.left;
                    int planHeight = layoutPlan.height;
                    int planWidth = layoutPlan.width;
                    ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
                    layoutParams.getClass();
                    FrameLayout.LayoutParams currentParams = (FrameLayout.LayoutParams) layoutParams;
                    // setLayoutParams requests a new layout, which fires this listener again;
                    // applying only on change keeps that from looping.
                    if (currentParams.width != planWidth || currentParams.height != planHeight || currentParams.leftMargin != planLeft || currentParams.topMargin != planTop) {
                        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(planWidth, planHeight);
                        newParams.leftMargin = planLeft;
                        newParams.topMargin = planTop;
                        panel.setLayoutParams(newParams);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                ImageView imageView = (ImageView) this.host;
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) this.arg;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                Rect rect = new Rect(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
                // Converts 6 dp to pixels rounded to nearest, for example density 2 gives 12. The
                // negative inset grows the hit area on all four sides.
                rect.inset(-(int) ((carPlayHostActivity.getResources().getDisplayMetrics().density * 6.0f) + 0.5f), -(int) ((carPlayHostActivity.getResources().getDisplayMetrics().density * 6.0f) + 0.5f));
                // The delegate is set on the view being laid out, which routes touches in the
                // widened area to the image.
                view.setTouchDelegate(new TouchDelegate(rect, imageView));
                return;
            }
            case 2: {
                CarPlayHostActivity activity = (CarPlayHostActivity) this.host;
                ArrayList views = (ArrayList) this.arg;
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Uses the larger of the display height and the root view height as the screen
                // height.
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                int rootHeight = view.getRootView().getHeight();
                if (screenHeight < rootHeight) {
                    screenHeight = rootHeight;
                }
                int videoInset = activity.computeVideoInset();
                // Space between the view's bottom edge and the screen bottom, floored at 0.
                int spaceBelow = (screenHeight - location[1]) - view.getHeight();
                if (spaceBelow < 0) {
                    spaceBelow = 0;
                }
                // Only the part of the video inset not already covered by space below is kept.
                // Example: inset 100 with 30 below gives 70, clamped to 0..inset.
                int bottomInset = MathUtils.clamp(videoInset - spaceBelow, 0, videoInset >= 0 ? videoInset : 0);
                int viewHeight = view.getHeight();
                int bandHeight = activity.clusterBandHeight;
                // The top inset leaves at least 480 px after the bottom inset. Example: height
                // 1000, bottom 70 and band 200 give room 450 and top 200. Remaining is 730, and
                // 730 % 8 = 2, so the bottom margin is 72 and the height left, 728, is a multiple
                // of 8.
                int room = viewHeight - bottomInset - 480;
                int topInset = MathUtils.clamp(bandHeight, 0, room < 0 ? 0 : room);
                int remaining = viewHeight - topInset - bottomInset;
                int bottomMargin = bottomInset + (remaining > 0 ? remaining % 8 : 0);
                int size = views.size();
                int index = 0;
                while (index < size) {
                    Object obj = views.get(index);
                    index++;
                    View child = (View) obj;
                    ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                    childLayoutParams.getClass();
                    FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) childLayoutParams;
                    if (childParams.bottomMargin != bottomMargin || childParams.topMargin != topInset) {
                        childParams.bottomMargin = bottomMargin;
                        childParams.topMargin = topInset;
                        // Changed params are applied in a posted runnable rather than during this
                        // layout callback.
                        view.post(new LayoutParamsRunnable(child, childParams, 0));
                    }
                }
                SwipeAwayLayout swipeAwayLayout = activity.carPlayView;
                if (swipeAwayLayout == null) {
                    return;
                } else {
                    // The CarPlay view is adjusted only when it is a direct child of the view
                    // being laid out.
                    carPlayTarget = swipeAwayLayout.getParent() == view ? swipeAwayLayout : null;
                }
                if (carPlayTarget == null) {
                    return;
                }
                ViewGroup.LayoutParams targetLayoutParams = carPlayTarget.getLayoutParams();
                targetLayoutParams.getClass();
                FrameLayout.LayoutParams targetParams = (FrameLayout.LayoutParams) targetLayoutParams;
                Insets2 insets = ScreenShapeHelper.computeInsets(view);
                int insetRight = insets.right;
                int insetTop = insets.top;
                int insetLeft = insets.left;
                // The CarPlay view gets the screen-shape insets plus bottomInset, without the
                // multiple-of-8 padding given to the other children.
                if (targetParams.bottomMargin != bottomInset + insets.bottom || targetParams.leftMargin != insetLeft || targetParams.topMargin != insetTop || targetParams.rightMargin != insetRight) {
                    targetParams.setMargins(insetLeft, insetTop, insetRight, bottomInset + insets.bottom);
                    view.post(new LayoutParamsRunnable(carPlayTarget, targetParams, 1));
                    return;
                }
                return;
            }
            default: {
                ImageView imageView = (ImageView) this.host;
                Context context = (Context) this.arg;
                Rect rect = new Rect(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
                rect.inset(-(int) ((context.getResources().getDisplayMetrics().density * 6.0f) + 0.5f), -(int) ((context.getResources().getDisplayMetrics().density * 6.0f) + 0.5f));
                view.setTouchDelegate(new TouchDelegate(rect, imageView));
                return;
            }
        }
    }
}
