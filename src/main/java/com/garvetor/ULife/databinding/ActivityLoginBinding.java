/*
 * Binds the login layout, whose root is an ObservableScrollView holding a LinearLayout, two
 * EditTexts, an ImageView, a CountDownTextView, a plain View and a login Button. bind() checks the
 * root tag, and the constructor then pulls eight views out of one mapBindings pass into fields. It
 * clears the tags on the two untitled container slots and marks the binding dirty. With no
 * variables or observed fields, executeBindings only resets the dirty flags that invalidateAll
 * sets.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CountDownTextView;
import com.garvetor.ULife.view.ObservableScrollView;

public class ActivityLoginBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.iv_phone, 3);
        sViewsWithIds.put(R.id.et_verify_code, 4);
        sViewsWithIds.put(R.id.btn_get_verify_code, 5);
        sViewsWithIds.put(R.id.v_line, 6);
        sViewsWithIds.put(R.id.btn_login, 7);
    }


    @NonNull
    public final CountDownTextView btnGetVerifyCode;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etVerifyCode;
    @NonNull
    public final ImageView ivPhone;
    private final LinearLayout rootLayout;
    @NonNull
    public final ObservableScrollView scrollView;
    @NonNull
    public final View vLine;

    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnGetVerifyCode = (CountDownTextView) bindings[5];
        this.btnLogin = (Button) bindings[7];
        this.etPhone = (EditText) bindings[2];
        this.etVerifyCode = (EditText) bindings[4];
        this.ivPhone = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[1];
        // Slot 1 has no id entry, so mapBindings found it through its view tag; that tag is
        // cleared once the view is resolved.
        this.rootLayout.setTag(null);
        this.scrollView = (ObservableScrollView) bindings[0];
        // The scroll view is the root passed to bind(); clearing its layout tag means the same
        // view fails bind()'s check if passed again.
        this.scrollView.setTag(null);
        this.vLine = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This class uses a different constant from its sibling bindings, but
            // hasPendingBindings only tests for nonzero, so any such value reads as pending until
            // executeBindings clears it.
            mDirtyFlags = 0x2L;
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
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this layout key exactly; a mismatch or a null tag throws.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
