package unnamed;

import android.animation.Animator;

/** Animates the player controls: shows and hides the overflow row and restarts the hide timeout. */
public abstract class ControlsAnimator {
    public Animator overflowShowAnimator;
    public Animator overflowHideAnimator;

    public abstract void resetHideTimeout();
}
