/*
 * Binding for the dialog_repay_detail_hint layout, which binds no variable. The root and four text
 * views are found and exposed so callers can set text and listeners themselves. executeBindings
 * only takes and clears the dirty flags, since there is no expression to evaluate.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class RepayDetailHintBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TextView moneyText;
    public final TextView okText;
    public final TextView periodText;
    public final TextView proText;

    private final FrameLayout root;

    /**
     * Starting at -1 makes hasPendingBindings() true until the first pass.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // All four text views are found by id, in slots 1 to 4; only the root comes from a binding
        // tag.
        sViewsWithIds.put(R.id.tv_pro, 1);
        sViewsWithIds.put(R.id.tv_money, 2);
        sViewsWithIds.put(R.id.tv_period, 3);
        sViewsWithIds.put(R.id.tv_ok, 4);
    }

    public RepayDetailHintBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots; only the tag-mapped root has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.moneyText = (TextView) bindings[2];
        this.okText = (TextView) bindings[4];
        this.periodText = (TextView) bindings[3];
        this.proText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, as there is no variable with its own flag.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Zeroing under the lock keeps hasPendingBindings() false until invalidateAll() runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RepayDetailHintBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException is thrown.
        if (!"layout/dialog_repay_detail_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RepayDetailHintBinding(bindingComponent, view);
    }
}
