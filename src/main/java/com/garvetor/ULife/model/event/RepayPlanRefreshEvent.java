package com.garvetor.ULife.model.event;

/**
 * Reload the repayment plans.
 */
public class RepayPlanRefreshEvent {
}
