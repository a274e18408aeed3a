/*
 * Finds the homepage's content container and its three tab texts, for borrow, repay and mine, and
 * stores them in public fields during construction. The tabs carry no listeners or expressions
 * here, so setVariable() and onFieldChange() refuse every call and executeBindings() only resets
 * the flag word. Any tab switching must be wired by the caller through these fields.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * Binds the homepage layout: a main FrameLayout and three tab texts for borrow, repay and mine. It
 * has no binding expressions, so executeBindings() only clears the flags.
 */
public class ActivityHomepageBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final FrameLayout layoutMain;
  private long mDirtyFlags;
  private final FrameLayout rootLayout;
  public final TextView tvBorrow;
  public final TextView tvMine;
  public final TextView tvRepay;

  static
  {
    // Slot order is layout_main 1, tv_borrow 2, tv_repay 3, tv_mine 4. The constructor casts by
    // these numbers, so any change here must be matched there.
    sViewsWithIds.put(R.id.layout_main, 1);
    sViewsWithIds.put(R.id.tv_borrow, 2);
    sViewsWithIds.put(R.id.tv_repay, 3);
    sViewsWithIds.put(R.id.tv_mine, 4);
  }

  public ActivityHomepageBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Five slots: the root plus four mapped ids.
    Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.layoutMain = ((FrameLayout)bindings[1]);
    this.rootLayout = ((FrameLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.tvBorrow = ((TextView)bindings[2]);
    // tvMine is slot 4 and tvRepay is slot 3, which follows the map above rather than the order of
    // the fields.
    this.tvMine = ((TextView)bindings[4]);
    this.tvRepay = ((TextView)bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }

  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  public static ActivityHomepageBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // Only a root tagged as this layout gets a binding; every other root throws.
    if (!"layout/activity_homepage_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ActivityHomepageBinding(bindingComponent, view);
  }
}
