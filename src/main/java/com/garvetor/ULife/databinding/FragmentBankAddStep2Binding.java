/*
 * Binds the second bank-card-add layout to a BankCardAddRequest and a BankAddStep2Fragment. The
 * request supplies the bank and card-type text, the visibility of the section at slot 2, and the
 * expiry text; the fragment supplies five click handlers and formats a non-null expiry. setRequest
 * sets dirty bit 1, setPresenter bit 2 and invalidateAll bit 4. executeBindings then updates only
 * what changed: listeners under mask 0x6, card text and visibility under 0x5, expiry text under
 * 0x7. Bits 0x8 and above are set only inside a pass, after the stored flags are cleared.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.BankAddStep2Fragment;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.view.CountDownTextView;

public class FragmentBankAddStep2Binding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	public final Button submitButton;
	public final CountDownTextView verifyCodeButton;
	public final EditText cvv2Edit;
	public final EditText phoneEdit;
	public final EditText verifyCodeEdit;
	public final TextView bankInfoText;
	public final TextView validDateText;
	private final LinearLayout mboundView0;
	private final LinearLayout mboundView2;
	private final FrameLayout mboundView3;
	private final ImageView mboundView5;
	private final ImageView mboundView6;
	private BankCardAddRequest mRequest;
	private BankAddStep2Fragment mPresenter;
	private SubmitClickListener mPresenterOnNextClickAndroidViewViewOnClickListener;
	private VerifyCodeClickListener mPresenterOnClickVerifyCodeAndroidViewViewOnClickListener;
	private ValidDateClickListener mPresenterOnExpiryClickAndroidViewViewOnClickListener;
	private Cvv2IconClickListener mPresenterShowCvv2HintAndroidViewViewOnClickListener;
	private PhoneIconClickListener mPresenterShowPhoneHintAndroidViewViewOnClickListener;
	/**
	 * Starts with every bit set; the constructor's invalidateAll replaces this with 4.
	 */
	private long mDirtyFlags = -1L;

	static {
		// Slots 9 to 11 are the cvv2, phone and verify code edits, found by id rather than by
		// binding tag.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.et_cvv2, 9);
		sViewsWithIds.put(R.id.et_phone, 10);
		sViewsWithIds.put(R.id.et_verify_code, 11);
	}

	public FragmentBankAddStep2Binding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Slots: 0 is the root, 1 the bank info text, 2 the section shown for card type "3", 3 the
		// expiry click area, 4 the expiry text, 5 and 6 the cvv2 and phone hint icons, 7 the
		// verify code button, 8 submit, and 9 to 11 the id-mapped edits.
		final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
		this.submitButton = (Button) bindings[8];
		this.submitButton.setTag(null);
		this.verifyCodeButton = (CountDownTextView) bindings[7];
		this.verifyCodeButton.setTag(null);
		this.cvv2Edit = (EditText) bindings[9];
		this.phoneEdit = (EditText) bindings[10];
		this.verifyCodeEdit = (EditText) bindings[11];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (LinearLayout) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (FrameLayout) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView5 = (ImageView) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (ImageView) bindings[6];
		this.mboundView6.setTag(null);
		this.bankInfoText = (TextView) bindings[1];
		this.bankInfoText.setTag(null);
		this.validDateText = (TextView) bindings[4];
		this.validDateText.setTag(null);
		setRootTag(root);
		// The first full pass runs before any request or presenter is set, so the expiry text
		// starts as the click-to-select hint, slot 2 is hidden and no click listeners are
		// attached.
		invalidateAll();
	}

	public static FragmentBankAddStep2Binding bind(View view, DataBindingComponent bindingComponent) {
		// A root with any other tag, including none, throws instead of being bound as this layout.
		if (!"layout/fragment_bank_add_step2_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentBankAddStep2Binding(bindingComponent, view);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 4 falls inside every mask tested in executeBindings (0x5, 0x6, 0x7), so a full
			// invalidation refreshes every bound view.
			mDirtyFlags = 4;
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
		// Returns false for every id, so the request and fragment can only be supplied through
		// their setters.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	public void setRequest(BankCardAddRequest Request) {
		this.mRequest = Request;
		synchronized (this) {
			// Bit 1 reaches the card text and visibility (0x5) and the expiry text (0x7), but not
			// the listeners (0x6).
			mDirtyFlags |= 1;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}

	public void setPresenter(BankAddStep2Fragment Presenter) {
		this.mPresenter = Presenter;
		synchronized (this) {
			// Bit 2 reaches the listeners (0x6) and the expiry text (0x7), since formatting a date
			// needs the fragment, but not the card text (0x5).
			mDirtyFlags |= 2;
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
		String requestValiDate = null;
		BankCardAddRequest request = mRequest;
		int cardTypeVisibility = 0;
		String requestCardType = null;
		BankAddStep2Fragment presenter = mPresenter;
		boolean requestValiDateNotNull = false;
		String requestBankName = null;
		String bankInfo = null;

		if ((dirtyFlags & 0x7) != 0) {
			if (request != null) {
				// read request.valiDate
				requestValiDate = request.vali_date;
			}
			// Whether vali_date is null picks the expiry source: bit 0x10 means a date to format,
			// and 0x8 means none, so the hint is shown.
			requestValiDateNotNull = requestValiDate != null;
			if ((dirtyFlags & 0x7) != 0) {
				if (requestValiDateNotNull) {
					dirtyFlags |= 0x10;
				} else {
					dirtyFlags |= 0x8;
				}
			}
			// Card type and bank name are read only when the request changed or everything was
			// invalidated; a presenter-only change skips this block.
			if ((dirtyFlags & 0x5) != 0) {
				if (request != null) {
					// read request.cardType
					requestCardType = request.card_type;
					// read request.bankName
					requestBankName = request.bank_name;
				}
				// Only the exact strings "2" and "3" are matched; a null or any other card type
				// counts as neither.
				boolean isDepositCard = "2".equals(requestCardType);
				boolean isCreditCard = "3".equals(requestCardType);
				String bankNamePrefix = requestBankName + " ";
				if ((dirtyFlags & 0x5) != 0) {
					if (isDepositCard) {
						dirtyFlags |= 0x100;
					} else {
						dirtyFlags |= 0x80;
					}
				}
				if ((dirtyFlags & 0x5) != 0) {
					if (isCreditCard) {
						dirtyFlags |= 0x40;
					} else {
						dirtyFlags |= 0x20;
					}
				}
				// Any type other than "2" gets the credit card label. For example, bank_name "X"
				// with card_type "2" gives "X " plus the deposit card string, and slot 2 is
				// hidden.
				String cardTypeName = isDepositCard ? this.bankInfoText.getResources().getString(R.string.deposit_card)
						: this.bankInfoText.getResources().getString(R.string.credit_card);
				// Slot 2 is VISIBLE only for type "3"; GONE otherwise also frees its space in the
				// layout.
				cardTypeVisibility = isCreditCard ? View.VISIBLE : View.GONE;
				bankInfo = bankNamePrefix + cardTypeName;
			}
		}

		SubmitClickListener presenterOnNextClickAndroidViewViewOnClickListener = null;
		VerifyCodeClickListener presenterOnClickVerifyCodeAndroidViewViewOnClickListener = null;
		ValidDateClickListener presenterOnExpiryClickAndroidViewViewOnClickListener = null;
		Cvv2IconClickListener presenterShowCvv2HintAndroidViewViewOnClickListener = null;
		PhoneIconClickListener presenterShowPhoneHintAndroidViewViewOnClickListener = null;
		if ((dirtyFlags & 0x6) != 0) {
			// Without a presenter all five listeners stay null, and the setOnClickListener calls
			// below remove click handling from those views.
			if (presenter != null) {
				// read presenter::onNextClick
				if (mPresenterOnNextClickAndroidViewViewOnClickListener == null) {
					mPresenterOnNextClickAndroidViewViewOnClickListener = new SubmitClickListener();
				}
				// Each cached listener's setPresenter returns the listener itself for a non-null
				// fragment, so the same objects are reused across passes.
				presenterOnNextClickAndroidViewViewOnClickListener = mPresenterOnNextClickAndroidViewViewOnClickListener.setPresenter(presenter);
				// read presenter::onClickVerifyCode
				if (mPresenterOnClickVerifyCodeAndroidViewViewOnClickListener == null) {
					mPresenterOnClickVerifyCodeAndroidViewViewOnClickListener = new VerifyCodeClickListener();
				}
				presenterOnClickVerifyCodeAndroidViewViewOnClickListener = mPresenterOnClickVerifyCodeAndroidViewViewOnClickListener.setPresenter(presenter);
				// read presenter::onExpiryClick
				if (mPresenterOnExpiryClickAndroidViewViewOnClickListener == null) {
					mPresenterOnExpiryClickAndroidViewViewOnClickListener = new ValidDateClickListener();
				}
				presenterOnExpiryClickAndroidViewViewOnClickListener = mPresenterOnExpiryClickAndroidViewViewOnClickListener.setPresenter(presenter);
				// read presenter::showCvv2Hint
				if (mPresenterShowCvv2HintAndroidViewViewOnClickListener == null) {
					mPresenterShowCvv2HintAndroidViewViewOnClickListener = new Cvv2IconClickListener();
				}
				presenterShowCvv2HintAndroidViewViewOnClickListener = mPresenterShowCvv2HintAndroidViewViewOnClickListener.setPresenter(presenter);
				// read presenter::showPhoneHint
				if (mPresenterShowPhoneHintAndroidViewViewOnClickListener == null) {
					mPresenterShowPhoneHintAndroidViewViewOnClickListener = new PhoneIconClickListener();
				}
				presenterShowPhoneHintAndroidViewViewOnClickListener = mPresenterShowPhoneHintAndroidViewViewOnClickListener.setPresenter(presenter);
			}
		}

		// read presenter::formatExpiryDisplay(request.valiDate)
		String validDateDisplay = (dirtyFlags & 0x10) != 0 && presenter != null ? presenter.formatExpiryDisplay(requestValiDate) : null;
		// Whenever an input changed and there is no date, the hint string is used. Outside mask
		// 0x7 the value is dropped because the expiry text is not updated in that pass.
		if ((dirtyFlags & 0x7) != 0) {
			if (!requestValiDateNotNull) {
				validDateDisplay = this.validDateText.getResources().getString(R.string.hint_click_to_select);
			}
		} else {
			validDateDisplay = null;
		}
		// Listeners are reassigned only when the presenter changed or everything was invalidated.
		if ((dirtyFlags & 0x6) != 0) {
			this.submitButton.setOnClickListener(presenterOnNextClickAndroidViewViewOnClickListener);
			this.verifyCodeButton.setOnClickListener(presenterOnClickVerifyCodeAndroidViewViewOnClickListener);
			this.mboundView3.setOnClickListener(presenterOnExpiryClickAndroidViewViewOnClickListener);
			this.mboundView5.setOnClickListener(presenterShowCvv2HintAndroidViewViewOnClickListener);
			this.mboundView6.setOnClickListener(presenterShowPhoneHintAndroidViewViewOnClickListener);
		}
		if ((dirtyFlags & 0x5) != 0) {
			// Visibility and bank text change together because both come from the card type.
			this.mboundView2.setVisibility(cardTypeVisibility);
			TextViewBindingAdapter.setText(this.bankInfoText, bankInfo);
		}
		if ((dirtyFlags & 0x7) != 0) {
			// For example, a null vali_date shows the click-to-select hint, and a non-null date
			// with a presenter shows whatever formatExpiryDisplay returns.
			TextViewBindingAdapter.setText(this.validDateText, validDateDisplay);
		}
	}

	/**
	 * The submit button at slot 8 forwards to the fragment's onNextClick.
	 */
	public static class SubmitClickListener implements View.OnClickListener {
		private BankAddStep2Fragment value;

		public SubmitClickListener setPresenter(BankAddStep2Fragment value) {
			this.value = value;
			// Returns null for a null fragment, which would leave the view with no listener rather
			// than a forwarder with nothing to call.
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			// A listener is attached to a view only after setPresenter returned it for a non-null
			// fragment, and a later null presenter detaches it from the view.
			this.value.onNextClick(arg0);
		}
	}

	/**
	 * The verify code button at slot 7 forwards to onClickVerifyCode.
	 */
	public static class VerifyCodeClickListener implements View.OnClickListener {
		private BankAddStep2Fragment value;

		public VerifyCodeClickListener setPresenter(BankAddStep2Fragment value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			this.value.onClickVerifyCode(arg0);
		}
	}

	/**
	 * The expiry click area at slot 3, not the text at slot 4, forwards to onExpiryClick.
	 */
	public static class ValidDateClickListener implements View.OnClickListener {
		private BankAddStep2Fragment value;

		public ValidDateClickListener setPresenter(BankAddStep2Fragment value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			this.value.onExpiryClick(arg0);
		}
	}

	/**
	 * The cvv2 hint icon at slot 5 calls showCvv2Hint.
	 */
	public static class Cvv2IconClickListener implements View.OnClickListener {
		private BankAddStep2Fragment value;

		public Cvv2IconClickListener setPresenter(BankAddStep2Fragment value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			// Passes the clicked icon view through to the fragment.
			this.value.showCvv2Hint(arg0);
		}
	}

	/**
	 * The phone hint icon at slot 6 calls showPhoneHint.
	 */
	public static class PhoneIconClickListener implements View.OnClickListener {
		private BankAddStep2Fragment value;

		public PhoneIconClickListener setPresenter(BankAddStep2Fragment value) {
			this.value = value;
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0) {
			// Passes the clicked icon view through to the fragment.
			this.value.showPhoneHint(arg0);
		}
	}
}
