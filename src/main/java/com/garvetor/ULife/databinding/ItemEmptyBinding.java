/*
 * Shows the text of an ObservableField in tvText, the one binding expression among these layouts.
 * setData() registers the field as observed local field 0 and marks bit 1, and a later change in
 * the field reaches onFieldChange(), which marks the same bit. executeBindings() copies the flags
 * out and, if bit 1 or bit 2 is set, reads the field and writes its text. setData() must therefore
 * be called before any text can appear.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ItemEmptyBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * There is no id map: tvText fills slot 1 through its layout tag rather than through an id.
   */
  private static final SparseIntArray sViewsWithIds = null;
  private ObservableField mData;
  private long mDirtyFlags;
  private final FrameLayout rootLayout;
  public final TextView tvText;

  public ItemEmptyBinding(DataBindingComponent bindingComponent, View root)
  {
    // The 1 reserves one observed-field slot, which updateRegistration(0, ...) in setData() uses.
    super(bindingComponent, root, 1);
    this.mDirtyFlags = -1L;
    Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = ((FrameLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.tvText = ((TextView)bindings[1]);
    // Clears tvText's tag after mapping, just as the root's tag is cleared.
    this.tvText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Bit 2 makes the next executeBindings() rebind the text; the mask of 3 there means bit 1 triggers it too.
      this.mDirtyFlags = 2L;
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

  public void setData(ObservableField data)
  {
    // Local field 0: a change of the held text marks bit 1 through onFieldChange.
    updateRegistration(0, data);
    this.mData = data;
    synchronized (this)
    {
      this.mDirtyFlags |= 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    // The field is set only through setData(), and setVariable() refuses every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    if (localFieldId != 0)
      return false;
    synchronized (this)
    {
      this.mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings()
  {
    String text = null;
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ObservableField data = this.mData;
    // With no mData, text stays null and null is passed for tvText. The value is cast to String, so
    // any other type throws ClassCastException.
    if ((dirtyFlags & 3L) != 0L)
    {
      if (data != null)
        text = (String) data.get();
    }
    // Example: after setData() with a field holding "No orders", the flags are 1, or 3 if
    // invalidateAll()'s bit is still pending. Either value masked with 3 is nonzero, so the text
    // is read above and written here.
    if ((dirtyFlags & 3L) != 0L)
      TextViewBindingAdapter.setText(this.tvText, text);
  }

  public static ItemEmptyBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // Rejects any root not tagged as this layout with a RuntimeException.
    if (!"layout/item_empty_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ItemEmptyBinding(bindingComponent, view);
  }
}
