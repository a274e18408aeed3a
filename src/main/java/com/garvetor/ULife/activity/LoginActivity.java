/*
 * Phone and SMS-code login screen. Two validators keep the get-code and login buttons enabled only
 * when their fields are filled; get-code first requests SMS permissions, then checks the phone,
 * starts a 60-second countdown and asks the presenter for a code. The presenter reports back
 * through the view: showVerifyCode fills the code field and clicks login, stopCountDown ends the
 * timer, and showUser posts the user on the EventBus and closes. Keyboard and scroll listeners
 * together scroll the form up when the keyboard opens.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.LoginContract;
import com.garvetor.ULife.databinding.ActivityLoginBinding;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.PermissionUtils;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.presenter.LoginPresenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.CountDownButtonRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.view.ObservableScrollView;
import com.azimolabs.keyboardwatcher.KeyboardWatcher;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends TitleBarActivity implements KeyboardWatcher.OnKeyboardToggleListener, LoginContract.View {

    private ActivityLoginBinding binding;

    private KeyboardWatcher keyboardWatcher;
    private LoginPresenter presenter;
    /**
     * Set by onKeyboardShown and consumed by the next scroll callback.
     */
    private boolean keyboardShown = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        setTitle(R.string.title_login);
        showBackButton();
        hideSplitLine();

        presenter = new LoginPresenter(this);
        setDestroyListener(presenter);

        setupFormRules();

        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);

        // scroll view listener
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                                        int x, int y, int oldX, int oldY) {
                // keyboardShown is set only in onKeyboardShown. The next scroll after that jumps so vLine
                // sits at the top, then the flag clears.
                if (keyboardShown) {
                    int scrollY = (int) binding.vLine.getY();
                    binding.scrollView.scrollTo(0, scrollY);
                    keyboardShown = false;
                }
            }
        });

        // attachView here pairs with detachView in onDestroy.
        presenter.attachView(this);
    }

    @Override
    public void showVerifyCode(String userName) {
        // The presenter's value goes into the code field and login is clicked programmatically, so
        // onClickLogin's checks still apply to it.
        binding.etVerifyCode.setText(userName);
        binding.btnLogin.performClick();
    }

    @Override
    public void stopCountDown() {
        binding.btnGetVerifyCode.stopCountDown();
    }

    @Override
    public void showUser(UserInfo userInfo) {
        EventBus.getDefault().post(userInfo);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    /**
     * Both inputs are trimmed; the code must be exactly 6 characters, so '12345' is rejected.
     */
    public void onClickLogin(View view) {
        String phone = binding.etPhone.getText().toString().trim();
        String verifyCode = binding.etVerifyCode.getText().toString().trim();

        if (!DateFormatter.isMobileNumber(phone)) {
            DateFormatter.showToast(this, R.string.tip_invalid_phone);
            return;
        }

        if (verifyCode.length() != 6) {
            DateFormatter.showToast(this, R.string.tip_invalid_verify_code);
            return;
        }

        presenter.login(this, phone, verifyCode);
    }

    /**
     * SMS permissions are asked first; when requestPermissions returns false the code is requested
     * right away, otherwise onPermissionGranted does it.
     */
    public void onClickVerifyCode(View view) {
        String[] permissions = {
                Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS
        };

        int requestCode = 427;

        if (!PermissionUtils.requestPermissions(this, permissions, requestCode)) {
            requestVerifyCode();
        }
    }

    private void requestVerifyCode() {
        String phone = binding.etPhone.getText().toString().trim();

        if (!DateFormatter.isMobileNumber(phone)) {
            DateFormatter.showToast(this, R.string.tip_invalid_phone);
            return;
        }

        // clear input text
        binding.etVerifyCode.setText("");
        binding.etVerifyCode.requestFocus();

        // start countdown timer
        binding.btnGetVerifyCode.startCountDown(60L);

        // request verify code
        presenter.requestVerifyCode(phone);
    }

    @Override
    public void onKeyboardClosed() {
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        requestVerifyCode();
    }

    private void setupFormRules() {
        // The first validator ties the countdown button to the phone field, the second ties the
        // login button to phone and code; each constructor argument equals the number of field
        // watchers added to it.
        FormValidator validator = new FormValidator(1);
        validator.addRule(new CountDownButtonRule(binding.btnGetVerifyCode));
        validator.addRule(new EditTextWatcher(binding.etPhone));
        validator.validate();

        validator = new FormValidator(2);
        validator.addRule(new ButtonStateRule(binding.btnLogin));
        validator.addRule(new EditTextWatcher(binding.etPhone));
        validator.addRule(new EditTextWatcher(binding.etVerifyCode));
        validator.validate();
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        keyboardShown = true;
    }
}
