package com.garvetor.ULife.third.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its target views (ButtonStateRule, CountDownButtonRule) enabled only while every condition
 * rule holds. Rules watch their views from addRule on and re-check on each change; validate()
 * checks once now; clear() stops watching.
 */
public class FormValidator {

    /**
     * A rule is a condition (isValid) or a target (setEnabled); watch/unwatch install its listener.
     */
    public static abstract class Rule {
        protected FormValidator validator;

        protected boolean isTarget() {
            return false;
        }

        protected boolean isValid() {
            return true;
        }

        protected void setEnabled(boolean enabled) {
        }

        protected void watch() {
        }

        protected void unwatch() {
        }
    }

    private final List<Rule> rules;

    /**
     * size is the expected number of rules, a capacity hint only.
     */
    public FormValidator(int size) {
        rules = new ArrayList<>(size);
    }

    public void addRule(Rule rule) {
        rule.validator = this;
        rules.add(rule);
        rule.watch();
    }

    public void validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            if (!rule.isTarget() && !rule.isValid()) {
                valid = false;
            }
        }
        for (Rule rule : rules) {
            if (rule.isTarget()) {
                rule.setEnabled(valid);
            }
        }
    }

    public void clear() {
        for (Rule rule : rules) {
            rule.unwatch();
        }
        rules.clear();
    }
}
