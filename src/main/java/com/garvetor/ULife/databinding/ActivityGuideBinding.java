package com.garvetor.ULife.databinding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.CirclePageIndicator;

/**
 * Binds the guide layout: a ViewPager with a circle page indicator. It has no binding expressions.
 */
public class ActivityGuideBinding extends android.databinding.ViewDataBinding
{
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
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

  public ActivityGuideBinding(android.databinding.DataBindingComponent paramComponent, View paramView)
  {
    super(paramComponent, paramView, 0);
    this.mDirtyFlags = -1L;
    // Uses three slots: 0 for the root, 1 for viewPager and 2 for indicator. Slot 0 is the only
    // one without an id entry.
    Object[] arrayOfObject = mapBindings(paramComponent, paramView, 3, sIncludes, sViewsWithIds);
    this.indicator = ((CirclePageIndicator)arrayOfObject[2]);
    this.rootLayout = ((FrameLayout)arrayOfObject[0]);
    this.rootLayout.setTag(null);
    this.viewPager = ((ViewPager)arrayOfObject[1]);
    setRootTag(paramView);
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
      // Flags are read and cleared under the lock, and nothing else is applied.
      long l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  public static ActivityGuideBinding bind(View paramView, android.databinding.DataBindingComponent paramComponent)
  {
    if (!"layout/activity_guide_0".equals(paramView.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + paramView.getTag());
    return new ActivityGuideBinding(paramComponent, paramView);
  }
}
