/*
 * Runs the repayment screen for either a cash or a consume repayment, chosen by which extra the
 * starting intent carries. FullRepayPresenter receives the matching info object, does the loading
 * and sending, and calls back into the view methods here. The user picks a bank card, from the
 * cached list shown first and then reloaded. Next the user asks for an SMS code (this needs
 * READ_SMS and RECEIVE_SMS), types the six-character code and submits. On success a RepaySuccEvent
 * is posted on the default EventBus and the screen closes.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garvetor.ULife.R;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.contract.RepayCardContract;
import com.garvetor.ULife.databinding.ActivityRepayBinding;
import com.garvetor.ULife.databinding.RepayDetailHintBinding;
import com.garvetor.ULife.databinding.VcodeCannotReceiveHintBinding;
import com.garvetor.ULife.dialog.BankCardDialog;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.helper.PermissionUtils;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.presenter.FullRepayPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RepayActivity extends TitleBarActivity implements RepayCardContract.View {
    /**
     * Carries a consume repayment. onCreate checks only for the cash extra, so any intent without
     * it is read as a consume repayment.
     */
    public static Intent newConsumeIntent(Context context, ConsumeRepayInfo info) {
        Intent intent = new Intent(context, RepayActivity.class);
        intent.putExtra("CONSUME_REPAY_INFO", info);
        return intent;
    }

    public static Intent newCashIntent(Context context, CashRepayInfo info) {
        Intent intent = new Intent(context, RepayActivity.class);
        intent.putExtra("CASH_REPAY_INFO", info);
        return intent;
    }

    private ActivityRepayBinding binding;
    /**
     * Set once in onCreate. Only the info field it points to is filled: cashRepayInfo when true,
     * consumeRepayInfo when false. Every view method reads through this flag.
     */
    private boolean isCashRepay;
    private RepayCardContract.Presenter presenter;
    private ConsumeRepayInfo consumeRepayInfo;
    private CashRepayInfo cashRepayInfo;
    /**
     * Null until showBankCards runs. Until then onClickBankCard does nothing and onAddSuccess only
     * changes the selection.
     */
    private BankCardDialog bankCardDialog;
    /**
     * Null until a card is selected, and onClickRepay refuses to submit without one.
     */
    private BankCard selectedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_repay);
        setTitle(R.string.nav_repay);
        showBackButton();

        if (getIntent().hasExtra("CASH_REPAY_INFO")) {
            isCashRepay = true;
            cashRepayInfo = getIntent().getParcelableExtra("CASH_REPAY_INFO");
            presenter = new FullRepayPresenter(this, this, cashRepayInfo);
        } else {
            consumeRepayInfo = getIntent().getParcelableExtra("CONSUME_REPAY_INFO");
            presenter = new FullRepayPresenter(this, this, consumeRepayInfo);
        }
        setDestroyListener(presenter);

        // Paired with unregisterSmsReceiver in onDestroy.
        presenter.registerSmsReceiver(this);

        // A cached list is shown at once. loadBankCards gets true only when nothing was cached.
        BankListQueryResponse response = AppCache.getInstance(this)
                .getBankList();
        if (response != null) {
            showBankCards(response.bankcard_list);
        }
        presenter.loadBankCards(response == null);

        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with register in onAddCard. onAddSuccess is the subscriber that takes the card
        // added there.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again in case the activity is destroyed while still registered from
        // onAddCard.
        EventBusHelper.unregister(this);
        presenter.unregisterSmsReceiver(this);
    }

    private void bindViews() {
        if (isCashRepay) {
            setAmountText(cashRepayInfo.show_amt);

            // An empty or null money_side leaves the text blank instead of filling the repay_for
            // template.
            binding.moneySide.setText(TextUtils.isEmpty(cashRepayInfo.money_side) ? "" : getString(R.string.repay_for, cashRepayInfo.money_side));
        } else {
            setAmountText(consumeRepayInfo.show_amt);

            binding.moneySide.setText(TextUtils.isEmpty(consumeRepayInfo.money_side) ? "" : getString(R.string.repay_for, consumeRepayInfo.money_side));
        }

        binding.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出具体还款详情
                final Dialog dialog = new Dialog(RepayActivity.this, R.style.BaseDialog);
                // This local binding belongs to the dialog and shadows the activity's binding
                // field.
                RepayDetailHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RepayActivity.this), R.layout.dialog_repay_detail_hint, null, false);
                dialog.setContentView(binding.getRoot());

                binding.proText.setText(isCashRepay ? cashRepayInfo.pro_name : consumeRepayInfo.pro_name);
                binding.moneyText.setText(getString(R.string.yuan_, isCashRepay ? cashRepayInfo.show_amt : consumeRepayInfo.show_amt));
                // The period is joined directly to the period string. For example, period 12 gives
                // "12" followed by that text.
                binding.periodText.setText((isCashRepay ? cashRepayInfo.period : consumeRepayInfo.period) + getString(R.string.period));
                binding.okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Set after setContentView so the dialog spans the screen width and wraps its
                // height.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
    }

    /**
     * The countdown starts here only when requestPermissions returns false. Otherwise
     * onPermissionGranted starts it later for request code 427.
     */
    public void onClickVerifyCode(View view) {
        String[] permissions =
                new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        // 427 is the request code that comes back through onRequestPermissionsResult.
        if (!PermissionUtils.requestPermissions(this, permissions, 427)) {
            startVerifyCountdown();
        }
    }

    public void onClickBankCard(View view) {
        if (bankCardDialog != null) bankCardDialog.show();
    }

    public void onClickCannotReceive(View view) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        VcodeCannotReceiveHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_vcode_cannot_receive_hint, null, false);
        dialog.setContentView(binding.getRoot());

        binding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void onClickRepay(View view) {
        if (selectedCard == null) {
            DateFormatter.showToast(this, R.string.hint_select_bankcard);
            return;
        }
        String vcode = binding.verifyCodeInput.getText().toString();
        // Exactly six characters are needed. "12345" and "1234567" both show the format hint, and
        // nothing is sent.
        if (TextUtils.isEmpty(vcode) || vcode.length() != 6) {
            DateFormatter.showToast(this, R.string.hint_err_verify_code_format);
            return;
        }
        presenter.submitRepay(vcode, selectedCard);
    }

    private void setAmountText(String amount) {
        String yuan = "\uffe5";//设置字符串

        String amountTxt = yuan + amount;

        SpannableString spannable = new SpannableString(amountTxt);
        RelativeSizeSpan sizeSpan;
        //调整首位的￥号大小
        sizeSpan = new RelativeSizeSpan(0.5f);
        // The sign is always at index 0, so the span from 0 to 1 shrinks just that character to
        // half size.
        spannable.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //调整小数点后的大小
        int index = amountTxt.indexOf(".");
        // Example: amount "1234.56" gives "￥1234.56". The '.' is at index 5, so ".56" (indexes 5
        // to 8) is drawn at 0.65 size. An amount with no '.' gets only the sign span.
        if (index >= 0) {
            sizeSpan = new RelativeSizeSpan(0.65f);
            spannable.setSpan(sizeSpan, index, amountTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.amountNeedRepay.setText(spannable);
    }

    private void startVerifyCountdown() {
        binding.verifyCodeInput.setText("");
        binding.verifyCodeInput.requestFocus();
        binding.verifyCodeButton.startCountDown(60L);

        // stopCountDown in the view contract ends this countdown early.
        presenter.sendVerifyCode();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Starts the countdown for any granted request code. 427, from onClickVerifyCode, is the
        // only code this class requests.
        startVerifyCountdown();
    }

    /**
     * A newly added card becomes the selection and is inserted at position 0 in the picker. If the
     * picker was never built, only the selection changes.
     */
    @Subscribe
    public void onAddSuccess(BankCard info) {
        selectBankCard(info);
        if (bankCardDialog != null) {
            bankCardDialog.insertCard(info, 0);
        }
    }

    @Override
    public void showBankCards(final List<BankCard> cardList) {
        // Each call builds a new picker that replaces the previous one, so a reload shows the
        // fresh list.
        bankCardDialog = new BankCardDialog(this, cardList, new BankCardDialog.OnBankCardActionListener() {
            @Override
            public void onAddCard() {
                // Registered before BankAddActivity opens. The card added there is handled by
                // onAddSuccess.
                EventBusHelper.register(RepayActivity.this);
                startActivity(BankAddActivity.newIntent(RepayActivity.this, 3));
            }

            @Override
            public void onCardSelected(BankCard info) {
                selectBankCard(info);
            }
        });
        // A non-empty list selects its first card. An empty list leaves any earlier selection in
        // place.
        if (cardList.size() != 0) {
            selectBankCard(cardList.get(0));
        }
    }

    @Override
    public void showVerifyCode(String msg) {
        // Replaces whatever the user typed with msg.
        binding.verifyCodeInput.setText(msg);
    }

    @Override
    public void stopCountDown() {
        binding.verifyCodeButton.stopCountDown();
    }

    @Override
    public void showRepaySuccess() {
        DateFormatter.showToast(this, R.string.hint_repay_succ);
        //还款成功，发出事件
        EventBus.getDefault().post(new RepaySuccEvent());
        finish();
    }

    @Override
    public void showReload() {
        // Retry reloads the card list with true, and cancel closes the screen.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.loadBankCards(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showCodeSentTo(String msg) {
        // The number goes through DateFormatter.maskNumber before it is put into the
        // message_send_to template.
        binding.messageSend.setText(getString(R.string.message_send_to, DateFormatter.maskNumber(msg)));
    }

    private void selectBankCard(BankCard info) {
        selectedCard = info;
        // The bank icon goes on the left of the bank name and the ic_right arrow on its right.
        binding.bankName.setCompoundDrawablesWithIntrinsicBounds(AccountUtils.getBankIcon(info.bank_code),
                0, R.drawable.ic_right, 0);
        // Only the last four characters of card_no are shown. For example, "0000111122223333"
        // shows "3333". A card_no shorter than four characters makes substring throw.
        binding.bankName.setText(info.bank_name + " " + getString(R.string.deposit_card)
                + " " + getString(R.string.tail_no_, info.card_no.substring(info.card_no.length() - 4)));
    }
}
