/*
 * Binds a layout whose only mapped view is a RecyclerView, exposed as recyclerView. No variables
 * are bound, so a binding pass only clears the pending bits.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class ListBinding extends ViewDataBinding
{
    public final RecyclerView recyclerView;
    private long dirtyFlags;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = null;

    public ListBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        dirtyFlags = -1L;
        // Maps one view with no id table; index 0 is the tagged RecyclerView.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewIds);
        recyclerView = (RecyclerView) mapBindings[0];
        recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty bit, and it stands for a full refresh.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted.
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
            dirtyFlags = this.dirtyFlags;
            // Nothing is applied. Clearing the flags is all a pass does, after which
            // hasPendingBindings returns false.
            this.dirtyFlags = 0L;
        }
    }

    public static ListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The view must carry the fragment_list layout root tag; any other tag throws.
        if (!"layout/fragment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListBinding(bindingComponent, view);
    }
}
