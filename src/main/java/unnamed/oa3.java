package unnamed;

import android.view.View;

/**
 * The end of a window insets animation. The platform tells the callback set with ta3.a itself,
 * so nothing is left to dispatch here.
 */
public final class oa3 {
    public static void f(View view, ta3 animation) {
    }
}
