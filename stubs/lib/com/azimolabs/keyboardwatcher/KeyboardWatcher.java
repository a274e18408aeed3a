// Stand-in for the KeyboardWatcher library (com.azimolabs.keyboardwatcher), which no registry
// serves: it watches the activity's content height and reports the soft keyboard opening
// (with its height) and closing.
package com.azimolabs.keyboardwatcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }

    private final View root;
    private OnKeyboardToggleListener listener;
    private boolean shown;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getRootView().getHeight() - visible.bottom;
            boolean open = hidden > root.getRootView().getHeight() / 4;
            if (listener != null && open != shown) {
                if (open) listener.onKeyboardShown(hidden);
                else listener.onKeyboardClosed();
            }
            shown = open;
        }
    };

    /**
     * The library throws unless the activity uses adjustResize; this stub registers its listener
     * in any soft-input mode.
     */
    public KeyboardWatcher(Activity activity) {
        root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }
}
