/*
 * Keeps a few app models in one shared KeyValueStore, with one typed save/get pair per model and
 * one fixed string key per pair. getInstance builds the single instance lazily with double-checked
 * locking. The volatile field lets other threads see a fully built instance. Each getter casts
 * whatever the store holds under its key back to the model type. clear() empties the whole store.
 */
package com.garvetor.ULife.cache;

import android.content.Context;

import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.third.cache.KeyValueStore;

import java.util.ArrayList;

public class AppCache {
	
	private KeyValueStore store;
	private static volatile AppCache instance;
	
	private AppCache(Context context) {
		// The application context is used so the long-lived store never holds the caller's
		// Activity.
		store = KeyValueStore.getInstance(context.getApplicationContext());
	}
	
	/**
	 * The context only matters on the first call; after that it is ignored and the existing
	 * instance is returned.
	 */
	public static AppCache getInstance(Context context) {
		if (instance == null) {
			synchronized (AppCache.class) {
				if (instance == null)
					instance = new AppCache(context);
			}
		}
		return instance;
	}

	
	public void saveMaterialStatus(MaterialStatusResponse materialStatusResponse) {
		store.put("MATERIAL_STATUS_RESPONSE", materialStatusResponse);
	}
	
	public MaterialStatusResponse getMaterialStatus() {
		// If a different type was stored under this key, the cast throws ClassCastException.
		return (MaterialStatusResponse) store.get("MATERIAL_STATUS_RESPONSE");
	}
	
	public void saveJobInfo(JobInfo jobInfo) {
		store.put("JOB_INFO", jobInfo);
	}
	
	public JobInfo getJobInfo() {
		return (JobInfo) store.get("JOB_INFO");
	}
	
	public void saveSchoolInfo(SchoolInfo schoolInfo) {
		store.put("SCHOOL_INFO", schoolInfo);
	}
	
	public SchoolInfo getSchoolInfo() {
		return (SchoolInfo) store.get("SCHOOL_INFO");
	}
	
	public void saveRelationGroup(RelationInfoGroup group) {
		store.put("RELATION_GROUP", group);
	}
	
	public RelationInfoGroup getRelationGroup() {
		return (RelationInfoGroup) store.get("RELATION_GROUP");
	}

	public void saveBankList(BankListQueryResponse bankListQueryResponse) {
		// A null card list is replaced by an empty one before storing, so getBankList() hands back
		// a non-null list. This changes the caller's object, and a null response throws
		// NullPointerException here.
		if(bankListQueryResponse.bankcard_list == null)
			bankListQueryResponse.bankcard_list = new ArrayList<>();
		store.put("BANK_LIST_RESPONSE", bankListQueryResponse);
	}
	
	public BankListQueryResponse getBankList() {
		return (BankListQueryResponse) store.get("BANK_LIST_RESPONSE");
	}
	
	public void clear() {
		store.clear();
	}

}
