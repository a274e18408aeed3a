/*
 * Shows the loan form for one product: a money slider and a day slider bounded by the rate info
 * the presenter returns, the net amount received, the amount to repay, the chosen bank card and an
 * auto-repay toggle. onCreate builds a CashBorrowPresenter from the product number and amount in
 * the intent and asks it for data. The presenter answers through showBorrowInfo, which stores
 * borrowInfo, configures the sliders and builds the card dialog. The sliders write straight into
 * that shared borrowInfo, and onClickBorrow hands it back to the presenter with the selected card.
 * The presenter's reply, showMaterialStatus, opens MaterialCompleteActivity, and bank cards and
 * HomeRefreshEvent arrive over the event bus from onResume until onDestroy.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.BorrowContract;
import com.garvetor.ULife.databinding.ActivityBorrowBinding;
import com.garvetor.ULife.dialog.BankCardDialog;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.presenter.CashBorrowPresenter;
import com.garvetor.ULife.third.validator.AutoRepayHelper;
import com.garvetor.ULife.third.validator.AutoRepayRule;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.CheckBoxRule;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.third.validator.HintFieldWatcher;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BorrowActivity extends TitleBarActivity implements BorrowContract.View {

    private ActivityBorrowBinding binding;
    private String productNo;
    private BorrowContract.Presenter presenter;
    /**
     * Built in showBorrowInfo and null before that, so onClickBank and onAddSuccess check it
     * first.
     */
    private BankCardDialog bankCardDialog;
    /**
     * The card currently shown and later sent with the loan; it is null until showBankCard first
     * runs.
     */
    private BankCard bankCard;
    /**
     * Null until showBorrowInfo runs. After that the sliders change this object in place, and
     * onClickBorrow and showMaterialStatus pass this same object on.
     */
    private BorrowInfo borrowInfo;
    private AutoRepayHelper autoRepayHelper;

    /**
     * The extras are read back in onCreate under the same keys; the amount travels as a float.
     */
    public static Intent createIntent(Context context, String productNo, float amount) {
        Intent intent = new Intent(context, BorrowActivity.class);
        intent.putExtra("PRODUCT_NO", productNo);
        intent.putExtra("USER_AMT", amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_borrow);

        productNo = getIntent().getStringExtra("PRODUCT_NO");
        // A missing USER_AMT extra reads as 0.
        float amt = getIntent().getFloatExtra("USER_AMT",0);
        presenter = new CashBorrowPresenter(this,this,productNo,amt);
        setDestroyListener(presenter);

        setTitle(R.string.title_borrow);
        showBackButton();

        // Must run before the next line, because it is what creates autoRepayHelper.
        setupAutoRepay();

        // Auto-repay starts on. Turning the toggle off asks for confirmation, and cancelling that
        // dialog turns it back on.
        autoRepayHelper.setAutoRepay(true);
        binding.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (!on) {
                    confirmCloseAutoRepay();
                }
                // The helper follows the toggle at once, even while the close confirmation is
                // still open; confirming then leaves it off.
                autoRepayHelper.setAutoRepay(on);
            }
        });

        Analytics.trackEvent(this, "enterBorrowActivity");

        // This first request fills the screen; showReload offers a retry that calls submitBorrow
        // again.
        presenter.submitBorrow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribers are registered here on resume and unregistered only in onDestroy.
        EventBusHelper.register(this);
        Analytics.startPageWithSession(this, this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.endPageWithSession(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public void onClickProtocol(View view) {
        startActivity(WebActivity.newIntent(this, ApiRequests.getBaseUrl() + "html5/list.html",
                getString(R.string.garvetor_protocol)));
    }

    /**
     * Does nothing until showBorrowInfo has set borrowInfo. The query carries the current slider
     * values, for example ?procode=P1&money=1000&day=14.
     */
    public void onClickRateInfo(View view) {
        if (borrowInfo == null) return;
        StringBuilder url = new StringBuilder(ApiRequests.getBaseUrl() + "html5/fee_info.html");
        url.append("?procode=").append(borrowInfo.pro_code)
                .append("&money=").append(borrowInfo.money)
                .append("&day=").append(borrowInfo.day);
        startActivity(WebActivity.newIntent(this, url.toString(),
                    getString(R.string.borrow_fee_description)));

    }

    /**
     * With no card yet, the tap opens BankAddActivity, and the new card comes back through
     * onAddSuccess. If a card is set before showBorrowInfo has built the dialog, the tap does
     * nothing.
     */
    public void onClickBank(View view) {
        if (bankCard == null) {
            startActivity(BankAddActivity.newIntent(this, 1));
        } else if (bankCardDialog != null) {
            bankCardDialog.show();
        }
    }

    /**
     * Without a selected card, or before showBorrowInfo, the tap does nothing. The card is copied
     * into borrowInfo just before submitting, so the presenter sees the latest choice.
     */
    public void onClickBorrow(View view) {
        if (bankCard != null && borrowInfo != null) {
            borrowInfo.bankCard = bankCard;
            presenter.loadBorrowInfo(borrowInfo);
        }
    }

    /**
     * Takes a card posted on the event bus and makes it the selected card. If the dialog already
     * exists, the card is also put first in the dialog's list.
     */
    @Subscribe
    public void onAddSuccess(BankCard card) {
        showBankCard(card);
        if (bankCardDialog != null) {
            bankCardDialog.insertCard(card, 0);
        }
    }

    /**
     * The loan applied, also from MaterialCompleteActivity, closes this screen.
     */
    @Subscribe
    public void onBorrowSucc(HomeRefreshEvent event) {
        finish();
    }

    @Override
    public void showReload() {
        // Retry repeats the initial request. Cancel closes the screen, since without borrowInfo
        // the form cannot be used.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.submitBorrow();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showBorrowInfo(BorrowInfo borrow, List<BankCard> cards) {
        borrowInfo = borrow;
        showRateInfo(borrow);
        // A fresh dialog is built on each call and replaces any earlier one.
        bankCardDialog = new BankCardDialog(this, cards, new BankCardDialog.OnBankCardActionListener() {
            @Override
            public void onAddCard() {
                startActivity(BankAddActivity.newIntent(BorrowActivity.this, 1));
            }

            @Override
            public void onCardSelected(BankCard card) {
                showBankCard(card);
            }
        });

        // The first card is preselected. With an empty list, bankCard keeps whatever it held
        // before.
        if (cards.size() != 0) {
            showBankCard(cards.get(0));
        }

    }

    @Override
    public void showMaterialStatus(MaterialStatusResponse response) {
        // Passes the same borrowInfo, carrying the slider values and the card set in
        // onClickBorrow.
        startActivity(MaterialCompleteActivity.createIntent(this, response, borrowInfo));
    }

    /**
     * Records the card that onClickBorrow will submit, then shows its bank icon and name with the
     * last four characters of card_no, formatted through tail_no_.
     */
    private void showBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
        binding.tvBank.setCompoundDrawablesWithIntrinsicBounds(AccountUtils.getBankIcon(bankCard.bank_code),
                0, R.drawable.ic_right, 0);
        String bankCardText = bankCard.bank_name + " " + getString(R.string.deposit_card) + " " + getString(R.string.tail_no_, bankCard.card_no.substring(bankCard.card_no.length() - 4));
        binding.tvBank.setText(bankCardText);
    }

    private void showRateInfo(BorrowInfo borrowInfo) {
        // The ranges are set before the initial values below.
        binding.seekMoney.setRange(borrowInfo.rateInfo.minMoney, borrowInfo.rateInfo.maxMoney);
        binding.seekDay.setRange(borrowInfo.rateInfo.minDay, borrowInfo.rateInfo.maxDay);

        binding.tvMoneyMin.setText(borrowInfo.rateInfo.minMoney + getString(R.string.yuan));
        binding.tvMoneyMax.setText(borrowInfo.rateInfo.maxMoney + getString(R.string.yuan));
        binding.tvDayMin.setText(borrowInfo.rateInfo.minDay + getString(R.string.day));
        binding.tvDayMax.setText(borrowInfo.rateInfo.maxDay + getString(R.string.day));

        binding.seekMoney.setValue(borrowInfo.money);
        binding.seekDay.setValue(borrowInfo.day);

        binding.seekMoney.setDrawText(true);
        binding.seekDay.setDrawText(true);

        // Each move writes the slider value back into borrowInfo and redraws both amounts.
        // fromUser is not checked, so changes made in code update borrowInfo too.
        binding.seekMoney.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BorrowActivity.this.borrowInfo.money = binding.seekMoney.getValue();
                updateAmounts();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.seekDay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BorrowActivity.this.borrowInfo.day = binding.seekDay.getValue();
                updateAmounts();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Draws the amounts once for the initial values.
        updateAmounts();
    }

    /**
     * Rebuilds both amount lines from borrowInfo. Net received is money − money × (rate_fee +
     * rate_serfee + rate_account) × day − amt_minimum. For example, money 1000, rates summing to
     * 0.001, day 14 and amt_minimum 10 give 1000 − 14 − 10 = 976.00. The repay line shows money
     * itself. In both lines the number is drawn in the red span and the currency unit in the black
     * one.
     */
    private void updateAmounts() {
        ForegroundColorSpan red = new ForegroundColorSpan(0xffe83530);
        ForegroundColorSpan black = new ForegroundColorSpan(0xff333333);

        SpannableStringBuilder realMoneyStr = new SpannableStringBuilder(getString(R.string.real_borrow_amount_));
        int start = realMoneyStr.length();
        String amtStr = String.format("%.2f", borrowInfo.money
                - borrowInfo.money
                * (borrowInfo.rateInfo.rate_fee + borrowInfo.rateInfo.rate_serfee + borrowInfo.rateInfo.rate_account)
                * borrowInfo.day
                - borrowInfo.rateInfo.amt_minimum);
        realMoneyStr.append(amtStr);
        realMoneyStr.setSpan(red, start, realMoneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = realMoneyStr.length();
        realMoneyStr.append(getString(R.string.yuan));
        realMoneyStr.setSpan(black, start, realMoneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvRealMoney.setText(realMoneyStr);

        SpannableStringBuilder realRepayStr = new SpannableStringBuilder(getString(R.string.should_repay_amount_));
        start = realRepayStr.length();
        amtStr = String.format("%.2f", (float) borrowInfo.money);
        realRepayStr.append(amtStr);
        realRepayStr.setSpan(red, start, realRepayStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = realRepayStr.length();
        realRepayStr.append(getString(R.string.yuan));
        realRepayStr.setSpan(black, start, realRepayStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvRealRepay.setText(realRepayStr);
    }

    /**
     * Confirming leaves auto-repay off. Cancelling turns the toggle and the helper back on.
     */
    private void confirmCloseAutoRepay() {
        ConfirmDialog.showConfirmCancelDialog(this, R.string.ok,
                R.string.cancel, R.string.hint_close_auto_repay,
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        binding.toggleButton.setToggleOn();
                        autoRepayHelper.setAutoRepay(true);
                    }
                });
    }

    /**
     * Registers rules for the borrow button, the protocol checkbox, the bank row with its add-card
     * hint, and the auto-repay helper, then validates once. The helper created here is the one the
     * toggle updates later.
     */
    private void setupAutoRepay() {
        FormValidator formValidator = new FormValidator(2);
        formValidator.addRule(new ButtonStateRule(binding.btnBorrow));
        formValidator.addRule(new CheckBoxRule(binding.cbProtocol));
        formValidator.addRule(new HintFieldWatcher(binding.tvBank, getString(R.string.hint_click_add_card)));

        autoRepayHelper = new AutoRepayHelper();
        formValidator.addRule(new AutoRepayRule(autoRepayHelper));
        formValidator.validate();
    }
}
