/*
 * Holds the views of the material-complete layout: a RelativeLayout root, a RecyclerView, a nested
 * RelativeLayout with a centre View and a TextView. bind() validates the root's layout tag, and
 * the constructor then maps the five slots into fields and invalidates. The root appears twice,
 * once privately as a RelativeLayout and once publicly as a plain View. The dirty flags are set by
 * invalidateAll and cleared by executeBindings, which binds nothing because the layout has no
 * variables.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityMaterialCompleteBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.layout_tag, 2);
        sViewsWithIds.put(R.id.v_center, 3);
        sViewsWithIds.put(R.id.tv_tag, 4);
    }


    @NonNull
    public final RelativeLayout layoutTag;
    /**
     * Private view of slot 0, the root, typed as RelativeLayout.
     */
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final View vCenter;

    /**
     * All bits set until the first invalidateAll or binding pass; hasPendingBindings treats any
     * nonzero value as pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityMaterialCompleteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutTag = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        // Reads slot 0 again, so rootView and rootLayout refer to the same view object; this tag
        // clear repeats the one just done through rootLayout.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.tvTag = (TextView) bindings[4];
        this.vCenter = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty under the lock before requestRebind schedules
            // executeBindings, so hasPendingBindings reports true in the meantime.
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
            // Clearing the flags in the same synchronized block that reads them keeps a concurrent
            // invalidateAll from being lost.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMaterialCompleteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout key passes; any other tag, null included, throws before construction.
        if (!"layout/activity_material_complete_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMaterialCompleteBinding(bindingComponent, view);
    }
}
