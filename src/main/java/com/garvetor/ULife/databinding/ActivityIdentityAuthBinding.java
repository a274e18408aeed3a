/*
 * Gives typed access to the views of the identity-auth layout: a LinearLayout root holding a
 * TextView, two EditTexts and a Button. The static bind() checks the root's layout tag and then
 * calls the constructor. The constructor uses ViewDataBinding.mapBindings to collect the views
 * into a five-slot array, copies them into final fields and marks everything dirty. The layout
 * declares no variables or observed fields, so the dirty flags only cycle between two steps:
 * invalidateAll sets them and asks for a rebind, and executeBindings clears them without touching
 * any view.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityIdentityAuthBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_tag_auth, 1);
        sViewsWithIds.put(R.id.et_name, 2);
        sViewsWithIds.put(R.id.et_id_no, 3);
        sViewsWithIds.put(R.id.btn_submit, 4);
    }


    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etIdNo;
    @NonNull
    public final EditText etName;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvTagAuth;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs; any nonzero value means a rebind is outstanding.
     */
    private long mDirtyFlags = -1L;

    public ActivityIdentityAuthBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Slot 0 is the root view itself, so this clears the layout tag that bind() checked;
        // passing the same view to bind() again then fails that check.
        this.rootLayout.setTag(null);
        this.btnSubmit = (Button) bindings[4];
        this.etIdNo = (EditText) bindings[3];
        this.etName = (EditText) bindings[2];
        this.tvTagAuth = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No observable fields are registered, so a field change never schedules a rebind.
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
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityIdentityAuthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this exact layout key is accepted; any other tag, null included, throws before a
        // single view is looked up.
        if (!"layout/activity_identity_auth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIdentityAuthBinding(bindingComponent, view);
    }
}
