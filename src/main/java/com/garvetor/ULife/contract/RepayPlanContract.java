/*
 * Declares a paged list of repay plans. The presenter loads pages and opens a chosen plan. The
 * view shows the plans, stops refreshing or reports page failure, and has separate callbacks for
 * cash, consume and part repayment details.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.RepayPlan;

import java.util.List;

public class RepayPlanContract {

	/**
	 * Cash, consume and part repayments each have their own callback.
	 */
	public interface View extends BaseContract.View {

		void stopRefreshing();

		void showRepayPlans(List<RepayPlan> repayPlans);

		void showCashRepay(CashRepayInfo cashRepay);

		void showConsumeRepay(ConsumeRepayInfo consumeRepay);

		void showPartRepay(PartRepayInfo partRepay);

		void onPageFailed();
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadPage(int page);

		void openPlan(RepayPlan plan);
	}
}
