/*
 * Lets the user repay part of an outstanding amount: pick a bank card, enter an amount and a
 * six-character SMS code, and hand them to a RepayPresenter that sends the code, loads cards and
 * submits the repayment. The presenter reports back through the view callbacks (cards, code,
 * countdown, success, reload), while the card picker is first filled from AppCache. A text watcher
 * keeps the amount to two decimals within 0 to maxRepayAmount and refreshes the remaining-amount
 * label. EventBus is subscribed only while a card is being added on another screen, and
 * RepaySuccEvent is posted on success.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.contract.BankCardRepayContract;
import com.garvetor.ULife.databinding.ActivityPartRepayBinding;
import com.garvetor.ULife.dialog.BankCardDialog;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.helper.PermissionUtils;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.presenter.RepayPresenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.third.validator.HintFieldWatcher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PartRepayActivity extends TitleBarActivity implements BankCardRepayContract.View {

    private ActivityPartRepayBinding binding;
    private BankCardRepayContract.Presenter presenter;

    private PartRepayInfo repayInfo;
    /**
     * Upper bound for the amount field and base of the remaining-amount label; it is set once in
     * onCreate.
     */
    private float maxRepayAmount;

    /**
     * The card that onClickRepay submits; it stays null until showBankCards, a picker choice or
     * onAddSuccess sets it.
     */
    private BankCard selectedCard;
    private BankCardDialog bankCardPicker;

    /**
     * The extra key must match the one read in onCreate; PartRepayInfo travels as a Parcelable.
     */
    public static Intent newIntent(Context context, PartRepayInfo repayInfo) {
        Intent intent = new Intent(context, PartRepayActivity.class);
        intent.putExtra("PART_REPAY_INFO", repayInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_part_repay);

        setTitle(R.string.nav_repay);
        showBackButton();

        repayInfo = getIntent().getParcelableExtra("PART_REPAY_INFO");
        // Total minus what was already repaid in part, e.g. count_money "1000" and amt_part_repay
        // "300" give 700; both strings must parse as floats or onCreate throws.
        maxRepayAmount = Float.parseFloat(repayInfo.count_money) - Float.parseFloat(repayInfo.amt_part_repay);

        presenter = new RepayPresenter(this, this, repayInfo);
        setDestroyListener(presenter);
        // Paired with unregisterSmsReceiver in onDestroy.
        presenter.registerSmsReceiver(this);

        // Cached cards are shown at once so the picker and a default selection exist before the
        // network load, and the load is told whether the cache was empty.
        BankListQueryResponse data = AppCache.getInstance(this).getBankList();
        if (data != null) {
            showBankCards(data.bankcard_list);
        }

        // Prefills the minimum repayment, puts the cursor at its end and shows the remaining
        // balance for that value; this runs before addAmountWatcher, so the prefilled text is not
        // truncated or clamped.
        binding.etRepayAmt.setText(repayInfo.min_amt_repay);
        binding.etRepayAmt.setSelection(binding.etRepayAmt.length());
        binding.etRepayAmt.setHint(getString(R.string.part_repay_amt_hint, repayInfo.min_amt_repay));
        updateRemainingAmount();

        setupFormValidation();
        addAmountWatcher();

        presenter.loadBankCards(data == null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens only in onAddCard before the add-card screen opens; unregistering
        // on every resume ends it once this screen is back in front, so onAddSuccess listens only
        // across that trip.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        presenter.unregisterSmsReceiver(this);
    }

    /************************* events ***************************/

    public void onClickVerifyCode(View view) {
        // Both SMS permissions are asked for together under request code 427. When
        // requestPermissions returns false the code is requested at once; otherwise
        // onPermissionGranted does it after the grant.
        String[] permissions = new String[]{
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS,
        };
        if (!PermissionUtils.requestPermissions(this, permissions, 427)) {
            resetVerifyCode();
        }
    }

    public void onClickBankCard(View view) {
        // Null until showBankCards has run from the cache or the presenter, so a click before then
        // does nothing.
        if (bankCardPicker != null) {
            bankCardPicker.show();
        }
    }

    public void onClickRepay(View view) {
        // Checks run in order: a selected card, a six-character code, a non-empty amount that
        // parses, and an amount not below min_amt_repay; the first failure shows its toast and
        // nothing is submitted. The upper bound is not checked here because the text watcher
        // already clamps it.
        if (selectedCard != null) {
            String verifyCode = binding.etVerifyCode.getText().toString();
            if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
                if (TextUtils.isEmpty(binding.etRepayAmt.getText())) {
                    DateFormatter.showToast(this, getString(R.string.part_repay_err_amt_hint, repayInfo.min_amt_repay));
                } else {
                    float amt;
                    try {
                        amt = Float.parseFloat(binding.etRepayAmt.getText().toString());
                    } catch (Exception e) {
                        DateFormatter.showToast(this, getString(R.string.part_repay_err_amt_hint, repayInfo.min_amt_repay));
                        return;
                    }
                    if (amt < Float.parseFloat(repayInfo.min_amt_repay)) {
                        DateFormatter.showToast(this, getString(R.string.part_repay_err_amt_hint, repayInfo.min_amt_repay));
                    } else {
                        presenter.submitRepay(verifyCode, selectedCard, amt);
                    }
                }
            } else {
                DateFormatter.showToast(this, R.string.hint_err_verify_code_format);
            }
        } else {
            DateFormatter.showToast(this, R.string.hint_select_bankcard);
        }
    }

    public void onClickHint(View view) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_part_repay_hint);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /******************** private methods ***************************/

    private void resetVerifyCode() {
        // Clears any old code and focuses the field, starts the button countdown from 60, then
        // asks the presenter to send a new code; stopCountDown lets the presenter end the
        // countdown early.
        binding.etVerifyCode.setText("");
        binding.etVerifyCode.requestFocus();
        binding.btnGetVerifyCode.startCountDown(60L);
        presenter.sendVerifyCode();
    }

    /************************** view callbacks *****************************/

    @Override
    public void onPermissionGranted(int requestCode) {
        resetVerifyCode();
    }

    @Subscribe
    public void onAddSuccess(BankCard card) {
        showSelectedBankCard(card);
        if (bankCardPicker != null) {
            bankCardPicker.insertCard(card, 0);
        }
    }

    @Override
    public void showBankCards(List<BankCard> cards) {
        // Each call builds a new picker, so a presenter load that follows the cached list replaces
        // the cached picker.
        bankCardPicker = new BankCardDialog(this, cards, new BankCardDialog.OnBankCardActionListener() {
            @Override
            public void onAddCard() {
                // Subscribes before launching so the card posted back reaches onAddSuccess;
                // onResume undoes it.
                EventBusHelper.register(PartRepayActivity.this);
                startActivity(BankAddActivity.newIntent(PartRepayActivity.this, 3));
            }

            @Override
            public void onCardSelected(BankCard card) {
                showSelectedBankCard(card);
            }
        });

        // Pre-selects the first card; an empty list leaves any earlier selection as it was.
        if (cards.size() != 0) {
            showSelectedBankCard(cards.get(0));
        }
    }

    @Override
    public void showVerifyCode(String token) {
        binding.etVerifyCode.setText(token);
    }

    @Override
    public void stopCountDown() {
        binding.btnGetVerifyCode.stopCountDown();
    }

    @Override
    public void showRepaySuccess() {
        DateFormatter.showToast(this, R.string.hint_repay_succ);
        // Lets other subscribers react to the repayment before this screen closes.
        EventBus.getDefault().post(new RepaySuccEvent());
        finish();
    }

    @Override
    public void showReload() {
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                // Retry forces a reload; cancel closes the screen instead.
                presenter.loadBankCards(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /***************************** view updaters *****************************/

    private void showSelectedBankCard(BankCard card) {
        // Keeps the card for onClickRepay and shows its bank icon, name and the last four
        // characters of card_no, e.g. a number ending in 6789 shows tail 6789.
        selectedCard = card;
        binding.tvBank.setCompoundDrawablesWithIntrinsicBounds(AccountUtils.getBankIcon(card.bank_code), 0, R.drawable.ic_right, 0);
        binding.tvBank.setText(card.bank_name + " " + getString(R.string.deposit_card) + " " +
                               getString(R.string.tail_no_, card.card_no.substring(card.card_no.length() - 4)));
    }

    private void setupFormValidation() {
        // form validation
        FormValidator validator = new FormValidator(2);
        // The button rule ties btnRepay's state to the field watchers added after it; the 2 passed
        // to the constructor equals their count.
        validator.addRule(new ButtonStateRule(binding.btnRepay));
        validator.addRule(new EditTextWatcher(binding.etRepayAmt));
        validator.addRule(new HintFieldWatcher(binding.tvBank,
                getString(R.string.hint_click_add_card)));
        validator.validate();
    }

    private void addAmountWatcher() {
        // Every edit runs through afterTextChanged, including the edits this watcher makes itself
        // through setText.
        binding.etRepayAmt.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot used to undo an edit that fails to parse.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = s.toString();
                    if (!TextUtils.isEmpty(text)) {
                        // keep at most two decimals and clamp the amount to [0, maxRepayAmount]
                        boolean needUpdate = false;
                        float amount;
                        int dot = text.indexOf('.');
                        // Cuts anything past two decimals, e.g. "12.345" has its dot at 2 and
                        // length 6 > 5, so it becomes "12.34".
                        if (dot >= 0 && text.length() > dot + 3) {
                            text = text.substring(0, dot + 3);
                            needUpdate = true;
                        }

                        amount = Float.parseFloat(text);
                        // Out-of-range amounts are replaced by the nearest bound, e.g. with
                        // maxRepayAmount 700 an entry of 800 becomes "700.00".
                        if (amount < 0f) {
                            amount = 0;
                            needUpdate = true;
                        } else if (amount > maxRepayAmount) {
                            amount = maxRepayAmount;
                            needUpdate = true;
                        }

                        if (needUpdate) {
                            // setText re-enters this watcher, but the rewritten text has two
                            // decimals and lies in range, so the second pass changes nothing and
                            // the recursion stops; the cursor is then moved back to the end.
                            binding.etRepayAmt.setText(String.format("%.2f", amount));
                            binding.etRepayAmt.setSelection(binding.etRepayAmt.getText().length());
                        }
                    }
                    updateRemainingAmount();
                } catch (Exception e) {
                    // An unparsable entry such as "." or "-" is replaced by the text from before
                    // the edit.
                    binding.etRepayAmt.setText(previousText);
                }
            }
        });
    }

    private void updateRemainingAmount() {
        float repayAmt;
        try {
            // Empty or unparsable input counts as 0, so the label then shows the full maximum;
            // e.g. a maximum of 700 with 200 entered shows 500.00.
            repayAmt = Float.parseFloat(binding.etRepayAmt.getText().toString());
        } catch (Exception e) {
            repayAmt = 0f;
        }
        binding.tvRemainAmt.setText(getString(R.string.yuan_,
                String.format("%.2f", maxRepayAmount - repayAmt)));
    }
}
