/*
 * Binds the home screen layout. It keeps a user record, a presenter of type HomeFragment and a
 * cash/consume mode flag, and turns them into texts, colors, backgrounds, visibility and click
 * handlers on the mapped views. Each setter stores its value, sets a bit in dirtyFlags under the
 * object lock and asks for a rebind. executeBindings later takes and clears those bits in one step
 * and updates only the views whose inputs changed. Bits 0x1, 0x2, 0x4 and 0x8 stand for userInfo,
 * presenter, isCash and a full refresh, and higher bits are derived during a pass to record which
 * branch a value took. Clicks reach the presenter through six small listener classes that are
 * cached and reused.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.model.UserInfo;

public class HomeBinding extends ViewDataBinding
{
    public final TextView tvCashTitle;
    public final TextView tvConsumeTitle;
    public final TextView tvBorrowButton;
    public final FrameLayout flBorrowContainer;
    public final FrameLayout flCashContainer;
    public final LinearLayout llItemCash;
    private final LinearLayout llCardCash;
    private final LinearLayout llCardConsume;
    private final TextView tvCardLabel;
    private final RelativeLayout rlBorrow;
    private final LinearLayout llRepay;
    private final RelativeLayout rlCashCard;
    private final FrameLayout flCashBg;
    private final FrameLayout flConsumeBg;
    private final RelativeLayout rlConsumeCard;
    public final TextView tvCashValue;
    public final TextView tvCashLabelSide;
    public final TextView tvCreditLabel;
    public final TextView tvMoneySide;
    public final TextView tvAllNotRepay;
    public final TextView tvMonthNotRepay;
    public final TextView tvWeekNotRepay;
    public final TextView tvState;
    public final View vCenter;
    private UserInfo userInfo;
    private HomeFragment presenter;
    private boolean isCash;
    /**
     * The listener instances below are created on first use and then kept, so a later presenter
     * change is written into the same objects instead of allocating new ones.
     */
    private CashClickListener cashClick;
    private DynamicListClickListener dynamicListClick;
    private LoginClickListener loginClick;
    private RepayClickListener repayClick;
    private BorrowClickListener borrowClick;
    private DynamicClickListener dynamicClick;
    /**
     * Pending-change bitmask. Setters and executeBindings touch it inside synchronized (this), so
     * a change made while a pass runs stays set for the following pass instead of being lost.
     */
    private long dirtyFlags;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();

    // Views without binding expressions, mapped to their index in the bindings array
    static {
        sViewIds.put(R.id.linearLayoutCompat, 18);
        sViewIds.put(R.id.v_center, 19);
        sViewIds.put(R.id.item_cash, 20);
        sViewIds.put(R.id.tv_state, 21);
        sViewIds.put(R.id.layout_money_side, 22);
        sViewIds.put(R.id.tv_money_side, 23);
    }

    public HomeBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        dirtyFlags = -1L;
        // Looks up 24 views. Indexes 18 to 23 come through the sViewIds id table and the rest
        // through tags in the layout, so every cast below depends on its index matching the
        // layout.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewIds);
        tvCashTitle = (TextView) mapBindings[12];
        // Views that receive bound values have the lookup tag cleared once found. Views located by
        // id through sViewIds, such as tvConsumeTitle or vCenter, are left untouched.
        tvCashTitle.setTag(null);
        tvConsumeTitle = (TextView) mapBindings[20];
        tvBorrowButton = (TextView) mapBindings[16];
        tvBorrowButton.setTag(null);
        flBorrowContainer = (FrameLayout) mapBindings[17];
        flBorrowContainer.setTag(null);
        flCashContainer = (FrameLayout) mapBindings[22];
        llItemCash = (LinearLayout) mapBindings[18];
        llCardCash = (LinearLayout) mapBindings[0];
        llCardCash.setTag(null);
        llCardConsume = (LinearLayout) mapBindings[1];
        llCardConsume.setTag(null);
        tvCardLabel = (TextView) mapBindings[10];
        tvCardLabel.setTag(null);
        rlBorrow = (RelativeLayout) mapBindings[14];
        rlBorrow.setTag(null);
        llRepay = (LinearLayout) mapBindings[15];
        llRepay.setTag(null);
        rlCashCard = (RelativeLayout) mapBindings[5];
        rlCashCard.setTag(null);
        flCashBg = (FrameLayout) mapBindings[6];
        flCashBg.setTag(null);
        flConsumeBg = (FrameLayout) mapBindings[8];
        flConsumeBg.setTag(null);
        rlConsumeCard = (RelativeLayout) mapBindings[9];
        rlConsumeCard.setTag(null);
        tvCashValue = (TextView) mapBindings[11];
        tvCashValue.setTag(null);
        tvCashLabelSide = (TextView) mapBindings[7];
        tvCashLabelSide.setTag(null);
        tvCreditLabel = (TextView) mapBindings[13];
        tvCreditLabel.setTag(null);
        tvMoneySide = (TextView) mapBindings[23];
        tvAllNotRepay = (TextView) mapBindings[4];
        tvAllNotRepay.setTag(null);
        tvMonthNotRepay = (TextView) mapBindings[3];
        tvMonthNotRepay.setTag(null);
        tvWeekNotRepay = (TextView) mapBindings[2];
        tvWeekNotRepay.setTag(null);
        tvState = (TextView) mapBindings[21];
        vCenter = (View) mapBindings[19];
        setRootTag(root);
        // The -1 set above is replaced here by the full-refresh bit 0x8, which also schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x8 alone forces every view update, because each mask
            // executeBindings tests (0x9, 0xA, 0xB, 0xC, 0xD, 0xF) contains it.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted through this generic path, so data can only reach this
        // binding through setUserInfo, setPresenter and setCash.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so mutating a UserInfo that is already set marks nothing
        // dirty; call setUserInfo again to refresh the views.
        return false;
    }

    /**
     * Stores the user and sets bit 0x1. The views change on the next scheduled pass, not inside
     * this call, so several setters called together are applied in a single pass.
     */
    public void setUserInfo(final UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Bit 0x2. A new presenter rewires every click listener and reformats the amounts, because
     * both go through the presenter.
     */
    public void setPresenter(final HomeFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 0x4. True selects cash mode and false selects consume mode. It drives the labels, color,
     * backgrounds, which limit tvCashValue shows and whether tvCashTitle is visible.
     */
    public void setCash(final boolean isCash) {
        this.isCash = isCash;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Returns the stored mode, which the views show only after the next pass.
     */
    public boolean isCashMode() {
        return this.isCash;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes the pending bits and clears the field in one locked step. The local copy is
            // then extended with derived bits as each branch is chosen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SpannableString consumeLimitText = null;
        int loginNeeded = 0;
        SpannableString cashValueText = null;
        int notLoggedIn = 0;
        String month_not_repay = null;
        String consume_limit_avail = null;
        // The inputs are read once into locals so the whole pass works on one set of values. A
        // setter running meanwhile sets its bit again and gets its own pass.
        final UserInfo userInfo = this.userInfo;
        final HomeFragment presenter = this.presenter;
        String loan_limit_avail = null;
        SpannableString monthNotRepayText = null;
        boolean isCash = this.isCash;
        int noUserInfo = 0;
        int noConsumeLimit = 0;
        // 0xB means userInfo, presenter or a full refresh changed; noUserInfo (a null userInfo)
        // chooses which derived bits get set.
        if ((dirtyFlags & 0xBL) != 0x0L) {
            noUserInfo = ((userInfo == null) ? 1 : 0);
            if ((0x2000000L & dirtyFlags) != 0x0L) {
                if (noUserInfo != 0) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            // With no user the "missing" variants are marked. With a user, 0x1000, 0x4000000 and
            // 0x1000000000 request the week, month and total unpaid amounts to be read and
            // formatted further down.
            if ((dirtyFlags & 0xBL) != 0x0L) {
                if (noUserInfo != 0) {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x8000000L | 0x2000000000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x4000000L | 0x1000000000L;
                }
            }
            // Only a user change or a full refresh (0x9) decides whether the consume-limit check
            // under 0x4000 runs.
            if ((dirtyFlags & 0x9L) != 0x0L) {
                if (noUserInfo != 0) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        DynamicListClickListener dynamicListListener;
        CashClickListener cashListener;
        RepayClickListener repayListener;
        LoginClickListener loginListener;
        DynamicClickListener dynamicListener;
        BorrowClickListener borrowListener;
        // Listeners are rebuilt only when the presenter changed or all is refreshed, and only with
        // a presenter. If the presenter is null while 0xA is dirty, all six stay null and the
        // later assignment removes every click handler.
        if ((dirtyFlags & 0xAL) != 0x0L && presenter != null) {
            CashClickListener finalCashClickListener;
            if (this.cashClick == null) {
                finalCashClickListener = new CashClickListener();
                this.cashClick = finalCashClickListener;
            }
            else {
                finalCashClickListener = this.cashClick;
            }
            // setPresenter returns the listener itself for a non-null presenter, so the cached
            // instance is what gets installed.
            cashListener = finalCashClickListener.setPresenter(presenter);
            DynamicListClickListener finalDynamicListClickListener;
            if (this.dynamicListClick == null) {
                finalDynamicListClickListener = new DynamicListClickListener();
                this.dynamicListClick = finalDynamicListClickListener;
            }
            else {
                finalDynamicListClickListener = this.dynamicListClick;
            }
            dynamicListListener = finalDynamicListClickListener.setPresenter(presenter);
            LoginClickListener finalLoginClickListener;
            if (this.loginClick == null) {
                finalLoginClickListener = new LoginClickListener();
                this.loginClick = finalLoginClickListener;
            }
            else {
                finalLoginClickListener = this.loginClick;
            }
            loginListener = finalLoginClickListener.setPresenter(presenter);
            RepayClickListener finalRepayClickListener;
            if (this.repayClick == null) {
                finalRepayClickListener = new RepayClickListener();
                this.repayClick = finalRepayClickListener;
            }
            else {
                finalRepayClickListener = this.repayClick;
            }
            repayListener = finalRepayClickListener.setPresenter(presenter);
            BorrowClickListener finalBorrowClickListener;
            if (this.borrowClick == null) {
                finalBorrowClickListener = new BorrowClickListener();
                this.borrowClick = finalBorrowClickListener;
            }
            else {
                finalBorrowClickListener = this.borrowClick;
            }
            borrowListener = finalBorrowClickListener.setPresenter(presenter);
            DynamicClickListener finalDynamicClickListener;
            if (this.dynamicClick == null) {
                finalDynamicClickListener = new DynamicClickListener();
                this.dynamicClick = finalDynamicClickListener;
            }
            else {
                finalDynamicClickListener = this.dynamicClick;
            }
            dynamicListener = finalDynamicClickListener.setPresenter(presenter);
        }
        else {
            dynamicListListener = null;
            cashListener = null;
            repayListener = null;
            loginListener = null;
            dynamicListener = null;
            borrowListener = null;
        }
        int cashValueColor;
        String credit_label_cash;
        String label_consume_value;
        String label_card_cash;
        Drawable cashBgDrawable;
        Drawable consumeCardDrawable;
        // Labeled block. When 0xC (mode or full refresh) is dirty, every resource value is loaded
        // and the break skips the null defaults. The defaults never reach a view, because the
        // views receive these values only under the same 0xC test.
        Label_resources:
        {
            if ((dirtyFlags & 0xFL) != 0x0L) {
                if ((dirtyFlags & 0xFL) != 0x0L) {
                    // Chooses which limit is read later: 0x200 selects the loan limit in cash mode
                    // and 0x100 selects the consume limit otherwise.
                    if (isCash) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xCL) != 0x0L) {
                    if (isCash) {
                        dirtyFlags = dirtyFlags | 0x800L | 0x20000L | 0x200000L | 0x20000000L | 0x80000000L | 0x800000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x400L | 0x10000L | 0x100000L | 0x10000000L | 0x40000000L | 0x400000000L;
                    }
                }
                // For a user, mode or full-refresh change, cash mode sets 0x2000000, which enables
                // the login-visibility logic further down.
                if ((dirtyFlags & 0xDL) != 0x0L) {
                    if (isCash) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0xCL) != 0x0L) {
                    if (isCash) {
                        // Cash mode puts the cash label on tvCardLabel and the consume label on
                        // tvCashLabelSide. Consume mode swaps them, and the two card backgrounds
                        // swap the same way.
                        label_card_cash = this.tvCardLabel.getResources().getString(R.string.label_card_cash);
                    }
                    else {
                        label_card_cash = this.tvCardLabel.getResources().getString(R.string.label_card_consume);
                    }
                    if (isCash) {
                        label_consume_value = this.tvCashLabelSide.getResources().getString(R.string.label_card_consume);
                    }
                    else {
                        label_consume_value = this.tvCashLabelSide.getResources().getString(R.string.label_card_cash);
                    }
                    if (isCash) {
                        credit_label_cash = this.tvCreditLabel.getResources().getString(R.string.credit_cash);
                    }
                    else {
                        credit_label_cash = this.tvCreditLabel.getResources().getString(R.string.credit_consume);
                    }
                    if (isCash) {
                        // The limit text is drawn with the text_green color in cash mode and with
                        // white in consume mode.
                        cashValueColor = DynamicUtil.getColorFromResource(this.tvCashValue, R.color.text_green);
                    }
                    else {
                        cashValueColor = DynamicUtil.getColorFromResource(this.tvCashValue, R.color.white);
                    }
                    if (isCash) {
                        cashBgDrawable = DynamicUtil.getDrawableFromResource(this.flCashBg, R.drawable.rectangle_bg_card_consume);
                    }
                    else {
                        cashBgDrawable = DynamicUtil.getDrawableFromResource(this.flCashBg, R.drawable.rectangle_bg_card);
                    }
                    if (isCash) {
                        consumeCardDrawable = DynamicUtil.getDrawableFromResource(this.rlConsumeCard, R.drawable.rectangle_bg_card);
                    }
                    else {
                        consumeCardDrawable = DynamicUtil.getDrawableFromResource(this.rlConsumeCard, R.drawable.rectangle_bg_card_consume);
                    }
                    break Label_resources;
                }
            }
            credit_label_cash = null;
            consumeCardDrawable = null;
            label_consume_value = null;
            label_card_cash = null;
            cashValueColor = 0;
            cashBgDrawable = null;
        }
        // 0x2000300 covers both limit bits and the cash-mode bit. Without any of them no limit is
        // read and both stay null.
        if ((dirtyFlags & 0x2000300L) != 0x0L) {
            if ((dirtyFlags & 0x100L) != 0x0L && userInfo != null) {
                consume_limit_avail = userInfo.consume_limit_avail;
            }
            if ((dirtyFlags & 0x200L) != 0x0L && userInfo != null) {
                loan_limit_avail = userInfo.loan_limit_avail;
            }
            // Repeats the null-user branch choice now that the mode block above may have set
            // 0x2000000; the 0x10 bit chosen here is what lets notLoggedIn be computed.
            if ((dirtyFlags & 0x2000000L) != 0x0L) {
                noUserInfo = ((userInfo == null) ? 1 : 0);
                if ((dirtyFlags & 0x2000000L) != 0x0L) {
                    if (noUserInfo != 0) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0xBL) != 0x0L) {
                    if (noUserInfo != 0) {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000000L | 0x2000000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000000L | 0x1000000000L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0x0L) {
                    if (noUserInfo != 0) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            }
        }
        else {
            loan_limit_avail = null;
        }
        SpannableString loanLimitText;
        if ((dirtyFlags & 0x300L) != 0x0L) {
            // Formatting needs a presenter. Without one both limit texts stay null even when the
            // user has limits.
            if ((dirtyFlags & 0x100L) != 0x0L && presenter != null) {
                consumeLimitText = presenter.formatSmallAmount(consume_limit_avail);
            }
            if ((dirtyFlags & 0x200L) != 0x0L && presenter != null) {
                loanLimitText = presenter.formatSmallAmount(loan_limit_avail);
            }
            else {
                loanLimitText = null;
            }
        }
        else {
            loanLimitText = null;
            consumeLimitText = null;
        }
        if ((dirtyFlags & 0xFL) != 0x0L) {
            // Example: isCash false and consume_limit_avail "1200" set 0x100, so
            // formatSmallAmount("1200") becomes the text of tvCashValue. With isCash true the loan
            // limit is used instead.
            cashValueText = !isCash ? consumeLimitText : loanLimitText;
        }
        String all_not_repay = ((dirtyFlags & 0x1000000000L) != 0x0L && userInfo != null) ? userInfo.all_not_repay : null;
        if ((dirtyFlags & 0x4000000L) != 0x0L && userInfo != null) {
            month_not_repay = userInfo.month_not_repay;
        }
        if ((dirtyFlags & 0x4000L) != 0x0L) {
            // Set when the consume limit is missing; further down it hides the cash
            // background.
            noConsumeLimit = (((userInfo != null) ? userInfo.consume_limit_avail : consume_limit_avail) == null) ? 1 : 0;
        }
        SpannableString allNotRepayText;
        // 0x1004001000 combines the three bits that mark a present user. Inside, only the total
        // and month amounts are formatted, each under its own bit; the week amount has a separate
        // block.
        if ((dirtyFlags & 0x1004001000L) != 0x0L) {
            allNotRepayText = ((dirtyFlags & 0x1000000000L) != 0x0L && presenter != null) ? presenter.formatLargeAmount(all_not_repay) : null;
            if ((dirtyFlags & 0x4000000L) != 0x0L && presenter != null) {
                monthNotRepayText = presenter.formatLargeAmount(month_not_repay);
            }
        }
        else {
            allNotRepayText = null;
        }
        if ((dirtyFlags & 0x10L) != 0x0L) {
            // 1 when there is no user or has_login is false.
            notLoggedIn = ((userInfo != null) ? !userInfo.has_login : true) ? 1 : 0;
        }
        SpannableString weekNotRepayText;
        if ((dirtyFlags & 0x1000L) != 0x0L) {
            // 0x1000 is set only when a user is present, yet userInfo is still null-checked before
            // the week amount is read.
            String week_not_repay = (userInfo != null) ? userInfo.week_not_repay : null;
            if (presenter != null) {
                weekNotRepayText = presenter.formatLargeAmount(week_not_repay);
            }
            else {
                weekNotRepayText = null;
            }
        }
        else {
            weekNotRepayText = null;
        }
        // Computed only in cash mode. A missing user counts as needing login; otherwise the result
        // follows notLoggedIn.
        if ((dirtyFlags & 0x2000000L) != 0x0L) {
            if (noUserInfo != 0) {
                loginNeeded = 1;
            }
            else {
                loginNeeded = notLoggedIn;
            }
            if ((dirtyFlags & 0x2000000L) != 0x0L) {
                if (loginNeeded != 0) {
                    // 0x100000000 marks a logged-in user. For that user the visibility of
                    // tvCashTitle depends on whether loan_limit_avail is present.
                    dirtyFlags |= 0x200000000L;
                }
                else {
                    dirtyFlags |= 0x100000000L;
                }
            }
        }
        CharSequence allNotRepayValue;
        CharSequence monthNotRepayValue;
        CharSequence weekNotRepayValue;
        if ((dirtyFlags & 0xBL) != 0x0L) {
            // A null user shows the literal "----" in all three unpaid fields instead of a
            // formatted amount.
            allNotRepayValue = (noUserInfo != 0) ? "----" : allNotRepayText;
            monthNotRepayValue = (noUserInfo != 0) ? "----" : monthNotRepayText;
            weekNotRepayValue = (noUserInfo != 0) ? "----" : weekNotRepayText;
        }
        else {
            allNotRepayValue = null;
            monthNotRepayValue = null;
            weekNotRepayValue = null;
        }
        int cashBgVisibility;
        float consumeBgPaddingTop;
        if ((dirtyFlags & 0x9L) != 0x0L) {
            // A missing user is treated like a missing consume limit. The cash background becomes
            // GONE and flConsumeBg takes its top padding from R.dimen.dummy instead of
            // card_margin_top.
            if (noUserInfo != 0) {
                noConsumeLimit = 1;
            }
            if ((dirtyFlags & 0x9L) != 0x0L) {
                if (noConsumeLimit != 0) {
                    dirtyFlags = dirtyFlags | 0x80L | 0x80000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x40L | 0x40000L;
                }
            }
            consumeBgPaddingTop = (noConsumeLimit != 0) ? this.flConsumeBg.getResources().getDimension(R.dimen.dummy)
                    : this.flConsumeBg.getResources().getDimension(R.dimen.card_margin_top);
            cashBgVisibility = (noConsumeLimit != 0) ? View.GONE : View.VISIBLE;
        }
        else {
            cashBgVisibility = 0;
            consumeBgPaddingTop = 0.0F;
        }
        int showLogin;
        if ((dirtyFlags & 0x100000000L) != 0x0L) {
            // Example: in cash mode, a logged-in user with a null loan_limit_avail gets showLogin
            // 1 and tvCashTitle becomes VISIBLE. With loan_limit_avail "500" showLogin is 0 and
            // the view is GONE.
            if (((userInfo != null) ? userInfo.loan_limit_avail : loan_limit_avail) == null) {
                showLogin = 1;
            }
            else {
                showLogin = 0;
            }
        }
        else {
            showLogin = 0;
        }
        if ((dirtyFlags & 0x2000000L) != 0x0L) {
            // A needed login overrides the loan-limit result above.
            if (loginNeeded != 0) {
                showLogin = 1;
            }
        }
        else {
            showLogin = 0;
        }
        int loginVisibility;
        if ((dirtyFlags & 0xDL) != 0x0L) {
            // Outside cash mode showLogin is forced to 0, so tvCashTitle is always GONE there.
            if (!isCash) {
                showLogin = 0;
            }
            if ((dirtyFlags & 0xDL) != 0x0L) {
                if (showLogin != 0) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
            loginVisibility = (showLogin != 0) ? View.VISIBLE : View.GONE;
        }
        else {
            loginVisibility = 0;
        }
        // Each view reaches a presenter callback through the listener assigned here. tvCashTitle
        // calls onClickLogin and llRepay calls onDynamicListClick, for example.
        if ((dirtyFlags & 0xAL) != 0x0L) {
            this.tvCashTitle.setOnClickListener(loginListener);
            this.tvBorrowButton.setOnClickListener(dynamicListener);
            this.llCardConsume.setOnClickListener(repayListener);
            this.rlBorrow.setOnClickListener(borrowListener);
            this.llRepay.setOnClickListener(dynamicListListener);
            // rlCashCard forwards to onCashToggleClick and llCardConsume forwards to onClickRepay.
            this.rlCashCard.setOnClickListener(cashListener);
        }
        if ((dirtyFlags & 0xDL) != 0x0L) {
            this.tvCashTitle.setVisibility(loginVisibility);
        }
        // Applied under the same 0xC test that loaded these values in the labeled block.
        if ((dirtyFlags & 0xCL) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvCardLabel, label_card_cash);
            ViewBindingAdapter.setBackground(this.flCashBg, cashBgDrawable);
            ViewBindingAdapter.setBackground(this.rlConsumeCard, consumeCardDrawable);
            this.tvCashValue.setTextColor(cashValueColor);
            TextViewBindingAdapter.setText(this.tvCashLabelSide, label_consume_value);
            TextViewBindingAdapter.setText(this.tvCreditLabel, credit_label_cash);
        }
        if ((dirtyFlags & 0x9L) != 0x0L) {
            this.flCashBg.setVisibility(cashBgVisibility);
            ViewBindingAdapter.setPaddingTop(this.flConsumeBg, consumeBgPaddingTop);
        }
        // tvCashValue is rewritten when any of the four input bits is dirty, because the chosen
        // limit depends on user, presenter and mode.
        if ((dirtyFlags & 0xFL) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvCashValue, cashValueText);
        }
        if ((dirtyFlags & 0xBL) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvAllNotRepay, allNotRepayValue);
            TextViewBindingAdapter.setText(this.tvMonthNotRepay, monthNotRepayValue);
            TextViewBindingAdapter.setText(this.tvWeekNotRepay, weekNotRepayValue);
        }
    }

    public static HomeBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a root view tagged as the fragment_home layout root can be bound; any other tag,
        // including null, throws.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks to presenter.onDynamicClick. setPresenter returns null for a null presenter,
     * so no listener is installed that would call through a null reference.
     */
    public static class DynamicClickListener implements View.OnClickListener {
        private HomeFragment presenter;

        public DynamicClickListener setPresenter(final HomeFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            // Relies on presenter having been non-null when this listener was installed.
            presenter.onDynamicClick(view);
        }
    }

    /**
     * Same pattern as the other listeners, forwarding to onClickBorrow.
     */
    public static class BorrowClickListener implements View.OnClickListener {
        private HomeFragment presenter;

        public BorrowClickListener setPresenter(final HomeFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            presenter.onClickBorrow(view);
        }
    }

    public static class RepayClickListener implements View.OnClickListener {
        private HomeFragment presenter;

        public RepayClickListener setPresenter(final HomeFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            presenter.onClickRepay(view);
        }
    }

    /**
     * Same pattern, forwarding to onClickLogin. tvCashTitle uses this listener.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private HomeFragment presenter;

        public LoginClickListener setPresenter(final HomeFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            presenter.onClickLogin(view);
        }
    }

    public static class DynamicListClickListener implements View.OnClickListener {
        private HomeFragment presenter;

        public DynamicListClickListener setPresenter(final HomeFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            presenter.onDynamicListClick(view);
        }
    }

    /**
     * Same pattern, forwarding to onCashToggleClick. rlCashCard uses this listener.
     */
    public static class CashClickListener implements View.OnClickListener {
        private HomeFragment presenter;

        public CashClickListener setPresenter(final HomeFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            presenter.onCashToggleClick(view);
        }
    }
}
