/*
 * Binds the consumption-order detail layout: a LinearLayout root with a RelativeLayout top
 * section, eight TextViews, two plain Views, a FrameLayout bottom section and two ViewStubs.
 * bind() validates the root tag, and the constructor then fills sixteen slots into fields. It
 * wraps each stub in a ViewStubProxy linked to this binding and marks everything dirty. The layout
 * has no variables, so a binding pass clears the dirty flags and then runs pending bindings in any
 * stub that is already inflated and bound. The pass order is fixed: parent flags first, then the
 * detail stub, then the progress stub.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class ActivityOrderConsumeDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.v_center, 2);
        sViewsWithIds.put(R.id.tv_trader, 3);
        sViewsWithIds.put(R.id.tv_pro, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.tv_tag_no, 6);
        sViewsWithIds.put(R.id.tv_no, 7);
        sViewsWithIds.put(R.id.v_line, 8);
        sViewsWithIds.put(R.id.tv_tag_money, 9);
        sViewsWithIds.put(R.id.tv_money, 10);
        sViewsWithIds.put(R.id.tv_tag_installment_money, 11);
        sViewsWithIds.put(R.id.tv_installment_money, 12);
        sViewsWithIds.put(R.id.layout_bottom, 13);
        sViewsWithIds.put(R.id.vs_detail, 14);
        sViewsWithIds.put(R.id.vs_progress, 15);
    }


    @NonNull
    public final FrameLayout layoutBottom;
    @NonNull
    public final RelativeLayout layoutTop;
    /**
     * Private, not annotated like the public fields, and holding slot 0, the root.
     */
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvInstallmentMoney;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvNo;
    @NonNull
    public final TextView tvPro;
    @NonNull
    public final TextView tvTagInstallmentMoney;
    @NonNull
    public final TextView tvTagMoney;
    @NonNull
    public final TextView tvTagNo;
    @NonNull
    public final TextView tvTrader;
    @NonNull
    public final View vCenter;
    @NonNull
    public final View vLine;
    /**
     * Stays empty until the stub is inflated; after that, getBinding() can return the inflated
     * layout's binding.
     */
    @NonNull
    public final ViewStubProxy viewStubDetail;
    @NonNull
    public final ViewStubProxy viewStubProgress;

    /**
     * All bits set, so the binding reads as pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityOrderConsumeDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.layoutBottom = (FrameLayout) bindings[13];
        this.layoutTop = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root from bind(); a second bind() on this view would then
        // throw.
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[5];
        this.tvInstallmentMoney = (TextView) bindings[12];
        this.tvMoney = (TextView) bindings[10];
        this.tvNo = (TextView) bindings[7];
        this.tvPro = (TextView) bindings[4];
        this.tvTagInstallmentMoney = (TextView) bindings[11];
        this.tvTagMoney = (TextView) bindings[9];
        this.tvTagNo = (TextView) bindings[6];
        this.tvTrader = (TextView) bindings[3];
        this.vCenter = (View) bindings[2];
        this.vLine = (View) bindings[8];
        // The proxy is the only field for this stub. setContainingBinding links it to this binding
        // before anything can inflate it.
        this.viewStubDetail = new ViewStubProxy((ViewStub) bindings[14]);
        this.viewStubDetail.setContainingBinding(this);
        this.viewStubProgress = new ViewStubProxy((ViewStub) bindings[15]);
        this.viewStubProgress.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the lock, and requestRebind then defers the actual pass rather than
            // running it inline.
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
        // Only this binding's own flags are consulted; a dirty child binding inside an inflated
        // stub does not count here.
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
            // Reading and clearing in one locked step means an invalidateAll arriving during the
            // pass is saved for the next one.
            mDirtyFlags = 0;
        }
        // Null until the detail stub is inflated with a bound layout; an inflated child's pending
        // bindings are run as part of this pass.
        if (viewStubDetail.getBinding() != null) {
            viewStubDetail.getBinding().executePendingBindings();
        }
        // Same rule for the progress stub, which is handled after the detail stub.
        if (viewStubProgress.getBinding() != null) {
            viewStubProgress.getBinding().executePendingBindings();
        }
    }

    @NonNull
    public static ActivityOrderConsumeDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this exact key is accepted; anything else, null included, throws before any slot is
        // mapped.
        if (!"layout/activity_order_consume_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderConsumeDetailBinding(bindingComponent, view);
    }
}
