/*
 * Wraps the material-show layout: a LinearLayout root containing a single RecyclerView, reachable
 * through a public field. bind() checks the root tag, and the constructor then maps two slots and
 * invalidates. The root is stored both as a private LinearLayout and as a public View. There are
 * no variables, so executeBindings does nothing but reset the dirty flags that invalidateAll sets.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.garvetor.ULife.R;

public class ActivityMaterialShowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
    }


    /**
     * Private handle on slot 0, the root, as a LinearLayout.
     */
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View rootView;

    /**
     * Every bit set at construction; hasPendingBindings reports true until a binding pass clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public ActivityMaterialShowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        // Same object as rootLayout, both taken from slot 0; this second tag clear acts on the
        // view already cleared above.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock before requestRebind, so a check made before the scheduled pass
            // runs still sees pending work.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared in one synchronized step, so an invalidateAll racing with this pass
            // is kept for the next one.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMaterialShowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout key, null included, by throwing.
        if (!"layout/activity_material_show_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMaterialShowBinding(bindingComponent, view);
    }
}
