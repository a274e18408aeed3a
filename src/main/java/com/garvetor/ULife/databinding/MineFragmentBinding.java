/*
 * Connects the mine fragment's avatar and nine item rows to click handlers on a MineFragment
 * presenter. setPresenter() stores the presenter and marks bit 1. When the presenter is non-null,
 * executeBindings() reuses or creates one listener object per handler, points it at the presenter
 * and attaches it to its view; when the presenter is null, it attaches null to all ten views.
 * tvName and tvPhone are only looked up by id and exposed for the caller to fill. bind() checks
 * the root's layout tag first.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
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
public class MineFragmentBinding extends ViewDataBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Cached listeners, one per handler. Each is created on the first executeBindings() that sees a
   * presenter and then reused, with only its presenter replaced.
   */
  private BankClickListener bankClick;
  private AboutClickListener aboutClick;
  /**
   * Written by setPresenter() and read once per executeBindings() into a local.
   */
  private MineFragment presenter;
  private AvatarClickListener avatarClick;
  private MaterialClickListener materialClick;
  private OrderClickListener orderClick;
  private SettingClickListener settingClick;
  private RedPacketClickListener redPacketClick;
  private MessageClickListener messageClick;
  private SuggestionClickListener suggestionClick;
  private HelpClickListener helpClick;
  private long mDirtyFlags;
  public final ImageView avatarView;
  private final LinearLayout rootLayout;
  /**
   * The avatar and item layouts 2 to 10 fill slots 1 to 10 without an entry in the id map, so they
   * are found through their layout tags, and the constructor clears those tags.
   */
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
    // Only the two texts are id-mapped, at slots 11 and 12, after the ten clickable views.
    sViewsWithIds.put(R.id.tv_name, 11);
    sViewsWithIds.put(R.id.tv_phone, 12);
  }

  public MineFragmentBinding(DataBindingComponent bindingComponent, View root)
  {
    super(bindingComponent, root, 0);
    // Every bit is set here, but invalidateAll() at the end of the constructor replaces this with bit 2 alone.
    this.mDirtyFlags = -1L;
    // Thirteen slots: the root, the avatar, item layouts 2 to 10 and the two texts.
    Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.avatarView = ((ImageView)bindings[1]);
    this.avatarView.setTag(null);
    this.rootLayout = ((LinearLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.itemLayout10 = ((FrameLayout)bindings[10]);
    this.itemLayout10.setTag(null);
    this.itemLayout2 = ((FrameLayout)bindings[2]);
    this.itemLayout2.setTag(null);
    this.itemLayout3 = ((FrameLayout)bindings[3]);
    this.itemLayout3.setTag(null);
    this.itemLayout4 = ((FrameLayout)bindings[4]);
    this.itemLayout4.setTag(null);
    this.itemLayout5 = ((FrameLayout)bindings[5]);
    this.itemLayout5.setTag(null);
    this.itemLayout6 = ((FrameLayout)bindings[6]);
    this.itemLayout6.setTag(null);
    this.itemLayout7 = ((FrameLayout)bindings[7]);
    this.itemLayout7.setTag(null);
    this.itemLayout8 = ((FrameLayout)bindings[8]);
    this.itemLayout8.setTag(null);
    this.itemLayout9 = ((FrameLayout)bindings[9]);
    this.itemLayout9.setTag(null);
    this.tvName = ((TextView)bindings[11]);
    // tvName and tvPhone keep their tags, since they were found by id.
    this.tvPhone = ((TextView)bindings[12]);
    setRootTag(root);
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
    synchronized (this)
    {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    // The presenter cannot be passed through setVariable(); it must be set with setPresenter().
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // The base constructor was given 0 observed fields, so there is nothing to react to here.
    return false;
  }

  public void setPresenter(MineFragment presenter)
  {
    // The presenter is stored before bit 1 is set, so an executeBindings() that sees the bit also sees the new
    // presenter. The field itself is written outside the lock.
    this.presenter = presenter;
    synchronized (this)
    {
      // Example: with bit 2 from the constructor still pending, 2 | 1 gives 3, and the later
      // mask-3 test handles both bits in one pass.
      this.mDirtyFlags = (0x1 | this.mDirtyFlags);
    }
    // Observers of this binding are notified before the rebind is requested.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    // Flags are read and cleared in one locked step. A bit set by another thread during the rest
    // of executeBindings() then stays for the next pass instead of being lost.
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    AvatarClickListener avatarListener = null;
    MaterialClickListener materialListener = null;
    OrderClickListener orderListener = null;
    SettingClickListener settingListener = null;
    RedPacketClickListener redPacketListener = null;
    MessageClickListener messageListener = null;
    // Read once, so the whole pass uses one presenter even if setPresenter() runs meanwhile on
    // another thread.
    MineFragment presenter = this.presenter;
    SuggestionClickListener suggestionListener = null;
    HelpClickListener helpListener = null;
    BankClickListener bankListener = null;
    AboutClickListener aboutListener = null;
    // Listeners are created once and reused; they are only bound while a presenter is set
    if (((dirtyFlags & 3L) != 0L) && (presenter != null))
    {
      // Each of the ten blocks below has the same shape: take the cached listener, or create and
      // cache one, then call its setPresenter(). That call returns the listener itself, because
      // the presenter is non-null in this branch.
      AvatarClickListener cachedAvatar;
      if (this.avatarClick == null)
      {
        cachedAvatar = new AvatarClickListener();
        this.avatarClick = cachedAvatar;
      }
      else
      {
        cachedAvatar = this.avatarClick;
      }
      avatarListener = cachedAvatar.setPresenter(presenter);
      MaterialClickListener cachedMaterial;
      if (this.materialClick == null)
      {
        cachedMaterial = new MaterialClickListener();
        this.materialClick = cachedMaterial;
      }
      else
      {
        cachedMaterial = this.materialClick;
      }
      materialListener = cachedMaterial.setPresenter(presenter);
      OrderClickListener cachedOrder;
      if (this.orderClick == null)
      {
        cachedOrder = new OrderClickListener();
        this.orderClick = cachedOrder;
      }
      else
      {
        cachedOrder = this.orderClick;
      }
      orderListener = cachedOrder.setPresenter(presenter);
      SettingClickListener cachedSetting;
      if (this.settingClick == null)
      {
        cachedSetting = new SettingClickListener();
        this.settingClick = cachedSetting;
      }
      else
      {
        cachedSetting = this.settingClick;
      }
      settingListener = cachedSetting.setPresenter(presenter);
      RedPacketClickListener cachedRedPacket;
      if (this.redPacketClick == null)
      {
        cachedRedPacket = new RedPacketClickListener();
        this.redPacketClick = cachedRedPacket;
      }
      else
      {
        cachedRedPacket = this.redPacketClick;
      }
      redPacketListener = cachedRedPacket.setPresenter(presenter);
      MessageClickListener cachedMessage;
      if (this.messageClick == null)
      {
        cachedMessage = new MessageClickListener();
        this.messageClick = cachedMessage;
      }
      else
      {
        cachedMessage = this.messageClick;
      }
      messageListener = cachedMessage.setPresenter(presenter);
      SuggestionClickListener cachedSuggestion;
      if (this.suggestionClick == null)
      {
        cachedSuggestion = new SuggestionClickListener();
        this.suggestionClick = cachedSuggestion;
      }
      else
      {
        cachedSuggestion = this.suggestionClick;
      }
      suggestionListener = cachedSuggestion.setPresenter(presenter);
      HelpClickListener cachedHelp;
      if (this.helpClick == null)
      {
        cachedHelp = new HelpClickListener();
        this.helpClick = cachedHelp;
      }
      else
      {
        cachedHelp = this.helpClick;
      }
      helpListener = cachedHelp.setPresenter(presenter);
      BankClickListener cachedBank;
      if (this.bankClick == null)
      {
        cachedBank = new BankClickListener();
        this.bankClick = cachedBank;
      }
      else
      {
        cachedBank = this.bankClick;
      }
      bankListener = cachedBank.setPresenter(presenter);
      AboutClickListener cachedAbout;
      if (this.aboutClick == null)
      {
        cachedAbout = new AboutClickListener();
        this.aboutClick = cachedAbout;
      }
      else
      {
        cachedAbout = this.aboutClick;
      }
      aboutListener = cachedAbout.setPresenter(presenter);
    }
    // This block also runs with a null presenter. Every local is then still null, so all ten views
    // get a null listener and their clicks are cleared.
    if ((dirtyFlags & 3L) != 0L)
    {
      // Rows and handlers do not follow the order in which the listeners are declared: layout 2 is
      // material, 3 bank, 4 order, 5 red packet, 6 suggestion, 7 message, 8 help, 9 about and 10
      // setting. To move a handler to another row, only its line here needs to change.
      this.avatarView.setOnClickListener(avatarListener);
      this.itemLayout10.setOnClickListener(settingListener);
      this.itemLayout2.setOnClickListener(materialListener);
      this.itemLayout3.setOnClickListener(bankListener);
      this.itemLayout4.setOnClickListener(orderListener);
      this.itemLayout5.setOnClickListener(redPacketListener);
      this.itemLayout6.setOnClickListener(suggestionListener);
      this.itemLayout7.setOnClickListener(messageListener);
      this.itemLayout8.setOnClickListener(helpListener);
      this.itemLayout9.setOnClickListener(aboutListener);
    }
  }

  public static MineFragmentBinding bind(View view, DataBindingComponent bindingComponent)
  {
    // The expected tag is fragment_mine_0, even though the class is named MineFragmentBinding. A
    // root from any other layout throws.
    if (!"layout/fragment_mine_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new MineFragmentBinding(bindingComponent, view);
  }

  /**
   * setPresenter returns null for a null presenter, so the result can go straight to
   * setOnClickListener. onClick does not check mPresenter; executeBindings() attaches these only after a
   * non-null setPresenter.
   */
  public static class AboutClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public AboutClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onAboutClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 3 to onBankClick of the stored presenter. It is reused across
   * passes, with its presenter swapped by setPresenter().
   */
  public static class BankClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public BankClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onBankClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 8 to onHelpClick, with the same null-returning setPresenter()
   * as the other listeners.
   */
  public static class HelpClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public HelpClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onHelpClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 6 to onSuggestionClick, using the same presenter pattern.
   */
  public static class SuggestionClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public SuggestionClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onSuggestionClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 7 to onMessageClick, using the same presenter pattern.
   */
  public static class MessageClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public MessageClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onMessageClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 5 to onRedPacketClick, using the same presenter pattern.
   */
  public static class RedPacketClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public RedPacketClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onRedPacketClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 10 to onSettingClick, using the same presenter pattern.
   */
  public static class SettingClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public SettingClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onSettingClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 4 to onOrderClick, using the same presenter pattern.
   */
  public static class OrderClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public OrderClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onOrderClick(arg0);
    }
  }

  /**
   * Forwards clicks on item layout 2 to onMaterialClick, using the same presenter pattern.
   */
  public static class MaterialClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public MaterialClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onMaterialClick(arg0);
    }
  }

  /**
   * Forwards clicks on the avatar image to onAvatarClick, using the same presenter pattern.
   */
  public static class AvatarClickListener
    implements View.OnClickListener
  {
    private MineFragment mPresenter;

    public AvatarClickListener setPresenter(MineFragment presenter)
    {
      this.mPresenter = presenter;
      return presenter == null ? null : this;
    }

    @Override
    public void onClick(View arg0)
    {
      this.mPresenter.onAvatarClick(arg0);
    }
  }
}
