/*
 * Moves the first child with translationY like a rubber band when the user drags or flings past
 * the top or bottom, then springs it back to rest. onInterceptTouchEvent and onTouchEvent watch
 * for a mostly vertical drag past the touch slop at an end and call beginPull, which sets bouncing
 * and records touchOffset. While bouncing, each move maps the finger distance to an eased
 * translation, and release calls springBack. fling arms flingBounce, and computeScroll then checks
 * each frame for the content reaching an end, turning its speed into the spring's start velocity.
 * All of this is skipped while the view is disabled or animations are off.
 */
package com.evvelin.xcertplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.SpringAnimation;
import unnamed.SpringConfig;

// A ScrollView that rubber-bands past its top or bottom edge when pulled or
// flung, as long as animations are enabled.
public final class BounceScrollView extends ScrollView {

    // How far past the edge it can be pulled, as a fraction of its height.
    private static final float BOUNCE_RATIO = 0.12f;
    // The pull is eased by this much so it resists rather than follows.
    private static final float PULL_EASE = 0.55f;

    /**
     * A drag must move further than this slop before a pull can start, so taps and small jitters
     * never translate the content.
     */
    public final int touchSlop;
    /**
     * Y of the active pointer at the previous move or pointer change; onTouchEvent uses the
     * difference to tell which edge a move heads for.
     */
    public float lastY;
    /**
     * The last spring started by springBack, kept so a new pull or a detach can cancel it and a
     * touch can catch it while it runs.
     */
    public SpringAnimation springAnimation;
    /**
     * True from beginPull until release, a reversed pull or springBack; while set, intercept
     * returns true, so moves reach onTouchEvent and drive the translation instead of scrolling.
     */
    public boolean bouncing;
    /**
     * Position of the first pointer at ACTION_DOWN; the slop and the vertical-versus-horizontal
     * tests measure from here.
     */
    public float downX;
    public float downY;
    // The finger's Y minus the part of the pull that already happened.
    public float touchOffset;
    /**
     * Which pointer drives the pull; replaced on ACTION_POINTER_UP so lifting one finger does not
     * lose the gesture.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    // Set by a fling that may still run into an edge.
    public boolean flingBounce;
    /**
     * Time of the previous fling frame; computeScroll divides each scroll step by the time since
     * it to get a speed.
     */
    public long lastFrameTime;
    /**
     * Counts ACTION_DOWN events passing through dispatchTouchEvent; read through getTouches.
     */
    public int touchCount;

    public BounceScrollView(SettingsActivity context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Turns off the platform edge glow, so only the translation shows the overscroll.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // Remembers a non-zero fling so computeScroll can bounce it off an edge.
    @Override
    public void fling(int velocityY) {
        // The time is stored after super.fling, so the first computeScroll frame measures from the
        // start of the fling.
        super.fling(velocityY);
        flingBounce = getBounceEnabled() && velocityY != 0;
        lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
    }

    @Override
    public void computeScroll() {
        int previous = getScrollY();
        // The position is read before super.computeScroll advances the scroller, so dy is exactly
        // the step taken this frame.
        super.computeScroll();
        if (!flingBounce) return;
        long now = AnimationUtils.currentAnimationTimeMillis();
        long frame = now - lastFrameTime;
        // Clamped to 1 ms so two frames with the same timestamp cannot divide by zero.
        if (frame < 1) frame = 1;
        lastFrameTime = now;
        int dy = getScrollY() - previous;
        // An end counts as hit only when the step moved toward it and no more scrolling that way
        // is possible.
        boolean hitTop = dy < 0 && !canScrollVertically(-1);
        boolean hitBottom = dy > 0 && !canScrollVertically(1);
        if (hitTop || hitBottom) {
            flingBounce = false;
            // Hand the content's own speed over to the spring, inverted.
            float velocity = -(dy * 1000f / frame) * 0.35f;
            // For a step of -30 px in 16 ms at the top, velocity is -(-30 × 1000 / 16) × 0.35 ≈
            // 656 px/s, so the spring starts by moving the content down past the edge.
            springBack(velocity);
        } else if (dy == 0 && previous == getScrollY()) {
            // The fling has come to rest without touching an end.
            flingBounce = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Counted before super dispatches, so the tally includes touches that a child consumes.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) touchCount += 1;
        return super.dispatchTouchEvent(ev);
    }

    public int getTouches() {
        return touchCount;
    }

    public float getBounceOffset() {
        View target = getTarget();
        // With no child nothing is moved, so the offset reads as 0.
        return target != null ? target.getTranslationY() : 0f;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the spring and clears the offset, so a reattached view starts at rest with no
        // pull in progress.
        if (springAnimation != null) springAnimation.cancel();
        View target = getTarget();
        if (target != null) target.setTranslationY(0f);
        bouncing = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Let the ScrollView decide first.
        boolean intercept = super.onInterceptTouchEvent(ev);
        // When bouncing is off, the platform result is returned untouched and the ScrollView
        // behaves normally.
        if (!getBounceEnabled()) return intercept;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point as onTouchEvent does, since an intercepted down may
                // never reach it.
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                // A touch is not a fling.
                flingBounce = false;
                // Catching a settling bounce takes the gesture over.
                if (springAnimation != null && springAnimation.running && !ContentEquality.equalsNum(getTarget() != null ? Float.valueOf(getTarget().getTranslationY()) : null, 0f)) {
                    // beginPull resumes from the current translation, so the content stays under
                    // the finger instead of jumping.
                    beginPull(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                // A move without the active pointer leaves the decision to the ScrollView.
                if (index < 0) return intercept;
                float distanceX = ev.getX(index) - downX;
                float distanceY = ev.getY(index) - downY;
                // Pulling down counts only when the content cannot scroll further up, that is, it
                // already sits at the top; pulling up likewise needs the bottom.
                boolean pullingDown = distanceY > 0 && !canScrollVertically(-1);
                boolean pullingUp = distanceY < 0 && !canScrollVertically(1);
                if (!bouncing && Math.abs(distanceY) > touchSlop && Math.abs(distanceY) > Math.abs(distanceX) && (pullingDown || pullingUp)) {
                    beginPull(ev.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing while pulling returns the content to rest with no initial velocity.
                if (bouncing) springBack(0f);
                break;
        }
        // Returning true whenever bouncing sends the rest of the gesture to onTouchEvent.
        return intercept || bouncing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without bouncing, drop any pull and behave as a plain ScrollView.
        if (!getBounceEnabled()) {
            if (bouncing) {
                bouncing = false;
                View target = getTarget();
                if (target != null) target.setTranslationY(0f);
            }
            return super.onTouchEvent(ev);
        }
        boolean result;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                result = super.onTouchEvent(ev) || bouncing;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Switch to another finger rather than jump the rubber band.
                if (ev.getPointerId(ev.getActionIndex()) != activePointerId) {
                    result = super.onTouchEvent(ev) || bouncing;
                    break;
                }
                // Picks the other of the first two pointers: index 0 leaving hands over to 1, any
                // other index hands over to 0.
                int newIndex = ev.getActionIndex() == 0 ? 1 : 0;
                View target = getTarget();
                float offset = target != null ? target.getTranslationY() : 0f;
                activePointerId = ev.getPointerId(newIndex);
                lastY = ev.getY(newIndex);
                if (bouncing) {
                    float sign = Math.signum(offset);
                    float delta = Math.abs(offset);
                    float maxOvershoot = getHeight() * BOUNCE_RATIO;
                    // Inverts the pull curve (see beginPull), so the new finger's position maps
                    // back onto the current offset and the next move continues from it.
                    touchOffset = lastY - (maxOvershoot > 0 && offset != 0 ? sign * (maxOvershoot / PULL_EASE) * (1 / (1 - Math.min(delta, maxOvershoot * 0.999f) / maxOvershoot) - 1) : 0);
                }
                result = super.onTouchEvent(ev) || bouncing;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                Float eventY = pointerIndex >= 0 ? ev.getY(pointerIndex) : null;
                // Without the active pointer in this event, the move goes to the ScrollView
                // unchanged.
                if (eventY == null) { result = super.onTouchEvent(ev); break; }
                float y = eventY;
                float deltaY = y - lastY;
                lastY = y;

                if (bouncing) {
                    View content = getTarget();
                    if (content != null) {
                        // pull is the finger's distance from where an offset of zero would be.
                        float pull = y - touchOffset;
                        float current = content.getTranslationY();
                        float sign = Math.signum(pull);
                        // The curve applies only while the pull keeps the direction of the offset
                        // already shown; a zero or opposite pull means the finger crossed back
                        // over the edge.
                        if ((current == 0 || pull == 0 || Math.signum(current) == sign) && pull != 0) {
                            float limit = getHeight() * BOUNCE_RATIO;
                            // Eases the pull into a value below limit. Height 1000 gives a limit
                            // of 120, and a pull of 120 px gives 120 × (1 − 1 / (0.55 + 1)) ≈ 42.6
                            // px; larger pulls approach 120 but never reach it.
                            float offset = limit > 0 && pull != 0
                                ? sign * limit * (1 - 1 / (Math.abs(pull) * PULL_EASE / limit + 1))
                                : 0;
                            content.setTranslationY(offset);
                            // Consumed here, so the ScrollView does not also scroll during the
                            // pull.
                            return true;
                        }
                        content.setTranslationY(0);
                    }
                    // The pull crossed back over the edge: drop the rubber
                    // band and restart the ScrollView's own drag from here.
                    bouncing = false;
                    // The synthesized down makes the ScrollView start fresh from this position, so
                    // its drag does not jump by the distance moved while pulling.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.onTouchEvent(down);
                    down.recycle();
                    return true;
                }

                // Scrolls normally first; only afterwards is the content checked for sitting at an
                // end.
                boolean result2 = super.onTouchEvent(ev);
                int moveIndex = ev.findPointerIndex(activePointerId);
                float moveDeltaX = moveIndex >= 0 ? ev.getX(moveIndex) - downX : 0;
                boolean pullingDown = deltaY != 0 && deltaY > 0 && !canScrollVertically(-1);
                boolean pullingUp = deltaY != 0 && deltaY < 0 && !canScrollVertically(1);
                if (pullingDown || pullingUp) {
                    if (deltaY != 0) {
                        // Starting at y with no translation showing sets touchOffset to y, so the
                        // pull grows from zero.
                        if (Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(moveDeltaX)) {
                            beginPull(y);
                        }
                    }
                }
                result = result2;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (bouncing) {
                    // The ScrollView gets a cancel instead of the up, so it starts no fling from
                    // the drag while the spring takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    springBack(0f);
                    return true;
                }
                result = super.onTouchEvent(ev) || bouncing;
                break;
            default:
                result = super.onTouchEvent(ev) || bouncing;
                break;
        }
        return result;
    }

    // Only clip while there is something to scroll.
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setClipChildren(canScrollVertically(1) || canScrollVertically(-1));
    }

    // Starts a rubber-band pull from the given finger position, resuming from
    // any offset that is still showing.
    public void beginPull(float fromY) {
        View content = getTarget();
        // Without a child there is nothing to pull, and bouncing keeps its current value.
        if (content == null) return;
        // A running spring is stopped so it does not fight the finger over the same translation.
        if (springAnimation != null) springAnimation.cancel();
        bouncing = true;
        // A pull replaces any pending fling bounce.
        flingBounce = false;
        float offset = content.getTranslationY();
        float limit = getHeight() * BOUNCE_RATIO;
        float sign = Math.signum(offset);
        float delta = Math.abs(offset);
        // Set so that fromY − touchOffset maps back onto the current offset: an offset of 42.6
        // with a limit of 120 gives (120 / 0.55) × (1 / (1 − 0.355) − 1) ≈ 120. Capping delta at
        // 0.999 of the limit keeps the division finite when the offset is at the limit.
        touchOffset = fromY - (limit > 0 && offset != 0 ? sign * (limit / PULL_EASE) * (1 / (1 - Math.min(delta, limit * 0.999f) / limit) - 1) : 0);
        ViewParent parent = getParent();
        // Stops ancestors from taking over the gesture once the pull has begun.
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    // The child that the rubber band moves.
    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // Bounce only while enabled and while animations are on.
    private boolean getBounceEnabled() {
        if (!isEnabled()) return false;
        Context c = getContext();
        c.getClass();
        // From API 26 the platform reports directly whether animators run.
        if (Build.VERSION.SDK_INT >= 26) {
            return ValueAnimator.areAnimatorsEnabled();
        }
        Object scaleOn;
        try {
            // On older versions the global animator duration scale is read, defaulting to 1; a
            // scale of 0 turns bouncing off.
            scaleOn = Settings.Global.getFloat(c.getContentResolver(), "animator_duration_scale", 1.0F) > 0.0F;
        } catch (Throwable e) {
            scaleOn = new FailureResult(e);
        }
        // If reading the setting throws, bouncing stays enabled.
        return (Boolean) (scaleOn instanceof FailureResult ? Boolean.TRUE : scaleOn);
    }

    // Springs the content back to rest, starting with the given velocity.
    public void springBack(float velocity) {
        // Cleared first, so every call ends the pull even when it returns early.
        bouncing = false;
        View content = getTarget();
        if (content == null) return;
        // There is nothing to animate when the content is at rest and no velocity is given.
        if (content.getTranslationY() == 0f && velocity == 0) return;
        Context c = getContext();
        c.getClass();
        // When ActivityHolder disallows animation, the content snaps straight back to 0.
        if (!ActivityHolder.isAnimationAllowed(c)) {
            content.setTranslationY(0);
            return;
        }
        if (springAnimation != null) springAnimation.cancel();
        float limit = getHeight() * BOUNCE_RATIO;
        SpringAnimation spring = new SpringAnimation(content);
        SpringConfig config = new SpringConfig(0f);
        // The natural frequency is 20 (stiffness 400). The spring is bounded to ±limit, the same range the pull can reach.
        config.naturalFreq = Math.sqrt(400.0);
        config.initialized = false;
        config.setDampingRatio(0.85f);
        spring.spring = config;
        spring.startVelocity = velocity;
        spring.minValue = -limit;
        spring.maxValue = limit;
        spring.start();
        // Kept so a later pull, touch or detach can cancel it.
        springAnimation = spring;
    }

}
