/*
 * Finds the bank list layout's root, RecyclerView and add button once, in the constructor, and
 * exposes them as fields that callers drive directly. A single dirty-flag word is set by
 * invalidateAll() and cleared by executeBindings() under the object lock, and hasPendingBindings()
 * reports whether it is nonzero. bind() checks the root's layout tag before building the object.
 * setVariable() and onFieldChange() both return false, so no variable or observable can mark work.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garvetor.ULife.R;

/**
 * Binds the bank list layout, which holds a RecyclerView and an add button. It has no binding
 * expressions, so executeBindings() only clears the flags.
 */
public class ActivityBankListBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings() returns. Slot 0 is the root, so
   * recycler_view and btn_add take slots 1 and 2.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags;
  public final Button btnAdd;
  private final RelativeLayout rootLayout;
  public final RecyclerView recyclerView;
  public final View rootView;

  static
  {
    sViewsWithIds.put(R.id.recycler_view, 1);
    sViewsWithIds.put(R.id.btn_add, 2);
  }

  public ActivityBankListBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // The count of 3 covers the root plus the two mapped ids.
    Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.btnAdd = ((Button)bindings[2]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.recyclerView = ((RecyclerView)bindings[1]);
    // rootView and rootLayout both come from slot 0, so they are the same root view seen as two
    // types.
    this.rootView = ((View)bindings[0]);
    this.rootView.setTag(null);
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

  public static ActivityBankListBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // The tag names this layout and its root. Any other tag, or none, ends in a RuntimeException
    // that prints what was found.
    if (!"layout/activity_bank_list_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ActivityBankListBinding(bindingComponent, view);
  }
}
