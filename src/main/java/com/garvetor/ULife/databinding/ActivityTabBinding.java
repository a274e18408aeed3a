/*
 * Holds the tab screen's sliding tab strip and view pager, both found by id, under a private root
 * layout. No data is bound, since setVariable rejects every id and executeBindings only clears the
 * flag. Pairing the tabs with the pager is therefore left to the caller.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.garvetor.ULife.R;

public class ActivityTabBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    public final SlidingTabLayout tabLayout;
    public final ViewPager viewPager;
    private final LinearLayout rootLayout;


    static {
        // Slot 1 holds the tab strip and slot 2 the pager, and the constructor casts each from its
        // slot.
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    public ActivityTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, of which only the root has a binding tag to clear.
        Object[] os = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (SlidingTabLayout) os[1];
        this.viewPager = (ViewPager) os[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 stands for the one pending pass, which does nothing but clear it.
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

    public static ActivityTabBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag, or with none, makes bind throw RuntimeException.
        if ("layout/activity_tab_0".equals(view.getTag())) {
            return new ActivityTabBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
