package com.garvetor.ULife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * Binds the default empty item layout: a root FrameLayout with one tip text at slot 1. It has no
 * binding expressions.
 */
public class ItemDefaultEmptyBinding extends android.databinding.ViewDataBinding
{
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags;
  private final FrameLayout rootLayout;
  public final TextView tvTip;

  static
  {
    sViewsWithIds.put(R.id.tv_tip, 1);
  }

  public ItemDefaultEmptyBinding(android.databinding.DataBindingComponent paramComponent, View paramView)
  {
    super(paramComponent, paramView, 0);
    this.mDirtyFlags = -1L;
    // Uses two slots: 0 for the root and 1 for tvTip, from the id map.
    Object[] arrayOfObject = mapBindings(paramComponent, paramView, 2, sIncludes, sViewsWithIds);
    this.rootLayout = ((FrameLayout)arrayOfObject[0]);
    this.rootLayout.setTag(null);
    this.tvTip = ((TextView)arrayOfObject[1]);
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
      // Clearing the flags is all executeBindings() does here; hasPendingBindings() then returns false until invalidateAll() runs again.
      long l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  public static ItemDefaultEmptyBinding bind(View paramView, android.databinding.DataBindingComponent paramComponent)
  {
    if (!"layout/item_default_empty_0".equals(paramView.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + paramView.getTag());
    return new ItemDefaultEmptyBinding(paramComponent, paramView);
  }
}
