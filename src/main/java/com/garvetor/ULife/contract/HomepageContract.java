package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.UpgradeResponse;

import java.io.File;

/**
 * Contract for the home shell: the upgrade check and the apk download, the refresh on resume and
 * network change, and the grab events.
 */
public class HomepageContract {
	public interface View extends BaseContract.View {
		void onUpgradeAvailable(UpgradeResponse response);

		void onDownloadProgress(long progress, long total);

		void onDownloadComplete(File file);

		void onDownloadFailed();
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadData();

		void refresh();

		void downloadApk(String url);

		void onGrabStart();

		void onGrabEnd();

		void onGrabCancel();
	}
}
