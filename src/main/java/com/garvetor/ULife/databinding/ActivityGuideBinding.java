/*
 * Exposes the guide screen's ViewPager and page indicator as public fields, found by id in a
 * FrameLayout root and set once in the constructor. There are no binding expressions:
 * setVariable() and onFieldChange() return false, and executeBindings() just clears the dirty
 * flags that invalidateAll() sets.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CirclePageIndicator;

/**
 * Holds two id-mapped views. rootLayout stays private, so callers reach the root through the base
 * class's getRoot().
 */
public class ActivityGuideBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final CirclePageIndicator indicator;
  private long mDirtyFlags;
  private final FrameLayout rootLayout;
  public final ViewPager viewPager;

  static
  {
    sViewsWithIds.put(R.id.view_pager, 1);
    sViewsWithIds.put(R.id.indicator, 2);
  }

  public ActivityGuideBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Three slots: the root at 0, view_pager at 1 and indicator at 2.
    Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.indicator = ((CirclePageIndicator)bindings[2]);
    this.rootLayout = ((FrameLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.viewPager = ((ViewPager)bindings[1]);
    setRootTag(root);
    // Turns the -1 start value into 1 and requests a rebind.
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

  public static ActivityGuideBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // Rejects any root not tagged as this layout with a RuntimeException.
    if (!"layout/activity_guide_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ActivityGuideBinding(bindingComponent, view);
  }
}
