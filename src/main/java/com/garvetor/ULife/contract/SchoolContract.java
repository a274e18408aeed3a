/*
 * Declares the school info screen: the presenter loads and saves school info, and the view shows
 * options, saved or loaded info, or reload.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.SchoolInfo;

import java.util.List;
import java.util.Map;

public class SchoolContract {
	public interface View extends BaseContract.View {
		void showReload();

		void showSchool(SchoolInfo schoolInfo);

		/**
		 * educations maps each key to a list of strings, while studyStatus maps each key to a
		 * single string.
		 */
		void showSchoolOptions(Map<String, List<String>> educations, Map<String, String> studyStatus);

		void showSchoolSaved(SchoolInfo schoolInfo);
	}

	public interface Presenter extends BaseContract.Presenter {
		void saveSchool(SchoolInfo schoolInfo);

		void loadSchoolInfo(boolean checkServer, boolean canClose);
	}
}
