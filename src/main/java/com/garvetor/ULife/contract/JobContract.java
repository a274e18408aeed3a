package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;

import java.util.List;

public class JobContract {
	public interface View extends BaseContract.View {
		void showReload();

		void showJobInfo(JobInfo jobInfo);

		void showJobOptions(List<Job> jobs, List<Province> provinces);

		void showSavedJob(JobInfo jobInfo);
	}

	public interface Presenter extends BaseContract.Presenter {
		void saveJobInfo(JobInfo jobInfo);

		/**
		 * Shows the job options; with checkServer it also fetches the job info, and canClose lets
		 * closing the loading dialog finish the screen.
		 */
		void loadJobInfo(boolean checkServer, boolean canClose);
	}
}
