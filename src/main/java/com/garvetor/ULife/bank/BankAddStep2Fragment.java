/*
 * Second step of adding a bank card: it takes the request built in step one from its arguments and
 * collects the phone number and SMS verification code. For card_type "3" it also collects the CVV2
 * and an expiry picked from a year/month dialog. The same request object goes to the presenter,
 * the binding and the picker callback, and each edits it in place. Sending a code first asks for
 * the SMS permissions, and the send continues in onPermissionsGranted when a request was needed.
 * Submitting passes the code to the presenter; showBankCard then posts the card on EventBus and
 * closes the activity.
 */
package com.garvetor.ULife.bank;

import android.Manifest;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.BankCardContract;
import com.garvetor.ULife.databinding.FragmentBankAddStep2Binding;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.YearMonthPickerDialog;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.PermissionUtils;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.presenter.BankAddStep2Presenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.CountDownButtonRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.third.validator.HintFieldWatcher;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class BankAddStep2Fragment extends BaseFragment implements BankCardContract.View {

    private FragmentBankAddStep2Binding binding;

    private BankAddStep2Presenter presenter;

    private YearMonthPickerDialog expiryPicker;

    /**
     * Shared with the presenter through setRequest; vali_date and cvv2 are written straight into
     * it, so the presenter sees those edits.
     */
    private BankCardAddRequest request;

    public static BankAddStep2Fragment newInstance(BankCardAddRequest request) {
        Bundle arguments = new Bundle();
        // The key must match the one read back in onCreate; creating the fragment without
        // newInstance leaves the request null.
        arguments.putSerializable("BANK_CARD_ADD_REQUEST", request);

        BankAddStep2Fragment fragment = new BankAddStep2Fragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new BankAddStep2Presenter(this, getActivity());

        setDestroyListener(presenter);

        request = (BankCardAddRequest) getArguments().getSerializable("BANK_CARD_ADD_REQUEST");
        presenter.setRequest(request);

        // Picker bounds start two months ahead. Calendar.MONTH is zero-based, hence the +1; for
        // example, if the current month is 11, adding 2 rolls into the next year and startMonth
        // becomes 1.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 2);
        int startYear = c.get(Calendar.YEAR);
        int startMonth = c.get(Calendar.MONTH) + 1;

        // The selectable range runs from the start month to the same month six years later.
        expiryPicker = new YearMonthPickerDialog(getActivity(),
                startYear,
                startMonth,
                startYear + 6,
                startMonth,
                new YearMonthPickerDialog.OnYearMonthSelectedListener() {
                    @Override
                    public void onYearMonthSelected(int year, int month) {
                        // The request is bound again after the change so the layout shows the new
                        // expiry.
                        request.vali_date = formatExpiry(year, month);
                        binding.setRequest(request);
                    }
                });

        // The receiver is registered in onCreate and removed in onDestroy with the same activity;
        // keep the two calls paired.
        presenter.registerSmsReceiver(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.unregisterSmsReceiver(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bank_add_step2, null, false);

        binding.setPresenter(this);
        binding.setRequest(request);
        // The bank icon is chosen from the request's bank_code and drawn at the left of the bank
        // text.
        binding.bankInfoText.setCompoundDrawablesWithIntrinsicBounds(
                AccountUtils.getBankIcon(request.bank_code), 0, 0, 0);

        bindWatchers();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.title_bank_add_2);

        initLeftButton();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // This runs after a permission request is granted and sends the code without checking
        // requestCode.
        super.onPermissionsGranted(requestCode);

        sendVerifyCode();
    }

    public void showCvv2Hint(View view) {
        // The CVV2 hint dialog closes when its layout is tapped anywhere.
        final Dialog dialog = new Dialog(getActivity(), R.style.AnimDialog);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cvv2, null, false);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    public void showPhoneHint(View view) {
        ConfirmDialog.showConfirmDialog(getActivity(), R.string.ok, R.string.hint_add_card_phone, null);
    }

    /**
     * 获取验证码
     */
    public void onClickVerifyCode(View view) {
        // When requestPermissions returns false, the code is sent at once. Otherwise sending waits
        // for onPermissionsGranted, or for the denial path if any permission is refused.
        if (!PermissionUtils.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS
                },
                428)) {
            sendVerifyCode();
        }
    }

    /**
     * 显示有效期选择器
     */
    public void onExpiryClick(View view) {
        // Only card_type "3" shows the picker; for other types the tap does nothing.
        if ("3".equals(request.card_type)) {
            expiryPicker.show();
        }
    }

    /**
     * 提交验证
     */
    public void onNextClick(View view) {
        String cvv2 = binding.cvv2Edit.getText().toString();
        String phone = binding.phoneEdit.getText().toString();
        String verifyCode = binding.verifyCodeEdit.getText().toString();

        // The checks run in order: phone, then a code of exactly 6 characters, then CVV2 for type
        // "3". The first failure shows its message and stops.
        if (!DateFormatter.isMobileNumber(phone)) {
            showMessage(R.string.tip_invalid_phone);
            return;
        } else if (verifyCode.length() != 6) {
            showMessage(R.string.tip_invalid_verify_code);
            return;
        }

        if ("3".equals(request.card_type)) {
            if (cvv2.length() != 3) {
                showMessage(R.string.hint_cvv2_format_err);
                return;
            } else {
                // CVV2 is stored on the shared request only after it passes the 3-character check.
                request.cvv2 = cvv2;
            }
        }

        // The code is read from the field again rather than reusing verifyCode, so the value is
        // identical.
        presenter.verifyCode(binding.verifyCodeEdit.getText().toString());
    }

    /**
     * Uses the same phone and CVV2 checks as onNextClick but skips the code check, since no code
     * exists yet.
     */
    private void sendVerifyCode() {
        String cvv2 = binding.cvv2Edit.getText().toString();
        String phone = binding.phoneEdit.getText().toString();

        if (!DateFormatter.isMobileNumber(phone)) {
            showMessage(R.string.tip_invalid_phone);
            return;
        }

        if ("3".equals(request.card_type)) {
            if (cvv2.length() != 3) {
                showMessage(R.string.hint_cvv2_format_err);
                return;
            } else {
                request.cvv2 = cvv2;
            }
        }

        // The old code is cleared and the field focused before the 60-second countdown, so a late
        // showVerifyCode fills a fresh field.
        binding.verifyCodeEdit.setText("");
        binding.verifyCodeEdit.requestFocus();
        binding.verifyCodeButton.startCountDown(60L);
        presenter.requestVerifyCode(phone);
    }

    @Override
    public void onLeftClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void showVerifyCode(String verifyCode) {
        binding.verifyCodeEdit.setText(verifyCode);
    }

    @Override
    public void showLoading() {
        showLoading(getActivity(), null, null);
    }

    @Override
    public void showBankCard(BankCard bankCard) {
        // Subscribers on the default EventBus get the new card, then the hosting activity finishes
        // and ends the whole add flow.
        EventBus.getDefault().post(bankCard);
        getActivity().finish();
    }

    private void bindWatchers() {
        String validDateHint = getString(R.string.hint_click_to_select);

        // The verify-code button's validator needs the phone field and, for card_type "3", the
        // CVV2 field and an expiry differing from the hint text.
        FormValidator verifyCodeValidator = new FormValidator(4);
        verifyCodeValidator.addRule(new CountDownButtonRule(binding.verifyCodeButton));
        verifyCodeValidator.addRule(new EditTextWatcher(binding.phoneEdit));
        if ("3".equals(request.card_type)) {
            verifyCodeValidator.addRule(new EditTextWatcher(binding.cvv2Edit));
            verifyCodeValidator.addRule(new HintFieldWatcher(binding.validDateText, validDateHint));
        }
        verifyCodeValidator.validate();

        // The submit validator has the same rules plus the verification-code field, so submit
        // can't be enabled before a code is entered.
        FormValidator nextValidator = new FormValidator(4);
        nextValidator.addRule(new ButtonStateRule(binding.submitButton));
        nextValidator.addRule(new EditTextWatcher(binding.phoneEdit));
        if ("3".equals(request.card_type)) {
            nextValidator.addRule(new EditTextWatcher(binding.cvv2Edit));
            nextValidator.addRule(new HintFieldWatcher(binding.validDateText, validDateHint));
        }
        nextValidator.addRule(new EditTextWatcher(binding.verifyCodeEdit));
        nextValidator.validate();
    }

    // formats as MMyy
    private String formatExpiry(int year, int month) {
        // For example, year 2031 and month 3 give "03" + "31" = "0331"; the year is cut to its
        // last two digits by substring(2).
        String shortYear = String.valueOf(year);
        String shortMonth = String.valueOf(month);

        if (shortMonth.length() == 1) {
            shortMonth = "0" + shortMonth;
        }

        return shortMonth + shortYear.substring(2);
    }

    /**
     * Turns "0331" into "03/31"; a string shorter than 4 characters throws from substring.
     */
    public String formatExpiryDisplay(String validDate) {
        return validDate.substring(0, 2) + "/" + validDate.substring(2, 4);
    }

}
