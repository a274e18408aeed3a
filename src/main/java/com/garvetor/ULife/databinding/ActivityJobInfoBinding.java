/*
 * Exposes the views of the job-info layout as final fields: a LinearLayout root, a nested
 * LinearLayout, two TextViews, five EditTexts and a submit Button. bind() validates the root's
 * layout tag before constructing. The constructor resolves all ten views in one mapBindings pass,
 * clears the root tag, records this binding on the root, and then calls invalidateAll.
 * invalidateAll and executeBindings share mDirtyFlags under the binding's own lock. Because the
 * layout has no variables, a binding pass only resets those flags.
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

public class ActivityJobInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_job_type, 1);
        sViewsWithIds.put(R.id.layout_other, 2);
        sViewsWithIds.put(R.id.et_company_name, 3);
        sViewsWithIds.put(R.id.tv_area, 4);
        sViewsWithIds.put(R.id.et_company_addr, 5);
        sViewsWithIds.put(R.id.et_phone_code, 6);
        sViewsWithIds.put(R.id.et_phone, 7);
        sViewsWithIds.put(R.id.et_job_title, 8);
        sViewsWithIds.put(R.id.btn_submit, 9);
    }


    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etCompanyAddr;
    @NonNull
    public final EditText etCompanyName;
    @NonNull
    public final EditText etJobTitle;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etPhoneCode;
    @NonNull
    public final LinearLayout layoutOther;
    @NonNull
    public final TextView tvArea;
    @NonNull
    public final TextView tvJobType;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * All bits set at construction; hasPendingBindings treats any nonzero value as pending work.
     */
    private long mDirtyFlags = -1L;

    public ActivityJobInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Slot 0 is the view handed to bind(); its layout tag is cleared here, so the same view
        // cannot be bound a second time.
        this.rootLayout.setTag(null);
        this.btnSubmit = (Button) bindings[9];
        this.etCompanyAddr = (EditText) bindings[5];
        this.etCompanyName = (EditText) bindings[3];
        this.etJobTitle = (EditText) bindings[8];
        this.etPhone = (EditText) bindings[7];
        this.etPhoneCode = (EditText) bindings[6];
        // A separate LinearLayout in slot 2, not the root in slot 0; both carry the same type, so
        // the slot index is what tells them apart.
        this.layoutOther = (LinearLayout) bindings[2];
        this.tvArea = (TextView) bindings[4];
        this.tvJobType = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind schedules the pass, so hasPendingBindings
            // already reports true while that pass is waiting.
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
            // Reading and clearing under the same lock means a flag that invalidateAll sets after
            // this point survives for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityJobInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than this layout key, null included, throws a RuntimeException that names
        // the tag it found.
        if (!"layout/activity_job_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityJobInfoBinding(bindingComponent, view);
    }
}
