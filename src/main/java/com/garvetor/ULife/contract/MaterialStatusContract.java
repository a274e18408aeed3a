package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.MaterialStatusResponse;

public class MaterialStatusContract extends BaseContract {

	public interface View2 extends BaseContract.View2 {

		void showOperatorVerified();

		void showReload();

		void showRejectReason(String rejectReason);

		void showMaterialStatus(MaterialStatusResponse materialStatusResponse);

		/**
		 * Reports one upload by material type, with its preview URL and a message.
		 */
		void showUploadResult(String materiaType, String previewUrl, String msg);
	}

	/**
	 * Loading, uploading and submitting materials are separate calls. toggleAgreement passes the
	 * new agreement state.
	 */
	public interface Presenter extends BaseContract.Presenter {

		void submitMaterials();

		/**
		 * 查询资料信息
		 */
		void loadMaterials();

		/**
		 * 上传材料
		 */
		void uploadMaterial();

		void toggleAgreement(boolean value);
	}
}
