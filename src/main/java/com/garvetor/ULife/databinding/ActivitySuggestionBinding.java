/*
 * Exposes the suggestion screen's text input, a count label and the submit button, none of which
 * is data-bound. The screen reads and updates these views directly, because setVariable rejects
 * every id and executeBindings only clears the dirty flag.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivitySuggestionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    public final EditText suggestionInput;
    public final Button submitButton;
    public final TextView numberCount;
    public final LinearLayout rootLayout;


    static {
        // Each id maps to the slot that mapBindings fills: the input goes to 1, the count label to
        // 2 and the submit button to 3.
        sViewsWithIds.put(R.id.et_suggestion, 1);
        sViewsWithIds.put(R.id.tv_num, 2);
        sViewsWithIds.put(R.id.btn_submit, 3);
    }

    public ActivitySuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only the root at slot 0 has its binding tag cleared, because the other three views are
        // found by id.
        Object[] os = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.submitButton = (Button) os[3];
        this.suggestionInput = (EditText) os[1];
        this.numberCount = (TextView) os[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a single pending pass, so hasPendingBindings stays true until that pass
            // runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivitySuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged with this layout's tag, a null tag included, makes bind throw
        // RuntimeException.
        if ("layout/activity_suggestion_0".equals(view.getTag())) {
            return new ActivitySuggestionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
