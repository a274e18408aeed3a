package com.garvetor.ULife.contract;

import com.garvetor.ULife.callback.CancelCallback;

/**
 * MVP模块接口基类
 */
public class BaseContract {
	/**
	 * Every screen's view extends these methods. A plain showLoading() is declared by each screen
	 * that needs it.
	 */
	public interface View {
		void hideLoading();

		void showMessage(int messageRes);   //显示字符串资源中的消息

		void showMessage(String message);   //显示消息内容

		void dismissLoading();

		void showLoading(CancelCallback callback);
	}

	public interface Presenter {
		void start();
	}
}
