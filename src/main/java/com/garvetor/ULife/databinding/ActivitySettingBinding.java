/*
 * Gives the settings screen its root layout and a toggle button from an external library. Nothing
 * is data-bound, so the screen has to drive the toggle itself. setVariable rejects every id and
 * executeBindings only clears the dirty flag.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvetor.ULife.R;
import com.zcw.togglebutton.ToggleButton;

public class ActivitySettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    public final View rootView;
    public final RelativeLayout rootLayout;
    public final ToggleButton toggleButton;


    static {
        sViewsWithIds.put(R.id.toggle, 1);
    }

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root and 1 is the toggle, which is found by id.
        Object[] os = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) os[0];
        this.rootLayout.setTag(null);
        // rootView and rootLayout hold the same object from slot 0, typed once as View and once as
        // RelativeLayout.
        this.rootView = (View) os[0];
        this.rootView.setTag(null);
        this.toggleButton = (ToggleButton) os[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // With no expressions to evaluate, the pass only resets the flags so that
            // hasPendingBindings turns false.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag makes bind throw RuntimeException.
        if ("layout/activity_setting_0".equals(view.getTag())) {
            return new ActivitySettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
