/*
 * Form condition for a text view: valid while the text is non-empty and differs from the given
 * hint. Every text change re-validates the whole form.
 */
package com.garvetor.ULife.third.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Condition: the text is not empty and is no longer the hint it starts with (e.g. "tap to select").
 */
public class HintFieldWatcher extends FormValidator.Rule implements TextWatcher {
    private final TextView textView;
    private final String hint;

    public HintFieldWatcher(TextView textView, String hint) {
        this.textView = textView;
        // With a null hint, as EditTextWatcher passes, only emptiness counts, because
        // text.equals(null) is false.
        this.hint = hint;
    }

    @Override
    protected boolean isValid() {
        String text = textView.getText().toString();
        // Example with hint "Select": the text "Select" is invalid, "" is invalid, and "Bank A" is
        // valid.
        return !TextUtils.isEmpty(text) && !text.equals(hint);
    }

    @Override
    protected void watch() {
        textView.addTextChangedListener(this);
    }

    @Override
    protected void unwatch() {
        textView.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // addRule sets validator before calling watch, so it is set whenever this listener is
        // installed.
        validator.validate();
    }
}
