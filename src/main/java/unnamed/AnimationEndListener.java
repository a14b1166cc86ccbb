/*
 * Runs the end-of-animation step for one of two kinds of target, chosen by the integer passed at
 * construction. Kind 0 treats its target as a ta3 and hands it and the view on. Every other kind
 * finishes a DismissibleSheet dismissal, and only when the sheet is still marked as dismissing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;
    public final View view;

    public AnimationEndListener(Object target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int kind = this.kind;
        View view = this. view;
        Object target =  this.target;
        switch (kind) {
            case 0:
            {
                ta3 animation = (ta3) target;
                animation.a.e(1.0F);
                oa3.f(view, animation);
                break;
            }
            default:
            {
                animator.getClass();

                com.evvelin.xcertplay.DismissibleSheet sheet = (com.evvelin.xcertplay.DismissibleSheet) target;
                if (sheet.dismissing) {
                    sheet.settleAnimator = null;
                    try {
                        sheet.extraSupplier.invoke();
                    } finally {
                        sheet.dismissing = false;
                        view.setTranslationY(0.0F);
                    }
                }
            }
        }
    }
}
