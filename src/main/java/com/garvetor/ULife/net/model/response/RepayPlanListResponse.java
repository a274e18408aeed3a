/*
 * Reply carrying the repayment plan list, one RepayPlan per entry.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.RepayPlan;

import java.util.ArrayList;

/**
 * 还款计划单响应
 */
public class RepayPlanListResponse extends BaseResponse {
      public ArrayList<RepayPlan> repay_list;
}
