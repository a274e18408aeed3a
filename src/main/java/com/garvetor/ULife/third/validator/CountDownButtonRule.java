package com.garvetor.ULife.third.validator;

import com.garvetor.ULife.view.CountDownTextView;

/**
 * Target: the "get code" button follows the form, but is left alone while it counts down.
 */
public class CountDownButtonRule extends FormValidator.Rule {
    private final CountDownTextView button;

    public CountDownButtonRule(CountDownTextView button) {
        this.button = button;
    }

    @Override
    protected boolean isTarget() {
        return true;
    }

    @Override
    protected void setEnabled(boolean enabled) {
        if (!button.isCounting()) {
            button.setEnabled(enabled);
        }
    }
}
