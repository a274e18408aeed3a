package com.garvetor.ULife.contract;

import com.garvetor.ULife.callback.CancelCallback;

/**
 * MVP模块接口基类
 */
public class BaseContract {
	/**
	 * Every screen's view extends these methods. showLoading is declared separately by each screen
	 * that needs it.
	 */
	public interface View2 {
		void hideLoading();

		void showState(int authStateCode);  //状态码

		void showMessage(String message);   //显示消息内容

		void showEmpty();   //显示空

		void showResult(CancelCallback callback);   //显示结果
	}

	public interface Presenter {
		void start();
	}
}
