/*
 * Finds the repay plan screen's swipe-refresh layout, load-more list, bottom bar, amount text and
 * repay button, and exposes them as public fields set once in the constructor. Nothing is bound
 * into them, so the screen code fills the amount and handles the button through these fields.
 * invalidateAll() marks bit 1, and hasPendingBindings() stays true until executeBindings() zeroes
 * the word.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

/**
 * Binds the repay plan layout. It has no binding expressions, so executeBindings() only clears the flags.
 */
public class RepayPlanFragmentBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags;
  /**
   * A TextView, filled from slot 5 of the map below.
   */
  public final TextView btnRepay;
  private final RelativeLayout rootLayout;
  public final LoadMoreRecyclerView recyclerView;
  public final SwipeRefreshLayout refreshLayout;
  public final TextView tvAmountRepay;
  public final LinearLayout vBottom;

  static
  {
    // Slot order is refresh_layout 1, recycler_view 2, v_bottom 3, tv_amount_repay 4, btn_repay 5.
    // The constructor's casts rely on these numbers.
    sViewsWithIds.put(R.id.refresh_layout, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.v_bottom, 3);
    sViewsWithIds.put(R.id.tv_amount_repay, 4);
    sViewsWithIds.put(R.id.btn_repay, 5);
  }

  public RepayPlanFragmentBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Six slots: the root plus five mapped ids.
    Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.btnRepay = ((TextView)bindings[5]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    // Only the root's tag is cleared; the five views found by id are left as they are.
    this.rootLayout.setTag(null);
    this.recyclerView = ((LoadMoreRecyclerView)bindings[2]);
    this.refreshLayout = ((SwipeRefreshLayout)bindings[1]);
    this.tvAmountRepay = ((TextView)bindings[4]);
    this.vBottom = ((LinearLayout)bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Replaces the -1 start value, or a cleared word, with bit 1.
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
    // No variables exist, so every id is refused.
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
      // Flags are read and cleared under the lock. With no expressions there is nothing to apply,
      // and hasPendingBindings() returns false afterwards until invalidateAll() runs again.
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  public static RepayPlanFragmentBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // The expected tag is fragment_repay_plan_0; any other root throws a RuntimeException showing
    // the tag it found.
    if (!"layout/fragment_repay_plan_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new RepayPlanFragmentBinding(bindingComponent, view);
  }
}
