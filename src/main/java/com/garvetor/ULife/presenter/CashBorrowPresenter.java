/*
 * Drives a cash-borrow screen through a chain of server calls. submitBorrow fetches the product's
 * rate limits and the user's bank cards together, fits the amount and day limits to the requested
 * amount, and hands both to the view. loadBorrowInfo then starts the application chain: material
 * status, then blacklist check, then a face-auth key, then the face authentication SDK, and
 * finally the borrow application, each step started only from the previous step's success branch.
 * The borrowInfo field is shared along the whole chain, and applyBorrow reads its bankCard, so the
 * BorrowInfo passed to loadBorrowInfo needs one. Every request is registered with addSubscription
 * and paired with a loading dialog whose close unsubscribes it.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;
import android.content.Context;

import cn.fraudmetrix.android.FMAgent;

import com.authreal.api.OnResultListener;
import com.authreal.api.SuperBuilder;
import com.authreal.module.SuperResponse;
import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BorrowContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.RateInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.BlackPageEvent;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.callback.ListenerSubscriber;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.AuthKeyRequest;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.BlackQueryRequest;
import com.garvetor.ULife.net.model.request.MaterialStatusRequest;
import com.garvetor.ULife.net.model.request.RateQueryRequest;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.AuthKeyResponse;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BlackQueryResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.net.model.response.RateQueryResponse;
import com.garvetor.ULife.prefs.ConfigPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Presenter of borrowing cash activity.
 * <ol>
 * <li>
 * Query status of lending products associated with input lending product code,
 * example interest rate, lending day range, amount range, and current user's bank card informations.
 * </li>
 * <li>cap the maximum amount at the user-input amount and keep the default amount and day in range</li>
 * <li>check user's material status</li>
 * <li>check blacklist</li>
 * <li>apply for a faceauth key, using the SuperBuilder SDK to run face authentication</li>
 * <li>apply for borrowing cash</li>
 * </ol>
 */
public class CashBorrowPresenter extends BasePresenter implements BorrowContract.Presenter {
	private Activity activity;
	private BorrowContract.View view;
	/**
	 * Null until the first successful rate query, or until loadBorrowInfo replaces it; once set,
	 * later submitBorrow calls skip the rate request.
	 */
	private BorrowInfo borrowInfo;
	/**
	 * Null until the first successful bank list query; an empty list still counts as loaded, so
	 * the bank list is not requested again.
	 */
	private List<BankCard> bankCards;

	private UserInfo userInfo;
	private String proCode;
	/**
	 * User-entered amount; it becomes the upper money limit shown to the user when it is below the
	 * product's maximum.
	 */
	private float amount;

	public CashBorrowPresenter(BorrowContract.View view, Activity activity, String proCode, float amount) {
		this.view = view;
		this.activity = activity;
		this.proCode = proCode;
		this.amount = amount;
		this.userInfo = ((UApplication) activity.getApplication()).getUserInfo();
	}


	@Override
	public void submitBorrow() {
		final RateQueryRequest req = new RateQueryRequest();
		req.pro_code = proCode;

		// zip emits once both sources have emitted, so the view is updated only when both results
		// are in; the list keeps the rate response at index 0 and the bank list at index 1, which
		// handleQueryResults relies on.
		final Subscription subscription = Observable.zip(createRateObservable(), createBankListObservable(),
				new Func2<RateQueryResponse, BankListQueryResponse, ArrayList>() {
					@Override
					public ArrayList call(RateQueryResponse s, BankListQueryResponse s2) {
						ArrayList list = new ArrayList(2);
						list.add(s);
						list.add(s2);
						return list;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ListenerSubscriber(activity) {
					@Override
					public void onSuccess(Object o) {
						handleQueryResults((ArrayList) o);
					}

					@Override
					public void onStart() {
						view.dismissLoading();
					}

					void handleQueryResults(ArrayList list) {
						// When borrowInfo is already set, createRateObservable supplied an empty
						// placeholder, and this guard keeps it from being read; so a retry after a
						// failure refetches only the part still missing.
						if (borrowInfo == null) {
							RateQueryResponse rateQueryResponse = (RateQueryResponse) list.get(0);
							if (AccountUtils.checkTokenExpired(rateQueryResponse, activity)) {
								return;
							}
							if (!rateQueryResponse.isSuccess()) {
								view.showMessage(rateQueryResponse.ret_msg);
								return;
							}
							borrowInfo = new BorrowInfo();
							borrowInfo.rateInfo = new RateInfo(rateQueryResponse);
							borrowInfo.amt = amount;
							borrowInfo.pro_code = proCode;

							int maxMoney = borrowInfo.rateInfo.maxMoney;
							// The cast drops any fraction and the result becomes the new maximum:
							// amount 1500.75 with maxMoney 2000 gives 1500, amount 3000 gives
							// 2000. With a default of 2000 and a cap of 1500, the next check
							// lowers the default to 1500. If the amount is below minMoney, the
							// maximum ends up below the minimum and the first branch wins, so the
							// default equals that maximum.
							int reqMoney = (int) Math.min(borrowInfo.amt, maxMoney);
							borrowInfo.rateInfo.maxMoney = reqMoney;
							if (borrowInfo.rateInfo.defaultMoney > borrowInfo.rateInfo.maxMoney) {
								borrowInfo.rateInfo.defaultMoney = borrowInfo.rateInfo.maxMoney;
							} else if (borrowInfo.rateInfo.defaultMoney < borrowInfo.rateInfo.minMoney) {
								borrowInfo.rateInfo.defaultMoney = borrowInfo.rateInfo.minMoney;
							}

							// Days are clamped into minDay..maxDay on their own, independent of
							// the amount.
							if (borrowInfo.rateInfo.defaultDay > borrowInfo.rateInfo.maxDay) {
								borrowInfo.rateInfo.defaultDay = borrowInfo.rateInfo.maxDay;
							} else if (borrowInfo.rateInfo.defaultDay < borrowInfo.rateInfo.minDay) {
								borrowInfo.rateInfo.defaultDay = borrowInfo.rateInfo.minDay;
							}
							borrowInfo.money = borrowInfo.rateInfo.defaultMoney;
							borrowInfo.day = borrowInfo.rateInfo.defaultDay;
						}

						// Reached only after the rate part succeeded or was already loaded; an
						// early return above leaves bankCards null and skips showBorrowInfo.
						if (bankCards == null) {
							BankListQueryResponse queryResponse = (BankListQueryResponse) list.get(1);
							if (AccountUtils.checkTokenExpired(queryResponse, activity)) {
								return;
							}
							if (!queryResponse.isSuccess()) {
								view.showMessage(queryResponse.ret_msg);
								return;
							}
							bankCards = filterBankCards(queryResponse);
						}
						view.showBorrowInfo(borrowInfo, bankCards);
					}

					@Override
					public void onFailure(Throwable e) {
						e.printStackTrace();
						view.showReload();
					}

					@Override
					public void onCompleted() {

					}
				});

		// Closing this dialog also finishes the activity, unlike the dialogs of the later steps,
		// which only unsubscribe.
		view.showLoading(new CancelCallback() {
			@Override
			public void onClose() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
				if (!activity.isFinishing()) activity.finish();
			}
		});
		addSubscription(subscription);
	}

	/**
	 * Returns a raw Observable so the two branches can differ in shape; the placeholder keeps zip
	 * supplied with an item when no request is needed.
	 */
	private Observable createRateObservable() {
		Observable rateObservable;
		if (borrowInfo != null) {
			rateObservable = Observable.just(new RateQueryResponse());
		} else {
			RateQueryRequest req = new RateQueryRequest();
			req.pro_code = proCode;
			rateObservable = ApiRequests.request(req, RateQueryResponse.class).observable;
		}
		return rateObservable;
	}


	private Observable createBankListObservable() {
		Observable bankListObservable;
		if (bankCards != null) {
			bankListObservable = Observable.just(new BankListQueryResponse());
		} else {
			BankListQueryRequest req = new BankListQueryRequest();
			req.user_no = userInfo.user_no;
			req.token = userInfo.token;
			bankListObservable = ApiRequests.request(req, BankListQueryResponse.class).observable;
		}
		return bankListObservable;
	}

	@Override
	public void loadBorrowInfo(BorrowInfo info) {
		// Replaces the presenter's copy with the one from the view; the face-auth steps below
		// write hasFaceAuth into this object.
		this.borrowInfo = info;

		final MaterialStatusRequest req = new MaterialStatusRequest();
		req.user_no = userInfo.user_no;
		req.token = userInfo.token;

		final Subscription subscription = ApiRequests.request(req, MaterialStatusResponse.class)
				.getObservable()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onNext(Object o) {
						handleMaterialStatus((MaterialStatusResponse) o);
					}

					@Override
					public void onError(Throwable e) {
						view.dismissLoading();
						view.showMessage(AccountUtils.getErrorMessageRes(e));
					}

					void handleMaterialStatus(MaterialStatusResponse statusResponse) {
						if (statusResponse.isSuccess()) {
							// canBorrow decides whether the chain continues; otherwise the view
							// shows the material status and the chain stops here.
							if (statusResponse.canBorrow(activity)) {
								// Recorded so startFaceAuth can choose between the identify path
								// and the full authentication path.
								borrowInfo.hasFaceAuth = statusResponse.isFaceVerified();
								checkBlackList();
							} else {
								view.dismissLoading();
								view.showMaterialStatus(statusResponse);
							}
						} else {
							view.dismissLoading();
							view.showMessage(statusResponse.ret_msg);
						}
					}

				});

		view.showLoading(new CancelCallback() {
			@Override
			public void onClose() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
			}
		});
		addSubscription(subscription);
	}

	private void checkBlackList() {
		BlackQueryRequest req = new BlackQueryRequest();
		req.user_no = userInfo.user_no;
		req.user_login = userInfo.user_login;
		req.id_no = userInfo.id_no;
		req.token = userInfo.token;

		final Subscription subscription = ApiRequests.request(req, BlackQueryResponse.class)
				.getObservable()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onNext(Object o) {
						handleBlackQuery((BlackQueryResponse) o);
					}

					@Override
					public void onError(Throwable e) {
						view.dismissLoading();
						view.showMessage(AccountUtils.getErrorMessageRes(e));
					}

					void handleBlackQuery(BlackQueryResponse queryResponse) {
						if (queryResponse.isSuccess()) {
							// Any flag_match other than "0", null included, is treated as a match;
							// a match sends the user to the home page and posts a BlackPageEvent
							// instead of continuing.
							boolean onBlackList = !"0".equals(queryResponse.flag_match);
							if (!onBlackList) {
								requestAuthKey();
							} else {
								view.dismissLoading();
								activity.startActivity(HomepageActivity.createIntent(activity));
								EventBus.getDefault().post(new BlackPageEvent());
							}
						} else {
							view.dismissLoading();
							view.showMessage(queryResponse.ret_msg);
						}
					}
				});
		view.showLoading(new CancelCallback() {
			@Override
			public void onClose() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
			}
		});

		addSubscription(subscription);
	}

	/**
	 * 获取人脸识别key
	 */
	private void requestAuthKey() {
		AuthKeyRequest req = new AuthKeyRequest();
		req.user_no = userInfo.user_no;
		req.token = userInfo.token;
		req.type_apply = "01";
		final Subscription subscription = ApiRequests.request(req, AuthKeyResponse.class)
				.getObservable()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onNext(Object o) {
						handleAuthKey((AuthKeyResponse) o);
					}

					@Override
					public void onStart() {
						view.dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						view.dismissLoading();
						view.showMessage(AccountUtils.getErrorMessageRes(e));
					}

					void handleAuthKey(AuthKeyResponse authKeyResponse) {
						if (authKeyResponse.isSuccess()) {
							startFaceAuth(authKeyResponse.auth_key);
						} else {
							view.showMessage(authKeyResponse.ret_msg);
						}
					}
				});
		view.showLoading(new CancelCallback() {
			@Override
			public void onClose() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
			}
		});

		addSubscription(subscription);
	}

	/**
	 * The SDK reports back through onResult with a JSON string parsed by Gson. Ret_code "900001"
	 * is only tracked as a cancellation; a successful response with result_auth "T" or "C" marks
	 * the face auth done and goes on to applyBorrow, and any other result shows a message and ends
	 * the chain.
	 */
	private void startFaceAuth(String authKey) {
		String notifyUrl = "https://merchant.example/appserver/authNotify.htm";
		SuperBuilder builder = new SuperBuilder(userInfo.user_no, authKey, notifyUrl, new OnResultListener() {
			@Override
			public void onResult(String myResult) {
				SuperResponse response = new Gson().fromJson(myResult, SuperResponse.class);
				if ("900001".equals(response.ret_code)) {// 取消认证
					Analytics.trackCancelEvent((Context) activity, "face");
					Analytics.trackEvent((Context) activity, "cancelFace");
				} else {
					if (response.isSuccess()) {
						if ("T".equals(response.result_auth) || "C".equals(response.result_auth)) {
							borrowInfo.hasFaceAuth = true;

							Analytics.trackEvent((Context) activity, "faceCompleted");
							applyBorrow();
						} else {
							Analytics.trackEvent((Context) activity, "faceFailed");
							view.showMessage(R.string.hint_face_auth_err);
						}
					} else {
						view.showMessage(response.getRet_msg());
					}
				}
			}
		});
		builder.setIDCard(userInfo.name_user, userInfo.id_no);
		// Users already verified per the material status go through faceIdentify; others go
		// through faceAuth, or faceAuthSimple when the configured face auth type is "0".
		if (borrowInfo.hasFaceAuth) {
			Analytics.trackEventWithLabel(activity, "enter", "faceIdentify");
			Analytics.trackEvent((Context) activity, "enterFaceIdentify");
			builder.faceIdentify(activity);
		} else {
			Analytics.trackEventWithLabel(activity, "enter", "faceAuth");
			Analytics.trackEvent((Context) activity, "enterFaceAuth");
			String faceAuthType = ConfigPreferences.getInstance(activity).getFaceAuthType();
			if ("0".equals(faceAuthType)) {
				builder.faceAuthSimple(activity);
			} else {
				builder.faceAuth(activity);
			}
		}
	}

	private void applyBorrow() {
		final ApplyBorrowRequest req = new ApplyBorrowRequest();
		req.user_no = userInfo.user_no;
		req.token = userInfo.token;

		req.pro_code = borrowInfo.pro_code;
		req.amt_apply = String.valueOf(borrowInfo.money);
		req.withdraw_day = String.valueOf(borrowInfo.day);
		// Each fee is rate × days × money, formatted to two decimals with Locale.US so the
		// separator is a dot on every device locale. Example: rate_fee 0.001, day 14, money 1000
		// gives "14.00"; amt_account also adds amt_minimum.
		req.amt_fee = String.format(Locale.US, "%.2f", borrowInfo.rateInfo.rate_fee * borrowInfo.day * borrowInfo.money);
		req.amt_serfee = String.format(Locale.US, "%.2f", borrowInfo.rateInfo.rate_serfee * borrowInfo.day * borrowInfo.money);
		req.amt_account = String.format(Locale.US, "%.2f", borrowInfo.rateInfo.rate_account * borrowInfo.day * borrowInfo.money + borrowInfo.rateInfo.amt_minimum);

		req.fee_type = "1";
		req.bank_name = borrowInfo.bankCard.bank_name;
		req.card_type = borrowInfo.bankCard.card_type;
		req.card_no = borrowInfo.bankCard.card_no;
		req.bank_code = borrowInfo.bankCard.bank_code;
		req.acct_name = borrowInfo.bankCard.acct_name;
		req.bind_mobile = borrowInfo.bankCard.bind_mobile;

		req.black_box = FMAgent.onEvent();

		final Subscription subscription = ApiRequests.request(req, ApplyBorrowResponse.class)
				.getObservable()
				.subscribe(new ActivitySubscriber(activity) {
					@Override
					public void onNext(Object o) {
						handleApplyBorrow((ApplyBorrowResponse) o);
					}

					@Override
					public void onStart() {
						view.dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						view.dismissLoading();
						view.showMessage(AccountUtils.getErrorMessageRes(e));
					}

					void handleApplyBorrow(ApplyBorrowResponse applyBorrowResponse) {
						if (applyBorrowResponse.isSuccess()) {
							// On success the home screen is told to refresh, this screen is
							// finished and the order detail for the returned order_no is opened.
							HomeRefreshEvent event = new HomeRefreshEvent(201);
							EventBus.getDefault().post(event);
							activity.finish();
							activity.startActivity(OrderCashDetailActivity.newIntent(activity, applyBorrowResponse.order_no));
						} else {
							view.showMessage(applyBorrowResponse.ret_msg);
						}
					}
				});
		view.showLoading(new CancelCallback() {
			@Override
			public void onClose() {
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
			}
		});
		addSubscription(subscription);
	}

	/**
	 * Keeps only cards whose card_type is "2" and flag_petty_withdraw is "0"; a null card list
	 * gives an empty list, never null.
	 */
	private List<BankCard> filterBankCards(BankListQueryResponse response) {
		List<BankCard> bankCards = new ArrayList<>();
		if (response.bankcard_list != null) {
			for (BankCard card : response.bankcard_list) {
				if ("2".equals(card.card_type) && "0".equals(card.flag_petty_withdraw)) {
					bankCards.add(card);
				}
			}
		}
		return bankCards;
	}
}
