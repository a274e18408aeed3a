/*
 * Loads and saves two contact entries for the user, each with a relationship, a name and a mobile,
 * using info_type "1" in both directions. The user is captured once in the constructor and reused
 * by both methods. A load turns the numbered response fields into two RelationInfo objects, caches
 * them as a RelationInfoGroup in AppCache, and shows them along with an editable flag. A save
 * sends both entries, then caches the same objects and tells the view. Both methods register their
 * subscription with BasePresenter and show loading with a cancel callback.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.RelationContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.RelationInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import rx.Subscription;

public class UserInfoPresenter extends BasePresenter implements RelationContract.Presenter {

    private RelationContract.View view;
    private Activity activity;
    /**
     * Fetched once in the constructor, whereas the other presenters read the user from the
     * application on every call.
     */
    private UserInfo userInfo;

    public UserInfoPresenter(RelationContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.userInfo = ((UApplication) activity.getApplication()).getUserInfo();
    }

    @Override
    public void loadRelations(boolean cancelable) {
        UserInfoQueryRequest request = new UserInfoQueryRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        // Sent as "1", the same code that saveRelations uses.
        request.info_type = "1";
        final Subscription subscription = ApiRequests.request(request, UserInfoQueryResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((UserInfoQueryResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, loading is hidden and the view offers a reload. Nothing else
                        // is shown.
                        view.hideLoading();
                        view.showReload();
                    }

                    public void handleResponse(UserInfoQueryResponse response) {
                        if (response.isSuccess()) {
                            // The response carries the two contacts as numbered flat fields:
                            // suffix 1 fills info1 and suffix 2 fills info2.
                            RelationInfo info1 = new RelationInfo();
                            info1.relationship = response.relationship1;
                            info1.contact_mobile = response.contact_mobile1;
                            info1.contact_name = response.contact_name1;
                            RelationInfo info2 = new RelationInfo();
                            info2.relationship = response.relationship2;
                            info2.contact_mobile = response.contact_mobile2;
                            info2.contact_name = response.contact_name2;
                            // 保存
                            RelationInfoGroup group = new RelationInfoGroup(info1, info2);
                            // The cache keeps ismodify as received. The view gets a boolean that
                            // is true only for "0", so null or "1" gives false.
                            group.ismodify = response.ismodify;
                            AppCache.getInstance(activity).saveRelationGroup(group);
                            view.showRelations(info1, info2, "0".equals(response.ismodify));
                        } else view.showMessage(response.ret_msg);
                    }
                });

        // Only a cancelable load shows the loading dialog. Cancelling it finishes the activity
        // unless it is already finishing.
        if (cancelable) {
            view.showLoading(new CancelCallback() {
                @Override
                public void onClose() {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    if (!activity.isFinishing()) activity.finish();
                }
            });
        }
        addSubscription(subscription);
    }

    /**
     * info1 and info2 must be non-null. Their fields are copied into the request, and on success
     * the same objects go to the cache and to showRelationsSaved.
     */
    @Override
    public void saveRelations(final RelationInfo info1, final RelationInfo info2) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.user_no = userInfo.user_no;
        request.token = userInfo.token;
        request.info_type = "1";
        request.relationship1 = info1.relationship;
        request.contact_name1 = info1.contact_name;
        request.contact_mobile1 = info1.contact_mobile;
        request.relationship2 = info2.relationship;
        request.contact_name2 = info2.contact_name;
        request.contact_mobile2 = info2.contact_mobile;
        final Subscription subscription = ApiRequests.request(request, BaseResponse.class)
                .getObservable()
                .subscribe(new ActivitySubscriber(UserInfoPresenter.this.activity) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage(AccountUtils.getErrorMessageRes(e));
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // 保存
                            RelationInfoGroup group = new RelationInfoGroup(info1, info2);
                            // After a successful save, the cached group is marked "1", not the "0"
                            // that loadRelations turns into true.
                            group.ismodify = "1";
                            AppCache.getInstance(activity).saveRelationGroup(group);
                            // The view receives the objects that were sent, not data read back
                            // from the server.
                            view.showRelationsSaved(info1, info2);
                        } else view.showMessage(response.ret_msg);
                    }
                });

        // Unlike in loadRelations, this cancel callback is always installed and does not finish the
        // activity.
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

}
