package unnamed;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

/**
 * Spring animation of a view's vertical translation, or of a SpringForce value, frame by frame
 * until the spring comes to rest. The value stays within minValue and maxValue.
 */
public final class SpringAnimation implements Choreographer.FrameCallback {
    /** Smallest visible change of a pixel property. */
    public static final Float DEFAULT_MIN_VISIBLE_CHANGE = 1.0f;

    /** Told of each new value while the animation runs. */
    public interface UpdateListener {
        void onAnimationUpdate(SpringAnimation animation, float value, float velocity);
    }

    /** Told when the animation ends, settled or cancelled. */
    public interface EndListener {
        void onAnimationEnd(SpringAnimation animation, boolean canceled, float value, float velocity);
    }

    public final View view;
    public final SpringForce holder;
    public SpringConfig spring;
    public float startVelocity;
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    public boolean running;
    public final ArrayList endListeners = new ArrayList();
    public final ArrayList updateListeners = new ArrayList();
    private float value;
    private float velocity;
    private long lastFrameNanos;

    public SpringAnimation(View view) {
        this.view = view;
        this.holder = null;
    }

    public SpringAnimation(SpringForce holder) {
        this.view = null;
        this.holder = holder;
    }

    private float read() {
        return view != null ? view.getTranslationY() : holder.value;
    }

    private void write(float newValue) {
        if (view != null) {
            view.setTranslationY(newValue);
        } else {
            holder.value = newValue;
        }
    }

    public final void start() {
        if (running) {
            return;
        }
        if (spring == null) {
            spring = new SpringConfig(0.0f);
        }
        running = true;
        value = Math.max(minValue, Math.min(maxValue, read()));
        velocity = startVelocity;
        lastFrameNanos = 0L;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public final void cancel() {
        if (running) {
            end(true);
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos == 0L) {
            lastFrameNanos = frameTimeNanos;
            write(value);
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        long deltaMs = (frameTimeNanos - lastFrameNanos) / 1000000L;
        lastFrameNanos = frameTimeNanos;
        float[] next = spring.step(value, velocity, deltaMs);
        value = Math.max(minValue, Math.min(maxValue, next[0]));
        velocity = next[1];
        // Settled below three quarters of the smallest visible change.
        boolean settled = spring.isAtEquilibrium(value, velocity, DEFAULT_MIN_VISIBLE_CHANGE * 0.75f);
        if (settled) {
            value = (float) spring.finalPosition;
            velocity = 0.0f;
        }
        write(value);
        for (Object listener : new ArrayList(updateListeners)) {
            if (listener instanceof UpdateListener) {
                ((UpdateListener) listener).onAnimationUpdate(this, value, velocity);
            }
        }
        if (settled) {
            end(false);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    private void end(boolean canceled) {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        for (Object listener : new ArrayList(endListeners)) {
            if (listener instanceof EndListener) {
                ((EndListener) listener).onAnimationEnd(this, canceled, value, velocity);
            }
        }
    }
}
