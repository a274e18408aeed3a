package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

public class MaterialStatusContract extends BaseContract {

	public interface View extends BaseContract.View {

		void showOperatorVerified();

		void showReload();

		void showOperatorGrab(String url);

		void showMaterialStatus(MaterialStatusResponse materialStatusResponse);

		/**
		 * Opens the Zhima credit authorisation with the parameters the server returned.
		 */
		void showZhimaAuth(String appId, String params, String sign);
	}

	/**
	 * Loading the material status, the Zhima and operator-grab requests and the operator
	 * completion are separate calls.
	 */
	public interface Presenter extends BaseContract.Presenter {

		void completeOperatorGrab();

		/**
		 * 芝麻授权参数
		 */
		void requestZhimaAuth();

		/**
		 * 运营商认证地址
		 */
		void requestOperatorGrab();

		void loadMaterialStatus(boolean cancelable);
	}
}
