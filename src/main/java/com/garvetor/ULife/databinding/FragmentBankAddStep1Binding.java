/*
 * Binds the first bank-card-add layout to a BankAddStep1Fragment. The constructor pulls the bound
 * views out of the inflated root, and setPresenter stores the fragment and marks it dirty.
 * executeBindings, which the data binding library runs after requestRebind, then wires the next
 * button and the supported-banks text to the fragment's onNextClick and showSupportBanks.
 * mDirtyFlags is read and written under synchronized(this) and records what changed since the last
 * pass: bit 1 for the presenter, bit 2 for a full invalidation.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.BankAddStep1Fragment;

public class FragmentBankAddStep1Binding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	public final Button nextButton;
	public final EditText cardNoEdit;
	public final TextView supportBankText;
	public final TextView nameText;
	private final LinearLayout mboundView0;
	private BankAddStep1Fragment mPresenter;
	/**
	 * Starts with every bit set; the constructor's invalidateAll replaces this with 2 before any
	 * pass runs.
	 */
	private long mDirtyFlags = -1L;
	/**
	 * The two listener objects are kept across passes and only repointed at the current fragment,
	 * so a rebind does not allocate new ones.
	 */
	private SupportBankClickListener mPresenterShowSupportBanksAndroidViewViewOnClickListener;
	private NextClickListener mPresenterOnNextClickAndroidViewViewOnClickListener;

	static {
		// The name text and card number edit are found by id rather than by binding tag, and the
		// value is each view's slot in the bindings array.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_name, 3);
		sViewsWithIds.put(R.id.et_card_no, 4);
	}

	public FragmentBankAddStep1Binding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// There are 5 slots: 0 is the root layout, 1 the supported-banks link, 2 the next button, and
		// 3–4 the views mapped by id.
		final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
		this.nextButton = (Button) bindings[2];
		this.nextButton.setTag(null);
		this.cardNoEdit = (EditText) bindings[4];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.nameText = (TextView) bindings[3];
		this.supportBankText = (TextView) bindings[1];
		this.supportBankText.setTag(null);
		setRootTag(root);
		// Forces a first pass even if setPresenter is never called; with no presenter that pass
		// sets both click listeners to null.
		invalidateAll();
	}

	public static FragmentBankAddStep1Binding bind(View view, DataBindingComponent bindingComponent) {
		// A root with any other tag, including none, throws instead of being bound as this layout.
		if (!"layout/fragment_bank_add_step1_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentBankAddStep1Binding(bindingComponent, view);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigning instead of OR-ing drops earlier bits, but bit 2 alone passes the 0x3 test,
			// so the next pass rebinds everything.
			mDirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns false for every id, so the fragment can only be supplied through setPresenter.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public void setPresenter(BankAddStep1Fragment Presenter) {
		this.mPresenter = Presenter;
		synchronized (this) {
			// Sets bit 1 and requests a rebind; the click listeners change only when
			// executeBindings next runs.
			mDirtyFlags |= 1;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Copying and clearing in one locked step means a change made during this pass sets a
			// fresh bit for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		SupportBankClickListener presenterShowSupportBanksAndroidViewViewOnClickListener = null;
		View.OnClickListener presenterOnNextClickAndroidViewViewOnClickListener = null;
		BankAddStep1Fragment presenter = mPresenter;

		if ((dirtyFlags & 0x3) != 0) {
			// With a null presenter both listeners stay null, and the calls below remove click
			// handling from the two views.
			if (presenter != null) {
				// read presenter::onNextClick
				if (mPresenterOnNextClickAndroidViewViewOnClickListener == null) {
					mPresenterOnNextClickAndroidViewViewOnClickListener = new NextClickListener();
				}
				// setPresenter returns the listener itself for a non-null fragment, so the cached
				// object is reused.
				presenterOnNextClickAndroidViewViewOnClickListener = mPresenterOnNextClickAndroidViewViewOnClickListener.setPresenter(presenter);
				// read presenter::showSupportBanks
				if (mPresenterShowSupportBanksAndroidViewViewOnClickListener == null) {
					mPresenterShowSupportBanksAndroidViewViewOnClickListener = new SupportBankClickListener();
				}
				presenterShowSupportBanksAndroidViewViewOnClickListener = mPresenterShowSupportBanksAndroidViewViewOnClickListener.setPresenter(presenter);
			}
		}
		if ((dirtyFlags & 0x3) != 0) {
			this.nextButton.setOnClickListener(presenterOnNextClickAndroidViewViewOnClickListener);
			this.supportBankText.setOnClickListener(presenterShowSupportBanksAndroidViewViewOnClickListener);
		}
	}

	/**
	 * Forwards clicks on the next button to the fragment's onNextClick.
	 */
	public static class NextClickListener implements View.OnClickListener {
		private BankAddStep1Fragment value;

		public NextClickListener setPresenter(BankAddStep1Fragment value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			this.value.onNextClick(arg0);
		}
	}

	/**
	 * Forwards clicks on the supported-banks text to the fragment's showSupportBanks.
	 */
	public static class SupportBankClickListener implements View.OnClickListener {
		private BankAddStep1Fragment value;

		public SupportBankClickListener setPresenter(BankAddStep1Fragment value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			this.value.showSupportBanks(arg0);
		}
	}
}
