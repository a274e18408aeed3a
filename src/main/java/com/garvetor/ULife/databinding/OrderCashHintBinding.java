/*
 * Binds the text views of the dialog_order_cash_hint layout to an OrderCashDetailResponse.
 * setResponse stores the response, raises a dirty bit and requests a rebind. executeBindings later
 * takes and clears the flags under the lock and copies the response's amount strings into the
 * views. It also derives a remaining amount as count money minus part repayment, and shows both
 * rows only when the part repayment is above zero. Construction maps 13 views and calls
 * invalidateAll, so the first pass fills every view even before a response is set.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

public class OrderCashHintBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views reached by id rather than by binding tag, mapped to slots 11 and 12 of the bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds;

    public final TextView feeText;
    public final TextView remainText;
    public final TextView okText;
    public final TextView arrivalText;
    public final TextView periodText;

    private final TextView amtAccountText;
    private final TextView overInterText;
    private final TextView countMoneyText;
    private final TextView partRepayText;
    private final TextView serfeeText;

    private final FrameLayout root;
    private final LinearLayout row1;
    private final LinearLayout row2;
    
    private OrderCashDetailResponse response;

    // bit 1: response changed, bit 2: everything invalidated
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_period, 11);
        sViewsWithIds.put(R.id.tv_ok, 12);
    }

    public OrderCashHintBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 10 come from binding tags and 11 to 12 from sViewsWithIds. Only the
        // tag-mapped views get setTag(null) below, which is why okText and periodText are left
        // alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.amtAccountText = (TextView) bindings[3];
        this.amtAccountText.setTag(null);
        this.serfeeText = (TextView) bindings[4];
        this.serfeeText.setTag(null);
        this.overInterText = (TextView) bindings[5];
        this.overInterText.setTag(null);
        this.countMoneyText = (TextView) bindings[6];
        this.countMoneyText.setTag(null);
        this.row1 = (LinearLayout) bindings[7];
        this.row1.setTag(null);
        this.partRepayText = (TextView) bindings[8];
        this.partRepayText.setTag(null);
        this.row2 = (LinearLayout) bindings[9];
        this.row2.setTag(null);
        this.feeText = (TextView) bindings[2];
        this.feeText.setTag(null);
        this.remainText = (TextView) bindings[10];
        this.remainText.setTag(null);
        this.okText = (TextView) bindings[12];
        this.arrivalText = (TextView) bindings[1];
        this.arrivalText.setTag(null);
        this.periodText = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 2 makes the next executeBindings() pass refresh every view, whether or not a response was
            // set.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidateAll() until executeBindings() has taken the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so the response can only be supplied through
        // setResponse.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked. Changing fields inside the same response object does not
        // rebind; call setResponse again.
        return false;
    }

    public void setResponse(OrderCashDetailResponse response) {
        // The field is assigned before bit 1 is raised, because executeBindings() reads this.response once the
        // flag is seen.
        this.response = response;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags together means a setter that runs during this pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String amt_account = null, amt_fee = null, amt_serfee = null, countMoney = null, overInter = null, partRepay = null, arrival = null;
        OrderCashDetailResponse response = this.response;
        boolean isPartRepay = false;
        int row12Visible = View.VISIBLE;
        String remain = null;

        // Mask 3 covers both the response bit and the invalidate-all bit.
        if ((dirtyFlags & 3) != 0) {
            if (response != null) {
            	amt_account = response.amt_account;
            	amt_fee = response.amt_fee;
            	amt_serfee = response.amt_serfee;
                countMoney = response.count_money;

                overInter = response.over_inter;
                partRepay = response.amt_part_repay;
                arrival = response.amt_arrival;
            }
            // A missing amount (no response yet, or one without the field) counts as 0; a present
            // one must be a numeric string, or parseFloat throws.
            float countMoneyf = countMoney == null ? 0 : Float.parseFloat(countMoney);
            float partMoneyf = partRepay == null ? 0 : Float.parseFloat(partRepay);

            isPartRepay = partMoneyf > 0;
            // Example: count_money "1000.00" and amt_part_repay "300.50" give 699.5, formatted
            // below as "699.50". With no part repayment the remainder equals the count money.
            float remainFloat = countMoneyf - partMoneyf;
            if ((dirtyFlags & 3) != 0) {
                if (isPartRepay) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // A part repayment of zero or absent hides both rows; any positive value shows them.
            row12Visible = isPartRepay ? View.VISIBLE : View.GONE;
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            remain = String.format("%.2f", remainFloat);
        }
        // Absent fields are passed as null, which clears those views.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(amtAccountText, amt_account);
            TextViewBindingAdapter.setText(serfeeText, amt_serfee);
            TextViewBindingAdapter.setText(overInterText, overInter);
            TextViewBindingAdapter.setText(countMoneyText, countMoney);
            row1.setVisibility(row12Visible);
            TextViewBindingAdapter.setText(partRepayText, partRepay);
            row2.setVisibility(row12Visible);
            TextViewBindingAdapter.setText(feeText, amt_fee);
            TextViewBindingAdapter.setText(remainText, remain);
            TextViewBindingAdapter.setText(arrivalText, arrival);
        }
    }

    public static OrderCashHintBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout's binding tag; any other view is rejected with a
        // RuntimeException.
        if (!"layout/dialog_order_cash_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderCashHintBinding(bindingComponent, view);
    }
}
