// Stand-in for support-core-ui 25's android.support.v4.animation.AnimatorCompatHelper, which
// recyclerview-v7 25.3.1's DefaultItemAnimator calls but the 26.1.0 support libraries on the
// classpath no longer ship (without it every animated list insert or removal throws).
// Only the member DefaultItemAnimator uses: put the view's default animation interpolator back.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
