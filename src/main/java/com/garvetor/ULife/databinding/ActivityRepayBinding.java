/*
 * Holds direct references to the repay screen's views: the amount and bank text, the verification
 * code input with its countdown button, and the repay button. No data variables are bound, since
 * there are no setters, setVariable rejects every id and executeBindings only clears the dirty
 * flag. Callers read the public fields and update the views themselves.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CountDownTextView;

public class ActivityRepayBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    /**
     * Typed as the app's CountDownTextView, so the cast of os[7] throws ClassCastException if the
     * layout holds another view type there.
     */
    public final CountDownTextView verifyCodeButton;
    public final Button repayButton;
    public final EditText verifyCodeInput;
    public final TextView amountNeedRepay;
    public final TextView bankName;
    public final View divider;
    public final TextView messageSend;
    public final TextView moneySide;
    public final TextView detail;
    private final LinearLayout rootLayout;
    private final LinearLayout mboundView1;


    static {
        // Each id maps to the slot that mapBindings fills for that view, which lets the
        // constructor cast os[2] to os[10] to their expected types.
        sViewsWithIds.put(R.id.tv_money_side, 2);
        sViewsWithIds.put(R.id.tv_amount_need_repay, 3);
        sViewsWithIds.put(R.id.tv_detail, 4);
        sViewsWithIds.put(R.id.tv_bank, 5);
        sViewsWithIds.put(R.id.et_verify_code, 6);
        sViewsWithIds.put(R.id.btn_get_verify_code, 7);
        sViewsWithIds.put(R.id.tv_message_send, 8);
        sViewsWithIds.put(R.id.btn_repay, 9);
        sViewsWithIds.put(R.id.v_divider, 10);
    }

    public ActivityRepayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: 0 is the root, 1 the inner layout, and 2 to 10 the views found by id
        // through sViewsWithIds. Only slots 0 and 1 carry binding tags to clear.
        Object[] os = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.verifyCodeButton = (CountDownTextView) os[7];
        this.repayButton = (Button) os[9];
        this.verifyCodeInput = (EditText) os[6];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (LinearLayout) os[1];
        this.mboundView1.setTag(null);
        this.divider = (View) os[10];
        this.divider.setTag(null);
        this.amountNeedRepay = (TextView) os[3];
        this.bankName = (TextView) os[5];
        this.detail = (TextView) os[4];
        this.messageSend = (TextView) os[8];
        this.moneySide = (TextView) os[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and it makes hasPendingBindings report true until the
            // pending pass runs.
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
        // This binding declares no variables, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass only resets the flags, after which hasPendingBindings
        // returns false.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityRepayBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException for any root whose tag is not this layout's tag, including a
        // null tag.
        if ("layout/activity_repay_0".equals(view.getTag())) {
            return new ActivityRepayBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
