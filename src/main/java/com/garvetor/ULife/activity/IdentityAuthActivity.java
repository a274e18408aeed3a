/*
 * Shows an identity form of name and ID number that works in two modes, chosen by the launching
 * Intent. With no extras the user types both values, a validator keeps the submit button in step
 * with the fields, onClickSubmit checks formats and hands them to the presenter, and the
 * presenter's showCredentials callback posts the result on the EventBus and closes the screen.
 * With both extras present the form is read-only, shows the ID number masked and hides submit. The
 * isNewAuth flag set during form setup decides whether leaving with back is tracked as a cancel.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.IdentityAuthContract;
import com.garvetor.ULife.databinding.ActivityIdentityAuthBinding;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.AuthInfo;
import com.garvetor.ULife.model.event.GrabEvent;
import com.garvetor.ULife.presenter.IdentityAuthPresenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;

import org.greenrobot.eventbus.EventBus;

public class IdentityAuthActivity extends TitleBarActivity implements IdentityAuthContract.View {

    private IdentityAuthContract.Presenter presenter;

    private static final String EXTRA_NAME = "NAME";
    private static final String EXTRA_ID_NO = "ID_NO";

    private ActivityIdentityAuthBinding binding;

    /**
     * Starts true and is cleared only by initAuthForm when both extras arrive, so back presses on
     * the read-only view are not reported as cancels.
     */
    private boolean isNewAuth = true;

    public static Intent newIntent(Context context) {
        return new Intent(context, IdentityAuthActivity.class);
    }

    /**
     * Both extras must be non-null for initAuthForm to pick read-only mode; passing only one of
     * them falls back to an editable empty form.
     */
    public static Intent newIntentWithInfo(Context context, String name,
                                           String idNo) {
        Intent intent = new Intent(context, IdentityAuthActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ID_NO, idNo);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_identity_auth);
        // The presenter is registered as the destroy listener so it is told when this activity
        // goes away.
        presenter = new IdentityAuthPresenter(this, this);
        setDestroyListener(presenter);

        setTitle(R.string.title_auth);
        showBackButton();
        setupValidation();
        initAuthForm();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.startPageWithSession(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.endPageWithSession(this, getClass().getSimpleName());
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one message at a time;
     * only when both pass are the typed strings sent to the presenter untrimmed.
     */
    public void onClickSubmit(View view) {
        String name = binding.etName.getText().toString();
        String idNo = binding.etIdNo.getText().toString();

        // validate name
        if (!DateFormatter.isChineseOnly(name)) {
            showMessage(R.string.hint_err_name);
            return;
        }

        // validate id number
        if (!DateFormatter.isIdCard(idNo)) {
            showMessage(R.string.hint_err_idno);
            return;
        }

        // submit
        presenter.submitCredentials(name, idNo);
    }

    private void initAuthForm() {
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String idNo = getIntent().getStringExtra(EXTRA_ID_NO);
        if (name != null && idNo != null) {
            isNewAuth = false;

            binding.tvTagAuth.setText(R.string.hint_auth_already);
            binding.etName.setText(name);
            // Keeps the first six characters and everything from index 14 on, with eight asterisks
            // between; for an 18-character number this shows six leading and four trailing
            // characters and keeps the length at 18.
            String code = idNo.substring(0, 6)
                    + "********" + idNo.substring(14);
            binding.etIdNo.setText(code);
            binding.etName.setEnabled(false);
            binding.etIdNo.setEnabled(false);
            binding.btnSubmit.setVisibility(View.GONE);
        } else {
            binding.tvTagAuth.setText(R.string.hint_auth_cannot_modify);
            binding.btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCredentials(String name_user, String id_no) {
        AuthInfo authInfo = new AuthInfo();
        authInfo.name_user = name_user;
        authInfo.id_no = id_no;
        // The GrabEvent is posted before the AuthInfo, then the screen finishes.
        EventBus.getDefault().post(new GrabEvent(1));
        EventBus.getDefault().post(authInfo);

        finish();
    }

    private void setupValidation() {
        // The constructor argument equals the number of field watchers added after the button
        // rule, here the name and ID fields.
        FormValidator validator = new FormValidator(2);
        validator.addRule(new ButtonStateRule(binding.btnSubmit));
        validator.addRule(new EditTextWatcher(binding.etName));
        validator.addRule(new EditTextWatcher(binding.etIdNo));
        validator.validate();
    }

    @Override
    public void onBackPressed() {
        if (isNewAuth) {
            Analytics.trackCancelEvent(this, getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
