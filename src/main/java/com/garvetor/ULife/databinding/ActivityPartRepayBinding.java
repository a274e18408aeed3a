/*
 * Holds the views of the part-repayment layout: a LinearLayout root with an amount EditText, two
 * TextViews, a verify-code EditText, a CountDownTextView and a repay Button. bind() validates the
 * root tag, and the constructor then maps seven slots and marks the binding dirty. The root is
 * exposed publicly as a plain View and kept privately as a LinearLayout. With no variables or
 * observed fields, a binding pass only clears the dirty flags.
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
import com.garvetor.ULife.view.CountDownTextView;

public class ActivityPartRepayBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_repay_amt, 1);
        sViewsWithIds.put(R.id.tv_remain_amt, 2);
        sViewsWithIds.put(R.id.tv_bank, 3);
        sViewsWithIds.put(R.id.et_verify_code, 4);
        sViewsWithIds.put(R.id.btn_get_verify_code, 5);
        sViewsWithIds.put(R.id.btn_repay, 6);
    }


    @NonNull
    public final CountDownTextView btnGetVerifyCode;
    @NonNull
    public final Button btnRepay;
    @NonNull
    public final EditText etRepayAmt;
    @NonNull
    public final EditText etVerifyCode;
    /**
     * Private LinearLayout handle on slot 0, the root.
     */
    private final LinearLayout rootLayout;
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView tvBank;
    @NonNull
    public final TextView tvRemainAmt;

    /**
     * Every bit set at construction; hasPendingBindings counts any nonzero value as pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityPartRepayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnGetVerifyCode = (CountDownTextView) bindings[5];
        this.btnRepay = (Button) bindings[6];
        this.etRepayAmt = (EditText) bindings[1];
        this.etVerifyCode = (EditText) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The same slot-0 view as rootLayout, so both fields point at one object and the second
        // tag clear repeats the first.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.tvBank = (TextView) bindings[3];
        this.tvRemainAmt = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock, and requestRebind then schedules executeBindings
            // instead of running it inline.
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
        // No observable fields are registered, so field changes never trigger a rebind.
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
            // The swap happens under the lock so a flag set by a concurrent invalidateAll is kept
            // for the next pass.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPartRepayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout key passes; a different or null tag throws before the constructor runs.
        if (!"layout/activity_part_repay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPartRepayBinding(bindingComponent, view);
    }
}
