/*
 * Declares the borrow screen: the presenter loads borrow info and submits the loan, and the view
 * shows the info with bank cards, the material status or a reload state.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

import java.util.List;

public class BorrowContract {
	public interface Presenter extends BaseContract.Presenter {
		void submitBorrow();

		void loadBorrowInfo(BorrowInfo borrowInfo);
	}

	public interface View extends BaseContract.View {
		void showReload();

		void showBorrowInfo(BorrowInfo borrowInfo, List<BankCard> bankCards);

		void showMaterialStatus(MaterialStatusResponse response);
	}
}
