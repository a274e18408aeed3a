package com.garvetor.ULife.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.callback.CancelCallback;
import com.garvetor.ULife.contract.JobContract;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.InputStreamReader;
import java.util.List;

import rx.Subscription;

/**
 * 职业信息获取与更新 (the job twin of SchoolInfoPresenter)
 */
public class JobInfoPresenter extends BasePresenter implements JobContract.Presenter {
    private JobContract.View view;
    private Activity activity;
    private UserInfo user;

    public JobInfoPresenter(JobContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.user = ((UApplication) activity.getApplication()).getUserInfo();
    }

    /**
     * 加载职业和地区选项,并按需获取职业信息并显示
     */
    @Override
    public void loadJobInfo(boolean checkServer, boolean canClose) {
        List<Job> jobs = readRaw(R.raw.job, new TypeToken<List<Job>>() {
        });
        List<Province> provinces = readRaw(R.raw.area, new TypeToken<List<Province>>() {
        });
        view.showJobOptions(jobs, provinces);
        if (checkServer) {
            UserInfoQueryRequest request = new UserInfoQueryRequest();
            request.user_no = user.user_no;
            request.token = user.token;
            request.info_type = "1";
            final Subscription subscription = ApiRequests.request(request, UserInfoQueryResponse.class)
                    .getObservable()
                    .subscribe(new ActivitySubscriber<UserInfoQueryResponse>(activity) {
                        @Override
                        public void onSuccess(UserInfoQueryResponse response) {
                            if (response.isSuccess()) {
                                JobInfo jobInfo = new JobInfo(response);
                                AppCache.getInstance(activity).saveJobInfo(jobInfo);
                                view.showJobInfo(jobInfo);
                            } else {
                                view.showMessage(response.ret_msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            view.dismissLoading();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            view.showReload();
                        }
                    });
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
     * 更新职业信息
     */
    @Override
    public void saveJobInfo(final JobInfo jobInfo) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.info_type = "1";
        request.company_name = jobInfo.company_name;
        request.company_addr = jobInfo.company_addr;
        request.company_tel = jobInfo.company_tel;
        request.part_position = jobInfo.part_position;
        request.profession_type = jobInfo.profession_type;
        request.province_code = jobInfo.province_code;
        request.city_code = jobInfo.city_code;
        request.district_code = jobInfo.county_code;
        final Subscription subscription = ApiRequests.request(request, BaseResponse.class).getObservable().subscribe(
                new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.isSuccess()) {
                            jobInfo.ismodify = "1";
                            AppCache.getInstance(activity).saveJobInfo(jobInfo);
                            view.showSavedJob(jobInfo);
                        } else {
                            view.showMessage(response.ret_msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        view.dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.showMessage(AccountUtils.getErrorMessageRes(throwable));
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

    private <T> T readRaw(int rawRes, TypeToken<T> type) {
        return DateFormatter.getGson().fromJson(new InputStreamReader(activity.getResources().openRawResource(rawRes)),
                type.getType());
    }
}
