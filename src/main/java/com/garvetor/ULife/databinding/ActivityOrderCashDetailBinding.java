/*
 * Binds the cash-order detail layout: a LinearLayout root with a RelativeLayout top section of
 * TextViews, a FrameLayout bottom section and two ViewStubs. bind() checks the root tag, and the
 * constructor maps thirteen slots into fields. It wraps each stub in a ViewStubProxy tied back to
 * this binding, then invalidates. This binding has no variables of its own, so executeBindings
 * clears the dirty flags and forwards the pass to whichever stubs have already been inflated with
 * a binding of their own.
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

public class ActivityOrderCashDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.v_center, 2);
        sViewsWithIds.put(R.id.tv_tag_money, 3);
        sViewsWithIds.put(R.id.tv_money, 4);
        sViewsWithIds.put(R.id.tv_tag_period, 5);
        sViewsWithIds.put(R.id.tv_tag_date, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
        sViewsWithIds.put(R.id.tv_tag_no, 8);
        sViewsWithIds.put(R.id.tv_no, 9);
        sViewsWithIds.put(R.id.layout_bottom, 10);
        sViewsWithIds.put(R.id.vs_detail, 11);
        sViewsWithIds.put(R.id.vs_progress, 12);
    }


    @NonNull
    public final FrameLayout layoutBottom;
    @NonNull
    public final RelativeLayout layoutTop;
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvNo;
    @NonNull
    public final TextView tvTagDate;
    @NonNull
    public final TextView tvTagMoney;
    @NonNull
    public final TextView tvTagNo;
    @NonNull
    public final TextView tvTagPeriod;
    @NonNull
    public final View vCenter;
    /**
     * Empty until the stub is inflated; after inflation getBinding() can return the inflated
     * layout's own binding.
     */
    @NonNull
    public final ViewStubProxy viewStubDetail;
    @NonNull
    public final ViewStubProxy viewStubProgress;

    /**
     * All bits set at construction, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityOrderCashDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.layoutBottom = (FrameLayout) bindings[10];
        this.layoutTop = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Slot 0 is the view given to bind(); clearing its layout tag stops the same view from
        // being bound twice.
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[7];
        this.tvMoney = (TextView) bindings[4];
        this.tvNo = (TextView) bindings[9];
        this.tvTagDate = (TextView) bindings[6];
        this.tvTagMoney = (TextView) bindings[3];
        this.tvTagNo = (TextView) bindings[8];
        this.tvTagPeriod = (TextView) bindings[5];
        this.vCenter = (View) bindings[2];
        // The stub is only reachable through the proxy. Linking the proxy to this binding in the
        // constructor ensures the link exists before any caller inflates the stub.
        this.viewStubDetail = new ViewStubProxy((ViewStub) bindings[11]);
        this.viewStubDetail.setContainingBinding(this);
        this.viewStubProgress = new ViewStubProxy((ViewStub) bindings[12]);
        this.viewStubProgress.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the lock and then requestRebind schedules executeBindings
            // rather than running it at once.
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
        // Only this binding's own flags are checked here; pending work inside an inflated stub's
        // binding does not make this method return true.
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
            // Swapping the flags under the lock keeps a concurrent invalidateAll from being lost
            // between the read and the clear.
            mDirtyFlags = 0;
        }
        // getBinding() stays null for a stub that has not been inflated, or whose layout has no
        // binding, so those are skipped. An inflated child is flushed right away so it is up to
        // date when this pass ends.
        if (viewStubDetail.getBinding() != null) {
            viewStubDetail.getBinding().executePendingBindings();
        }
        if (viewStubProgress.getBinding() != null) {
            viewStubProgress.getBinding().executePendingBindings();
        }
    }

    @NonNull
    public static ActivityOrderCashDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than this layout key, including null, throws with the tag it found in the
        // message.
        if (!"layout/activity_order_cash_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderCashDetailBinding(bindingComponent, view);
    }
}
