/*
 * Collects the borrow screen's seventeen id-mapped views into public fields in one mapBindings()
 * pass at construction, from the money and day seek bars to the protocol checkbox. The class binds
 * no variables, so callers read and write those views directly: setVariable() and onFieldChange()
 * always return false. The dirty-flag word only tracks whether invalidateAll() has run since the
 * last executeBindings(). bind() refuses any root whose tag is not this layout's.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.view.TextSeekBar;
import com.zcw.togglebutton.ToggleButton;

/**
 * Binds the borrow layout: money and day seek bars with their min and max labels, result texts, a
 * toggle, the borrow button and a protocol checkbox. It has no binding expressions, so executeBindings() only
 * clears the flags.
 */
public class ActivityBorrowBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Holds pending-work bits, and nonzero makes hasPendingBindings() report true. It starts at -1
   * and becomes 1 once the constructor calls invalidateAll().
   */
  private long mDirtyFlags;
  public final Button btnBorrow;
  public final CheckBox cbProtocol;
  private final LinearLayout rootLayout;
  public final TextSeekBar seekDay;
  public final TextSeekBar seekMoney;
  public final ToggleButton toggleButton;
  public final TextView tvAgree;
  public final TextView tvBank;
  public final TextView tvDayMax;
  public final TextView tvDayMin;
  public final TextView tvMoneyMax;
  public final TextView tvMoneyMin;
  public final TextView tvRate;
  public final TextView tvRealMoney;
  public final TextView tvRealRepay;
  public final TextView tvTagDay;
  public final TextView tvTagMoney;
  public final TextView tvProtocol;

  static
  {
    // Slots 1 to 17 come from this map, and slot 0 is the root. Field names do not always match
    // ids: id toggle fills toggleButton and tv_garvetor_protocol fills tvProtocol.
    sViewsWithIds.put(R.id.tv_tag_money, 1);
    sViewsWithIds.put(R.id.tv_money_min, 2);
    sViewsWithIds.put(R.id.tv_money_max, 3);
    sViewsWithIds.put(R.id.seek_money, 4);
    sViewsWithIds.put(R.id.tv_tag_day, 5);
    sViewsWithIds.put(R.id.tv_day_min, 6);
    sViewsWithIds.put(R.id.tv_day_max, 7);
    sViewsWithIds.put(R.id.seek_day, 8);
    sViewsWithIds.put(R.id.tv_real_money, 9);
    sViewsWithIds.put(R.id.tv_real_repay, 10);
    sViewsWithIds.put(R.id.tv_rate, 11);
    sViewsWithIds.put(R.id.tv_bank, 12);
    sViewsWithIds.put(R.id.toggle, 13);
    sViewsWithIds.put(R.id.btn_borrow, 14);
    sViewsWithIds.put(R.id.cb_protocol, 15);
    sViewsWithIds.put(R.id.tv_agree, 16);
    sViewsWithIds.put(R.id.tv_garvetor_protocol, 17);
  }

  public ActivityBorrowBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Eighteen slots: the root in slot 0 plus the seventeen ids mapped above.
    Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
    this.btnBorrow = ((Button)bindings[14]);
    this.cbProtocol = ((CheckBox)bindings[15]);
    this.rootLayout = ((LinearLayout)bindings[0]);
    // Only the root's tag is cleared. The other views were found by id, and their tags are not
    // touched here.
    this.rootLayout.setTag(null);
    this.seekDay = ((TextSeekBar)bindings[8]);
    this.seekMoney = ((TextSeekBar)bindings[4]);
    this.toggleButton = ((ToggleButton)bindings[13]);
    this.tvAgree = ((TextView)bindings[16]);
    this.tvBank = ((TextView)bindings[12]);
    this.tvDayMax = ((TextView)bindings[7]);
    this.tvDayMin = ((TextView)bindings[6]);
    this.tvMoneyMax = ((TextView)bindings[3]);
    this.tvMoneyMin = ((TextView)bindings[2]);
    this.tvRate = ((TextView)bindings[11]);
    this.tvRealMoney = ((TextView)bindings[9]);
    this.tvRealRepay = ((TextView)bindings[10]);
    this.tvTagDay = ((TextView)bindings[5]);
    this.tvTagMoney = ((TextView)bindings[1]);
    this.tvProtocol = ((TextView)bindings[17]);
    setRootTag(root);
    // Replaces the all-ones start value with 1 and requests a rebind, so one bit stays pending
    // until the first executeBindings().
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
    // No layout variables exist, so every id is refused and false means the value was not taken.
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

  public static ActivityBorrowBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // A view inflated from any other layout, or one with no tag, fails this check with a
    // RuntimeException naming the tag it found.
    if (!"layout/activity_borrow_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new ActivityBorrowBinding(bindingComponent, view);
  }
}
