package com.garvetor.ULife.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.HomepageContract;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;
import com.garvetor.ULife.net.DeviceInfo;
import com.garvetor.ULife.net.download.FileDownloader;
import com.garvetor.ULife.net.download.ProgressListener;
import com.garvetor.ULife.net.callback.ActivitySubscriber;
import com.garvetor.ULife.net.model.request.GrabRequest;
import com.garvetor.ULife.net.model.request.UpgradeRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.UpgradeResponse;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Home shell: upgrade check and apk download, device refresh, and the contacts grab.
 */
public class HomepagePresenter extends BasePresenter implements HomepageContract.Presenter {
    private HomepageContract.View view;
    private Activity activity;
    private Subscription grabSubscription;

    public HomepagePresenter(HomepageContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 检查版本更新; the server leaves url_app out when this version is the latest.
     */
    @Override
    public void loadData() {
        UpgradeRequest request = new UpgradeRequest();
        addSubscription(ApiRequests.request(request, UpgradeResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<UpgradeResponse>(activity) {
                    @Override
                    public void onSuccess(UpgradeResponse response) {
                        if (response.isSuccess() && !TextUtils.isEmpty(response.url_app)) {
                            view.onUpgradeAvailable(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                }));
    }

    /**
     * Network type, location and cell are read again, so later requests send the current values.
     */
    @Override
    public void refresh() {
        DeviceInfo.getInstance().init(activity);
    }

    @Override
    public void downloadApk(String url) {
        final File file = new File(activity.getExternalFilesDir(null), "ULife.apk");
        FileDownloader downloader = new FileDownloader(DateFormatter.getBaseUrl(url), new ProgressListener() {
            @Override
            public void onProgress(final long currentBytes, final long totalBytes, boolean done) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onDownloadProgress(currentBytes, totalBytes);
                    }
                });
            }
        });
        Subscriber<Object> subscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                view.onDownloadComplete(file);
            }

            @Override
            public void onError(Throwable e) {
                view.onDownloadFailed();
            }

            @Override
            public void onNext(Object o) {
            }
        };
        downloader.download(url, file, subscriber);
        addSubscription(subscriber);
    }

    /**
     * 身份认证后上传通讯录 (grab type A), when the contacts may be read.
     */
    @Override
    public void onGrabStart() {
        UserInfo user = ((UApplication) activity.getApplication()).getUserInfo();
        if (!user.has_login || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        JSONArray contacts = new JSONArray();
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    contact.put("name", cursor.getString(0));
                    contact.put("phone", cursor.getString(1));
                    contacts.put(contact);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        GrabRequest request = new GrabRequest();
        request.user_no = user.user_no;
        request.token = user.token;
        request.user_login = user.user_login;
        request.grab_type = "A";
        request.grab_data = Base64.encodeToString(contacts.toString().getBytes(), Base64.NO_WRAP);
        onGrabCancel();
        grabSubscription = ApiRequests.request(request, BaseResponse.class).getObservable()
                .subscribe(new ActivitySubscriber<BaseResponse>(activity) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
        addSubscription(grabSubscription);
    }

    /**
     * The contacts were saved on the relation screen: they are uploaded again.
     */
    @Override
    public void onGrabEnd() {
        onGrabStart();
    }

    @Override
    public void onGrabCancel() {
        if (grabSubscription != null && !grabSubscription.isUnsubscribed()) {
            grabSubscription.unsubscribe();
        }
    }
}
