/*
 * Binds the text views of the dialog_order_consume_hint layout to an Installment. setInstallment
 * stores the installment, raises bit 1 and requests a rebind. executeBindings takes and clears the
 * flags, reads the installment's amount strings and formats four of them through the yuan_ string
 * resource. It also builds a period text from two fields and then sets five text views. With no
 * installment set, every format argument is null.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Installment;

public class OrderConsumeHintBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final TextView titleText;
    public final TextView feeText;
    public final TextView agingText;
    public final TextView okText;
    public final TextView periodText;

    private final FrameLayout root;
    private final TextView interestText;
    private final TextView refundText;
    
    private Installment installment;

    // bit 1: installment changed, bit 2: everything invalidated
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached by id instead of binding tag: textView2 fills slot 6 (titleText) and tv_ok
        // fills slot 7 (okText).
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.tv_ok, 7);
    }

    public OrderConsumeHintBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots. Only the tag-mapped views get setTag(null) below, so titleText and okText
        // keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.interestText = (TextView) bindings[4];
        this.interestText.setTag(null);
        this.refundText = (TextView) bindings[5];
        this.refundText.setTag(null);
        this.titleText = (TextView) bindings[6];
        this.feeText = (TextView) bindings[3];
        this.feeText.setTag(null);
        this.agingText = (TextView) bindings[2];
        this.agingText.setTag(null);
        this.okText = (TextView) bindings[7];
        this.periodText = (TextView) bindings[1];
        this.periodText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 2 forces every text to be rebuilt on the next executeBindings() pass.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; the installment must be set through setInstallment.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field changes inside the Installment are not observed, so a new or changed installment
        // needs another setInstallment call.
        return false;
    }

    public void setInstallment(Installment installment) {
        // The field is stored before bit 1 is raised, since executeBindings() reads it after seeing the flag.
        this.installment = installment;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and zeroed under the lock, so a setter that runs during the pass leaves
        // its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String amt_aging = null, seq_periods = null, amt_refund = null, amt_fee = null, amt_inter = null, aging_period = null;
        Installment installment = this.installment;
        String agingText = null, refundText = null, feeText = null, interestText = null, periodText = null;
        // Either bit, a new installment or invalidateAll, rebuilds all five texts.
        if ((dirtyFlags & 3) != 0) {
            if (installment != null) {
                // read installment.amt_aging
            	amt_aging = installment.amt_aging;
            	seq_periods = installment.seq_periods;

                // read installment.amt_refund
                amt_refund = installment.amt_refund;

                // read installment.amt_fee
                amt_fee = installment.amt_fee;
            	
                // read installment.amt_inter
                amt_inter = installment.amt_inter;

                // read installment.aging_period
            	aging_period = installment.aging_period;
            }
            // Each text is formatted with the Resources of its own view, and null amounts go into
            // the format unchanged.
            agingText = this.agingText.getResources().getString(R.string.yuan_, amt_aging);
            refundText = this.refundText.getResources().getString(R.string.yuan_, amt_refund);
            feeText = this.feeText.getResources().getString(R.string.yuan_, amt_fee);
            interestText = this.interestText.getResources().getString(R.string.yuan_, amt_inter);
            // The argument order, period sequence then aging period, must match the placeholders
            // in order_consume_period.
            periodText = this.periodText.getResources().getString(R.string.order_consume_period, seq_periods, aging_period);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.interestText, interestText);
            TextViewBindingAdapter.setText(this.refundText, refundText);
            TextViewBindingAdapter.setText(this.feeText, feeText);
            TextViewBindingAdapter.setText(this.agingText, agingText);
            TextViewBindingAdapter.setText(this.periodText, periodText);
        }
    }

    public static OrderConsumeHintBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's binding tag is accepted; anything else throws a
        // RuntimeException.
        if (!"layout/dialog_order_consume_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderConsumeHintBinding(bindingComponent, view);
    }
}
