/*
 * Collects a free-text suggestion and sends it through SuggestionPresenterImpl.submitFeedback.
 * When showFeedbackSent is called, it shows a success toast and closes. A counter under the input
 * tracks the text length out of 200, and a FormValidator ties the submit button to the input.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.SuggestionContract;
import com.garvetor.ULife.databinding.ActivitySuggestionBinding;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.presenter.SuggestionPresenterImpl;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.view.SimpleTextWatcher;

public class SuggestionActivity extends TitleBarActivity implements SuggestionContract.View {
    public static Intent newIntent(Context context) {
        return new Intent(context, SuggestionActivity.class);
    }

    private ActivitySuggestionBinding binding;
    private SuggestionPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_suggestion);

        presenter = new SuggestionPresenterImpl(this, this);
        setDestroyListener(presenter);

        setTitle(R.string.title_suggestion);
        showBackButton();

        setupCounter();
        setupWatchers();

    }

    private void setupCounter() {
        // Starts at 0 before any text, and the listener rewrites it on every change. For example,
        // 37 characters show "(37/200)". The 200 is only displayed here and is not enforced.
        binding.numberCount.setText("(0/200)");
        binding.suggestionInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                binding.numberCount.setText("(" + binding.suggestionInput.getText().length() + "/200)");
            }
        });
    }

    public void onClickSubmit(View view) {
        // Empty text only shows a hint. Whitespace-only text is not empty, so it is submitted.
        if (TextUtils.isEmpty(binding.suggestionInput.getText())) {
            DateFormatter.showToast(this, R.string.hint_empty_enter);
        } else {
            presenter.submitFeedback(binding.suggestionInput.getText().toString());
        }
    }

    @Override
    public void showFeedbackSent() {
        DateFormatter.showToast(this, R.string.hint_suggestion_success);
        finish();
    }

    private void setupWatchers() {
        // One validator holds the submit-button rule and a single EditTextWatcher on the input.
        // validate runs once after the rules are added.
        FormValidator validator = new FormValidator(1);
        validator.addRule(new ButtonStateRule(binding.submitButton));
        validator.addRule(new EditTextWatcher(binding.suggestionInput));
        validator.validate();
    }
}
