package com.garvetor.ULife.model.event;

/**
 * A repayment succeeded: reload.
 */
public class RepaySuccEvent {
}
