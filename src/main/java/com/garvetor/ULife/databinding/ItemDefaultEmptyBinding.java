/*
 * Finds the single tip text of the default empty item inside its FrameLayout root and exposes it
 * as tvTip. No expression feeds tvTip, so callers set its text themselves. invalidateAll() marks
 * bit 1 and executeBindings() clears it.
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
 * setVariable() and onFieldChange() return false, so only invalidateAll() can mark this binding
 * dirty.
 */
public class ItemDefaultEmptyBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags;
  private final FrameLayout rootLayout;
  public final TextView tvTip;

  static
  {
    // tv_tip takes slot 1, after the root in slot 0.
    sViewsWithIds.put(R.id.tv_tip, 1);
  }

  public ItemDefaultEmptyBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Two slots: the root and the tip text.
    Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = ((FrameLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.tvTip = ((TextView)bindings[1]);
    setRootTag(root);
    // Leaves exactly bit 1 pending from construction on.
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
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  public static ItemDefaultEmptyBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // Compares against this layout's tag; any other tag throws a RuntimeException.
    if (!"layout/item_default_empty_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ItemDefaultEmptyBinding(bindingComponent, view);
  }
}
