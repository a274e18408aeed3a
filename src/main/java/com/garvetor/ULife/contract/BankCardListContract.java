package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.BankCard;

import java.util.ArrayList;

/**
 * Contract for the bank card list; its presenter loads the list, and may finish the screen on close.
 */
public class BankCardListContract {


	public interface View extends BaseContract.View {
		void showBankCards(ArrayList<BankCard> bankCards);

		void showReload();
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadBankList(boolean finishable);

	}
}
