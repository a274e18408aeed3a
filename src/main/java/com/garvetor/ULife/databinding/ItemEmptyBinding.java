package com.garvetor.ULife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ItemEmptyBinding extends android.a.k
{
  private static final android.a.k.b_2 sIncludes = null;
  /**
   * There is no id map here. Both views are found in their slots without ids, and both have their
   * tags cleared below.
   */
  private static final SparseIntArray sViewsWithIds = null;
  private android.a.h mData;
  private long mDirtyFlags;
  private final FrameLayout rootLayout;
  public final TextView tvText;

  public ItemEmptyBinding(android.a.d_2 paramComponent, View paramView)
  {
    super(paramComponent, paramView, 1);
    this.mDirtyFlags = -1L;
    Object[] arrayOfObject = a(paramComponent, paramView, 2, sIncludes, sViewsWithIds);
    this.rootLayout = ((FrameLayout)arrayOfObject[0]);
    this.rootLayout.setTag(null);
    this.tvText = ((TextView)arrayOfObject[1]);
    this.tvText.setTag(null);
    a(paramView);
    d();
  }

  @Override
  public void d()
  {
    synchronized (this)
    {
      // Bit 2 makes the next c() rebind the text; the mask of 3 there means bit 1 triggers it too.
      this.mDirtyFlags = 2L;
    }
    h();
  }

  @Override
  public boolean e()
  {
    synchronized (this)
    {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  protected void c()
  {
    String str = null;
    long l;
    synchronized (this)
    {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    android.a.h localh = this.mData;
    // With no mData, str stays null and null is passed for tvText. The value is cast to String, so
    // any other type throws ClassCastException.
    if ((l & 3L) != 0L)
    {
      if (localh != null)
        str = (String) localh.a();
    }
    if ((l & 3L) != 0L)
      android.a.a.a_2.a(this.tvText, str);
  }

  public static ItemEmptyBinding bind(View paramView, android.a.d_2 paramComponent)
  {
    if (!"layout/item_empty_0".equals(paramView.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + paramView.getTag());
    return new ItemEmptyBinding(paramComponent, paramView);
  }
}
