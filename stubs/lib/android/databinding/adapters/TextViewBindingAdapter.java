// Stand-in for android.databinding.adapters.TextViewBindingAdapter (com.android.databinding:adapters,
// which no registry serves): the android:text setter the generated bindings call.
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless it is the same already (null counts as empty; styled text by equals). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text == null ? "" : text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
