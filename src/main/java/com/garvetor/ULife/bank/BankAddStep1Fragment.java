/*
 * Collects the card number for adding a bank card and builds a BankCardAddRequest from it plus the
 * logged-in user's name and id number. That request goes to the presenter's queryBin. When
 * showRequest is called back, the request is handed to the hosting activity's showSecondStep. The
 * hosting activity is cast to BankAddActivity in several methods, so this fragment works only
 * inside that activity. A form validator ties the next button's state to the card-number field.
 */
package com.garvetor.ULife.bank;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.contract.BankCardAddContract;
import com.garvetor.ULife.databinding.FragmentBankAddStep1Binding;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.presenter.BankAddStep1Presenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;

/**
 * 第一步: 输入卡号
 */
public class BankAddStep1Fragment extends BaseFragment implements BankCardAddContract.View {

    /**
     * Assigned in onCreateView; it is still null during onCreate.
     */
    private FragmentBankAddStep1Binding binding;

    private BankAddStep1Presenter presenter;

    public static BankAddStep1Fragment newInstance() {
        Bundle arguments = new Bundle();

        BankAddStep1Fragment fragment = new BankAddStep1Fragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity cast happens in onCreate, so attaching this fragment to any other activity
        // fails with a ClassCastException before any view exists.
        presenter = new BankAddStep1Presenter(this, (BankAddActivity) getActivity());

        setDestroyListener(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout_* parameters on its root are not
        // resolved against the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bank_add_step1, null, false);

        // The layout's presenter variable is this fragment, not the BankAddStep1Presenter, so any
        // click handlers the layout binds resolve to methods here.
        binding.setPresenter(this);

        UserInfo user = ((UApplication) getActivity().getApplication()).getUserInfo();
        // A user who is not logged in gets no prefilled name; the field keeps whatever the layout
        // gives it.
        if (user.has_login) {
            binding.nameText.setText(user.name_user);
        }

        // Only addType 1 reveals the supported-banks link; every other value leaves the layout's
        // own visibility.
        if (((BankAddActivity) getActivity()).addType == 1) {
            binding.supportBankText.setVisibility(View.VISIBLE);
        }

        bindWatchers();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.title_bank_card_add);

        initLeftButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name carries addType, e.g. addType 1 gives "BankAddStep1Fragment1"; onPause
        // builds the same string so start and end pair up.
        Analytics.startPage("BankAddStep1Fragment" +
                ((BankAddActivity) getActivity()).addType);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.endPage("BankAddStep1Fragment" +
                ((BankAddActivity) getActivity()).addType);
    }

    public void showSupportBanks(View view) {
        // The page address is the API base URL with a relative path appended, so it follows
        // whatever server ApiRequests points at.
        startActivity(WebActivity.newIntent(getActivity(),
                ApiRequests.getBaseUrl() + "html5/bank.html",
                getString(R.string.support_bank)));
    }

    /**
     * 输入卡号完成，查询Bin
     */
    public void onNextClick(View view) {
        String cardNo = binding.cardNoEdit.getText().toString();
        // Only a minimum length of 15 is checked, with no upper bound or digit test; for example,
        // 14 characters show the format error and nothing is sent.
        if (cardNo.length() < 15) {
            showMessage(R.string.hint_bank_no_format_err);
            return;
        }

        // User info is read again at click time rather than reused from onCreateView.
        UserInfo user = ((UApplication) getActivity().getApplication()).getUserInfo();

        BankCardAddRequest request = new BankCardAddRequest();
        request.name_user = user.name_user;
        // The account holder name is always the logged-in user's name; no separate field exists on
        // this screen.
        request.acct_name = request.name_user;
        request.id_no = user.id_no;
        // The id type is fixed at "0" for every request built here.
        request.id_type = "0";
        request.card_no = cardNo;

        presenter.queryBin(request);
    }

    @Override
    public void onLeftClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void showLoading() {
        showLoading(getActivity(), null, null);
    }

    /**
     * Step one ends here: the filled request moves to the activity, which shows the second step.
     */
    @Override
    public void showRequest(BankCardAddRequest request) {
        ((BankAddActivity) getActivity()).showSecondStep(request);
    }

    private void bindWatchers() {
        // One validator holds two rules: the next button's state and a watcher on the card-number
        // field. validate() runs once so the button starts in the right state before any typing.
        FormValidator cardValidator = new FormValidator(1);
        cardValidator.addRule(new ButtonStateRule(binding.nextButton));
        cardValidator.addRule(new EditTextWatcher(binding.cardNoEdit));
        cardValidator.validate();
    }

}
