package com.garvetor.ULife.third.validator;

import android.widget.Button;

/**
 * Target: the button is enabled only while the form is valid.
 */
public class ButtonStateRule extends FormValidator.Rule {
    private final Button button;

    public ButtonStateRule(Button button) {
        this.button = button;
    }

    @Override
    protected boolean isTarget() {
        return true;
    }

    @Override
    protected void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }
}
