package com.garvetor.ULife.contract;

import com.garvetor.ULife.model.RelationInfo;

public class RelationContract {
	public interface View extends BaseContract.View {
		void showReload();

		void showRelationsSaved(RelationInfo contactInfo, RelationInfo emergencyInfo);

		/**
		 * Shows both relations; the flag tells whether they may still be edited.
		 */
		void showRelations(RelationInfo contact, RelationInfo emergency, boolean editable);
	}

	public interface Presenter extends BaseContract.Presenter {
		void loadRelations(boolean cancelable);

		void saveRelations(RelationInfo contact, RelationInfo emergency);
	}
}
