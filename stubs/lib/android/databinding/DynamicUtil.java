// Stand-in for android.databinding.DynamicUtil (com.android.databinding:library, which no registry
// serves): resource look-ups the generated bindings make through a view.
package android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DynamicUtil {
    public static int getColorFromResource(View root, int resourceId) {
        return root.getContext().getColor(resourceId);
    }

    public static Drawable getDrawableFromResource(View root, int resourceId) {
        return root.getContext().getDrawable(resourceId);
    }
}
