/*
 * Gathers the dynamic list screen's root, divider line, swipe-refresh layout and load-more
 * RecyclerView into public fields when constructed. Nothing is bound to them: setVariable() and
 * onFieldChange() always return false, and executeBindings() only zeroes the dirty flags. The
 * screen code must therefore set up refresh and paging through these fields. bind() is the checked
 * entry point and rejects a root whose tag is not this layout's.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.LoadMoreRecyclerView;

/**
 * Binds the dynamic list layout: a divider line and a swipe-refresh layout holding a load-more
 * list. It has no binding expressions, so executeBindings() only clears the flags.
 */
public class ActivityDynamicListBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags;
  public final RelativeLayout rootLayout;
  public final LoadMoreRecyclerView recyclerView;
  public final SwipeRefreshLayout refreshLayout;
  public final View rootView;
  public final View vLine;

  static
  {
    // Slots follow the numbers given here: v_line 1, refresh_layout 2, recycler_view 3, with the
    // root at 0.
    sViewsWithIds.put(R.id.v_line, 1);
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
  }

  public ActivityDynamicListBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Four slots: the root plus three mapped ids.
    Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.recyclerView = ((LoadMoreRecyclerView)bindings[3]);
    this.refreshLayout = ((SwipeRefreshLayout)bindings[2]);
    // rootView is slot 0 like rootLayout, so both fields name the one root view, and this
    // setTag(null) acts on that same view.
    this.rootView = ((View)bindings[0]);
    this.rootView.setTag(null);
    this.vLine = ((View)bindings[1]);
    setRootTag(root);
    // Sets the flags to 1 and requests a rebind, so hasPendingBindings() is true until
    // executeBindings() clears it.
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

  public static ActivityDynamicListBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // Throws a RuntimeException showing the tag it found, which may print as null, when the root
    // is not this layout's.
    if (!"layout/activity_dynamic_list_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ActivityDynamicListBinding(bindingComponent, view);
  }
}
