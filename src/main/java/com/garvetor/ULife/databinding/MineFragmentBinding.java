package com.garvetor.ULife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.MineFragment;

/**
 * Binds the mine fragment layout, where ten clickable views route to MineFragment handlers. Bit 1
 * of mDirtyFlags marks a new presenter and bit 2 is set by invalidateAll(). executeBindings() rebinds the listeners when
 * either bit is set (mask 3).
 */
public class MineFragmentBinding extends android.databinding.ViewDataBinding
{
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the view ids of tvName and tvPhone to their slots, 11 and 12, in the array built in the
   * constructor. Slots 0 to 10 have no entry here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * There is one cached listener per clickable view. Each is created on first bind, then reused
   * and re-pointed at the current presenter.
   */
  private ClickListenerI listenerI;
  private ClickListenerJ listenerJ;
  private MineFragment presenter;
  private ClickListenerA listenerA;
  private ClickListenerB listenerB;
  private ClickListenerC listenerC;
  private ClickListenerD listenerD;
  private ClickListenerE listenerE;
  private ClickListenerF listenerF;
  private ClickListenerG listenerG;
  private ClickListenerH listenerH;
  private long mDirtyFlags;
  public final ImageView avatarView;
  private final LinearLayout rootLayout;
  private final FrameLayout itemLayout10;
  private final FrameLayout itemLayout2;
  private final FrameLayout itemLayout3;
  private final FrameLayout itemLayout4;
  private final FrameLayout itemLayout5;
  private final FrameLayout itemLayout6;
  private final FrameLayout itemLayout7;
  private final FrameLayout itemLayout8;
  private final FrameLayout itemLayout9;
  public final TextView tvName;
  public final TextView tvPhone;

  static
  {
    sViewsWithIds.put(R.id.tv_name, 11);
    sViewsWithIds.put(R.id.tv_phone, 12);
  }

  public MineFragmentBinding(android.databinding.DataBindingComponent paramComponent, View paramView)
  {
    super(paramComponent, paramView, 0);
    // Every bit is set here, but invalidateAll() at the end of the constructor replaces this with bit 2 alone.
    this.mDirtyFlags = -1L;
    // This passes 13 slots, and the casts below read indices 0 to 12. A new slot needs an id entry
    // and a higher count.
    Object[] arrayOfObject = mapBindings(paramComponent, paramView, 13, sIncludes, sViewsWithIds);
    this.avatarView = ((ImageView)arrayOfObject[1]);
    // Tags are cleared only on the slot 0 to 10 views; tvName and tvPhone are not touched.
    this.avatarView.setTag(null);
    this.rootLayout = ((LinearLayout)arrayOfObject[0]);
    this.rootLayout.setTag(null);
    this.itemLayout10 = ((FrameLayout)arrayOfObject[10]);
    this.itemLayout10.setTag(null);
    this.itemLayout2 = ((FrameLayout)arrayOfObject[2]);
    this.itemLayout2.setTag(null);
    this.itemLayout3 = ((FrameLayout)arrayOfObject[3]);
    this.itemLayout3.setTag(null);
    this.itemLayout4 = ((FrameLayout)arrayOfObject[4]);
    this.itemLayout4.setTag(null);
    this.itemLayout5 = ((FrameLayout)arrayOfObject[5]);
    this.itemLayout5.setTag(null);
    this.itemLayout6 = ((FrameLayout)arrayOfObject[6]);
    this.itemLayout6.setTag(null);
    this.itemLayout7 = ((FrameLayout)arrayOfObject[7]);
    this.itemLayout7.setTag(null);
    this.itemLayout8 = ((FrameLayout)arrayOfObject[8]);
    this.itemLayout8.setTag(null);
    this.itemLayout9 = ((FrameLayout)arrayOfObject[9]);
    this.itemLayout9.setTag(null);
    this.tvName = ((TextView)arrayOfObject[11]);
    this.tvPhone = ((TextView)arrayOfObject[12]);
    setRootTag(paramView);
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    // Replaces any pending bits with bit 2 alone under the lock, then calls requestRebind().
    synchronized (this)
    {
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    // True while any flag bit is still set.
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

  public void setPresenter(MineFragment paramMineFragment)
  {
    // The presenter is stored before bit 1 is set, so an executeBindings() that sees the bit also sees the new
    // presenter. The field itself is written outside the lock.
    this.presenter = paramMineFragment;
    synchronized (this)
    {
      this.mDirtyFlags = (0x1 | this.mDirtyFlags);
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings()
  {
    long l;
    // Flags are read and cleared in one locked step. A bit set by another thread during the rest
    // of executeBindings() then stays for the next pass instead of being lost.
    synchronized (this)
    {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ClickListenerA localClickListenerA = null;
    ClickListenerB localClickListenerB = null;
    ClickListenerC localClickListenerC = null;
    ClickListenerD localClickListenerD = null;
    ClickListenerE localClickListenerE = null;
    ClickListenerF localClickListenerF = null;
    MineFragment localMineFragment = this.presenter;
    ClickListenerG localClickListenerG = null;
    ClickListenerH localClickListenerH = null;
    ClickListenerI localClickListenerI = null;
    ClickListenerJ localClickListenerJ = null;
    // Listeners are created once and reused; they are only bound while a presenter is set
    if (((l & 3L) != 0L) && (localMineFragment != null))
    {
      ClickListenerA cachedA;
      if (this.listenerA == null)
      {
        cachedA = new ClickListenerA();
        this.listenerA = cachedA;
      }
      else
      {
        cachedA = this.listenerA;
      }
      localClickListenerA = cachedA.setPresenter(localMineFragment);
      ClickListenerB cachedB;
      if (this.listenerB == null)
      {
        cachedB = new ClickListenerB();
        this.listenerB = cachedB;
      }
      else
      {
        cachedB = this.listenerB;
      }
      localClickListenerB = cachedB.setPresenter(localMineFragment);
      ClickListenerC cachedC;
      if (this.listenerC == null)
      {
        cachedC = new ClickListenerC();
        this.listenerC = cachedC;
      }
      else
      {
        cachedC = this.listenerC;
      }
      localClickListenerC = cachedC.setPresenter(localMineFragment);
      ClickListenerD cachedD;
      if (this.listenerD == null)
      {
        cachedD = new ClickListenerD();
        this.listenerD = cachedD;
      }
      else
      {
        cachedD = this.listenerD;
      }
      localClickListenerD = cachedD.setPresenter(localMineFragment);
      ClickListenerE cachedE;
      if (this.listenerE == null)
      {
        cachedE = new ClickListenerE();
        this.listenerE = cachedE;
      }
      else
      {
        cachedE = this.listenerE;
      }
      localClickListenerE = cachedE.setPresenter(localMineFragment);
      ClickListenerF cachedF;
      if (this.listenerF == null)
      {
        cachedF = new ClickListenerF();
        this.listenerF = cachedF;
      }
      else
      {
        cachedF = this.listenerF;
      }
      localClickListenerF = cachedF.setPresenter(localMineFragment);
      ClickListenerG cachedG;
      if (this.listenerG == null)
      {
        cachedG = new ClickListenerG();
        this.listenerG = cachedG;
      }
      else
      {
        cachedG = this.listenerG;
      }
      localClickListenerG = cachedG.setPresenter(localMineFragment);
      ClickListenerH cachedH;
      if (this.listenerH == null)
      {
        cachedH = new ClickListenerH();
        this.listenerH = cachedH;
      }
      else
      {
        cachedH = this.listenerH;
      }
      localClickListenerH = cachedH.setPresenter(localMineFragment);
      ClickListenerI cachedI;
      if (this.listenerI == null)
      {
        cachedI = new ClickListenerI();
        this.listenerI = cachedI;
      }
      else
      {
        cachedI = this.listenerI;
      }
      localClickListenerI = cachedI.setPresenter(localMineFragment);
      ClickListenerJ cachedJ;
      if (this.listenerJ == null)
      {
        cachedJ = new ClickListenerJ();
        this.listenerJ = cachedJ;
      }
      else
      {
        cachedJ = this.listenerJ;
      }
      localClickListenerJ = cachedJ.setPresenter(localMineFragment);
    }
    // This block also runs with a null presenter. Every local is then still null, so all ten views
    // get a null listener and their clicks are cleared. With a presenter, views do not pair with
    // listeners in letter order: for example itemLayout3 gets I (onBankClick) and itemLayout10
    // gets D (onSettingClick).
    if ((l & 3L) != 0L)
    {
      this.avatarView.setOnClickListener(localClickListenerA);
      this.itemLayout10.setOnClickListener(localClickListenerD);
      this.itemLayout2.setOnClickListener(localClickListenerB);
      this.itemLayout3.setOnClickListener(localClickListenerI);
      this.itemLayout4.setOnClickListener(localClickListenerC);
      this.itemLayout5.setOnClickListener(localClickListenerE);
      this.itemLayout6.setOnClickListener(localClickListenerG);
      this.itemLayout7.setOnClickListener(localClickListenerF);
      this.itemLayout8.setOnClickListener(localClickListenerH);
      this.itemLayout9.setOnClickListener(localClickListenerJ);
    }
  }

  public static MineFragmentBinding bind(View paramView, android.databinding.DataBindingComponent paramComponent)
  {
    // A view with no tag also fails this check, since equals(null) is false, and the message then
    // shows "null".
    if (!"layout/fragment_mine_0".equals(paramView.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + paramView.getTag());
    return new MineFragmentBinding(paramComponent, paramView);
  }

  /**
   * setPresenter returns null for a null presenter, so the result can go straight to
   * setOnClickListener. onClick does not check mPresenter; executeBindings() attaches these only after a
   * non-null setPresenter.
   */
  public static class ClickListenerJ
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerJ setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onAboutClick(paramView);
    }
  }

  public static class ClickListenerI
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerI setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onBankClick(paramView);
    }
  }

  public static class ClickListenerH
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerH setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onHelpClick(paramView);
    }
  }

  public static class ClickListenerG
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerG setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onSuggestionClick(paramView);
    }
  }

  public static class ClickListenerF
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerF setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onMessageClick(paramView);
    }
  }

  public static class ClickListenerE
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerE setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onRedPacketClick(paramView);
    }
  }

  public static class ClickListenerD
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerD setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onSettingClick(paramView);
    }
  }

  public static class ClickListenerC
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerC setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onOrderClick(paramView);
    }
  }

  public static class ClickListenerB
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerB setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onMaterialClick(paramView);
    }
  }

  public static class ClickListenerA
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public ClickListenerA setPresenter(MineFragment paramMineFragment)
    {
      this.mPresenter = paramMineFragment;
      return paramMineFragment == null ? null : this;
    }

    @Override
    public void onClick(View paramView)
    {
      this.mPresenter.onAvatarClick(paramView);
    }
  }
}
