/*
 * Loads the school choices bundled as a raw JSON resource and, on request, the user's school
 * record from the server, and submits changes to that record. The bundled options are parsed on an
 * IO thread and delivered on the main thread, where each key is split into the two maps the view
 * needs. Server results, both fetched and saved, are written to AppCache before the view is told,
 * so the cache holds what was last shown. The user is captured once in the constructor and reused
 * by every request in this presenter.
 */
package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.SchoolContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.callback.BaseSubscriber;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学校信息获取与更新
 */
public class SchoolInfoPresenter extends BasePresenter implements SchoolContract.Presenter {
    private SchoolContract.View view;
    private Activity activity;
    /**
     * Read once at construction; both loadSchoolInfo and saveSchool send this object's user_no and
     * token.
     */
    private UserInfo user;

    public SchoolInfoPresenter(SchoolContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.user = ((UApplication) activity.getApplication()).getUserInfo();
    }

    /**
     * 加载学校选项,并按需获取学校信息并显示
     */
    @Override
    public void loadSchoolInfo(boolean checkServer, boolean canClose) {
        // The options load and the server query are both started in this call and run
        // independently, with no ordering between their results.
        addSubscription(loadSchoolOptions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Map<String, List<String>>>(activity) {
            @Override
            public void onNext(Map<String, List<String>> map) {
                Map<String, List<String>> options = new HashMap<>();
                Map<String, String> provinces = new HashMap<>();
                for (String key : map.keySet()) {
                    // Each key must contain '-': "a-b" gives options["a"] = the list and
                    // provinces["a"] = "b", while a key with no '-' makes keys[1] throw
                    // ArrayIndexOutOfBoundsException. Keys sharing the same first part overwrite
                    // each other, and HashMap iteration order decides which one is kept.
                    String[] keys = key.split("-");
                    provinces.put(keys[0], keys[1]);
                    options.put(keys[0], map.get(key));
                }
                view.showSchoolOptions(options, provinces);
            }
        }));
        // With checkServer false only the bundled options are shown and no user record is fetched.
        if (checkServer) {
            UserInfoQueryRequest request = new UserInfoQueryRequest();
            request.user_no = user.user_no;
            request.token = user.token;
            // Uses the same info_type as saveSchool, so query and update address the same record.
            request.info_type = "2";
            final Subscription subscription = ApiRequests.request(request, UserInfoQueryResponse.class)
                    .getObservable()
                    .subscribe(new ActivitySubscriber<UserInfoQueryResponse>(activity) {
                        @Override
                        public void onSuccess(UserInfoQueryResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onStart() {
                            view.dismissLoading();
                        }

                        public void handleResponse(UserInfoQueryResponse response) {
                            if (response.isSuccess()) {
                                SchoolInfo schoolInfo = new SchoolInfo(response);
                                // Cached before showing, so the cache matches what the view
                                // displays.
                                AppCache.getInstance(activity).saveSchoolInfo(schoolInfo);
                                view.showSchool(schoolInfo);
                            } else {
                                view.showMessage(response.ret_msg);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // A failed fetch offers a reload rather than showing an error message.
                            view.showReload();
                        }
                    });
            // With canClose false no dialog is put up by this method; when one is, closing it
            // cancels the query and finishes the activity.
            if (canClose) {
                view.showLoading(new CancelCallback() {
                    @Override
                    public void onClose() {
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
            }
            addSubscription(subscription);
        }
    }

    /**
     * 更新学校信息
     */
    @Override
    public void saveSchool(final SchoolInfo schoolInfo) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.info_type = "2";
        request.education = schoolInfo.education;
        request.status = schoolInfo.status;
        request.area = schoolInfo.area;
        request.school_name = schoolInfo.school_name;
        final Subscription subscription = ApiRequests.request(request, BaseResponse.class).getObservable().subscribe(
                new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            // The caller's object is marked modified in place before it is cached
                            // and handed back to the view.
                            schoolInfo.ismodify = "1";
                            AppCache.getInstance(activity).saveSchoolInfo(schoolInfo);
                            view.showSchoolSaved(schoolInfo);
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
                    }
                });
        // Unlike the load, closing this dialog only cancels the update and leaves the activity
        // open.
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
     * Runs when subscribed, so with subscribeOn(Schedulers.io()) above, the resource read and JSON
     * parse happen off the main thread. The TypeToken keeps the generic Map<String, List<String>>
     * type that erasure would otherwise lose for Gson.
     */
    private Observable<Map<String, List<String>>> loadSchoolOptions() {
        return Observable.create(new Observable.OnSubscribe<Map<String, List<String>>>() {
            @Override
            public void call(Subscriber<? super Map<String, List<String>>> subscriber) {
                InputStream is = activity.getResources().openRawResource(R.raw.school);
                Gson gson = new Gson();
                try {
                    subscriber.onNext(gson.<Map<String, List<String>>>fromJson(new InputStreamReader(is),
                            new TypeToken<Map<String, List<String>>>() {
                            }.getType()));
                } finally {
                    // The stream is closed even if parsing throws; onCompleted is only reached
                    // after a successful parse and emit.
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onCompleted();
            }
        });
    }
}
