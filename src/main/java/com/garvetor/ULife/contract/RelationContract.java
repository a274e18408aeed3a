package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RelationInfo;

public class RelationContract {
	public interface View2 extends BaseContract.View2 {
		void showReload();

		void showRelations(RelationInfo contactInfo, RelationInfo emergencyInfo);

		/**
		 * Gets both relations after validation; the flag tells whether they were already required.
		 */
		void showRelationsValidated(RelationInfo contact, RelationInfo emergency, boolean isRequiredAlready);
	}

	public interface Presenter extends BaseContract.Presenter {
		void setRequired(boolean hasSubmitted);

		void saveRelations(RelationInfo contact, RelationInfo emergency);
	}
}
