/*
 * Shows the auto-repay switch and the logout action. SettingPresenter loads the current state into
 * showAutoRepay and receives every toggle change. The view also offers showCannotCloseAutoRepay
 * and confirmCloseAutoRepay, and only the confirm in the latter calls updateAutoRepay(false).
 * Logout asks for confirmation, then clears the stored login user and closes the screen.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.SettingContract;
import com.garvetor.ULife.databinding.ActivitySettingBinding;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.presenter.SettingPresenter;
import com.zcw.togglebutton.ToggleButton;

public class SettingActivity extends TitleBarActivity implements SettingContract.View {
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    private ActivitySettingBinding binding;
    private SettingContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        setTitle(R.string.my_setting);
        showBackButton();

        presenter = new SettingPresenter(this, this);
        setDestroyListener(presenter);

        // Every toggle change is forwarded to presenter.onAutoRepayToggled.
        binding.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Passes the new state straight to the presenter. Nothing here changes the switch
                // or the stored setting.
                presenter.onAutoRepayToggled(on);
            }
        });

        // Loads the current setting. The retry in showReload repeats this call.
        presenter.loadAutoRepay();
    }

    public void onClickLogout(View view) {
        ConfirmDialog.showConfirmCancelDialog(this, R.string.ok, R.string.cancel, R.string.hint_confirm_logout, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Runs only after the user confirms. Cancel leaves the login and the screen as
                // they were.
                AccountUtils.clearLoginUser(SettingActivity.this);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void showReload() {
        // Retry repeats loadAutoRepay. Cancel closes the screen.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.loadAutoRepay();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showAutoRepay(boolean checked) {
        if (checked) {
            binding.toggleButton.setToggleOn();
        } else {
            binding.toggleButton.setToggleOff();
        }
    }

    @Override
    public void showCannotCloseAutoRepay() {
        // On confirm, calls the same toggle method that showAutoRepay uses for checked.
        ConfirmDialog.showConfirmDialog(this, R.string.ok, R.string.hint_cannot_set_auto_repay, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                binding.toggleButton.setToggleOn();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void confirmCloseAutoRepay() {
        // Confirm passes false to the presenter. Cancel calls the toggle method that showAutoRepay
        // uses for checked.
        ConfirmDialog.showConfirmCancelDialog(this, R.string.ok, R.string.cancel, R.string.hint_close_auto_repay, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //关闭自动还款
                presenter.updateAutoRepay(false);
            }

            @Override
            public void onCancel() {
                //打开自动还款
                binding.toggleButton.setToggleOn();
            }
        });
    }
}
