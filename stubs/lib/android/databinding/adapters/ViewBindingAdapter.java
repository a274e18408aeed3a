// Stand-in for android.databinding.adapters.ViewBindingAdapter (com.android.databinding:adapters,
// which no registry serves): the android:background and android:paddingTop setters the generated
// bindings call.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Takes the padding in pixels, as Resources.getDimension gives it. */
    public static void setPaddingTop(View view, float paddingFloat) {
        view.setPadding(view.getPaddingLeft(), Math.round(paddingFloat), view.getPaddingRight(),
                view.getPaddingBottom());
    }
}
