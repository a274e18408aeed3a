/*
 * Stand-in (library): support-compat 26 dropped this class, but recyclerview-v7 25.3.1 (the newest
 * RecyclerView to be had here) still calls it from DefaultItemAnimator whenever a row is added,
 * moved or removed with animation. Only the member RecyclerView calls is written.
 */
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {

    private AnimatorCompatHelper() {
    }

    /** Puts the view's property animator back on the default interpolator. */
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
