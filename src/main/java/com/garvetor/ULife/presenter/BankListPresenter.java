/*
 * Supplies the bank card list to the view. It reads the list from AppCache when present and
 * otherwise fetches it with the current user's user_no and token. A successful fetch is saved to
 * the cache before being shown, so later loads skip the network. A failed call shows a reload
 * option, and an unsuccessful response shows its ret_msg. Both the cached and the fetched path end
 * in showBankList, which gives the view a non-null list.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.BankCardListContract;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BankListPresenter extends BasePresenter implements BankCardListContract.Presenter {

    private Activity activity;
    private BankCardListContract.View view;

    public BankListPresenter(BankCardListContract.View view, Activity activity) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadBankList(boolean finishable) {
        AppCache appCache = AppCache.getInstance(activity);
        BankListQueryResponse bankListResponse = appCache.getBankList();
        // Any cached response is shown as it is, without checking its ret_code or refreshing it
        // from the server.
        if (bankListResponse != null) {
            // 缓存有银行列表，直接更新页面
            showBankList(bankListResponse);
        } else {
            // 缓存中不存在，则从后台获取
            UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
            BankListQueryRequest reqData = new BankListQueryRequest();
            reqData.user_no = user.user_no;
            reqData.token = user.token;
            // Kept in a final local so the close callback below can unsubscribe it.
            final Subscription subscription = ApiRequests.request(reqData, BankListQueryResponse.class).getObservable()
                    .subscribe(new ActivitySubscriber(activity) {
                        @Override
                        public void handleResult(Object object) {
                            handleBankListResult((BankListQueryResponse) object);
                        }

                        @Override
                        public void handleStart() {
                            view.hideLoading();
                        }

                        @Override
                        public void handleFailure(Throwable e) {
                            view.showReload();
                        }
                    });
            // Only when finishable does the loading view get a close callback that cancels the
            // request and finishes the activity; otherwise no loading view is shown here.
            if (finishable) {
                // 关闭页面时取消请求并结束Activity
                view.showLoading(new CancelCallback() {
                    @Override
                    public void onClose() {
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        // The isFinishing check avoids calling finish again when the activity is
                        // already closing.
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
            }
            // Also tracked by BasePresenter, so start() can cancel it together with the others.
            addSubscription(subscription);
        }
    }

    /**
     * 处理银行卡列表查询结果
     */
    private void handleBankListResult(BankListQueryResponse response) {
        if (response.isSuccess()) {
            // 保存银行卡列表
            AppCache.getInstance(activity).saveBankList(response);
            // 显示用户绑定的银行卡
            showBankList(response);
        } else {
            view.showMessage(response.ret_msg);
        }
    }

    /**
     * 显示银行卡列表
     */
    private void showBankList(BankListQueryResponse response) {
        // The map only swaps a null bankcard_list for an empty list. With Observable.just and no
        // scheduler, it runs at once on the calling thread.
        addSubscription(Observable.just(response)
                .map(new Func1<BankListQueryResponse, ArrayList<BankCard>>() {
                    @Override
                    public ArrayList<BankCard> call(BankListQueryResponse response) {
                        if (response.bankcard_list == null) {
                            return new ArrayList<>();
                        } else {
                            return response.bankcard_list;
                        }
                    }
                }).subscribe(new Action1<ArrayList<BankCard>>() {
                    @Override
                    public void call(ArrayList<BankCard> bankCards) {
                        view.showBankCards(bankCards);
                    }
                }));
    }

}
