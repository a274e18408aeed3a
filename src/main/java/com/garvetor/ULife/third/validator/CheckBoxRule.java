/*
 * Form condition that holds while the box is checked. Each toggle re-validates the whole form,
 * which updates every target rule.
 */
package com.garvetor.ULife.third.validator;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Condition: the box is checked.
 */
public class CheckBoxRule extends FormValidator.Rule implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox checkBox;

    public CheckBoxRule(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    protected boolean isValid() {
        return checkBox.isChecked();
    }

    @Override
    protected void watch() {
        // A CheckBox keeps a single change listener, so watch replaces any listener set before,
        // and unwatch clears it outright.
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void unwatch() {
        checkBox.setOnCheckedChangeListener(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        validator.validate();
    }
}
