package com.garvetor.ULife.third.validator;

/**
 * Holds the auto-repay switch state (off at first) and re-checks the form when it changes.
 */
public class AutoRepayHelper {
    private boolean autoRepay;
    FormValidator validator;

    public void setAutoRepay(boolean autoRepay) {
        this.autoRepay = autoRepay;
        if (validator != null) {
            validator.validate();
        }
    }

    public boolean isAutoRepay() {
        return autoRepay;
    }
}
