/*
 * Form condition that holds while the helper's auto-repay flag is on. watch hands the helper this
 * rule's validator so setAutoRepay re-validates the form, and unwatch takes it back.
 */
package com.garvetor.ULife.third.validator;

/**
 * Condition: auto-repay is switched on.
 */
public class AutoRepayRule extends FormValidator.Rule {
    private final AutoRepayHelper helper;

    public AutoRepayRule(AutoRepayHelper helper) {
        this.helper = helper;
    }

    @Override
    protected boolean isValid() {
        return helper.isAutoRepay();
    }

    @Override
    protected void watch() {
        // A helper holds one validator, so a second watch replaces the first.
        helper.validator = validator;
    }

    @Override
    protected void unwatch() {
        helper.validator = null;
    }
}
