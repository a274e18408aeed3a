/*
 * Hosts the borrow, repay and mine tabs. Each tab is a fragment added once under its tag and
 * afterwards only shown or hidden, and currentFragment tracks the visible one. onCreate builds
 * HomepagePresenter, registers a connectivity receiver, may open the guide, clicks the borrow tab
 * and asks the presenter for data. onResume and regained connectivity both call presenter.refresh.
 * The presenter reports upgrades and download progress back through the DownloadListener chosen in
 * upgrader. GrabEvent is forwarded to the presenter, and Back first returns to the borrow tab and
 * exits only on a second press.
 */
package com.garvetor.ULife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.bank.HomeFragment;
import com.garvetor.ULife.bank.MineFragment;
import com.garvetor.ULife.bank.RepayPlanFragment;
import com.garvetor.ULife.prefs.UserPreferences;
import com.garvetor.ULife.update.DownloadDialogListener;
import com.garvetor.ULife.update.DownloadListener;
import com.garvetor.ULife.update.DownloadNotificationListener;
import com.garvetor.ULife.contract.HomepageContract;
import com.garvetor.ULife.databinding.ActivityHomepageBinding;
import com.garvetor.ULife.dialog.UpgradeDialog;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.helper.NetworkUtils;
import com.garvetor.ULife.model.event.GrabEvent;
import com.garvetor.ULife.net.DeviceInfo;
import com.garvetor.ULife.net.model.response.UpgradeResponse;
import com.garvetor.ULife.presenter.HomepagePresenter;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomepageActivity extends SessionActivity implements HomepageContract.View {

    private ActivityHomepageBinding binding;
    private HomepageContract.Presenter presenter;
    private NetworkChangeReceiver networkReceiver;
    private Fragment currentFragment;
    /**
     * Time of the last Back press on the borrow tab, used for the 2-second exit window.
     */
    private long lastBackPressTime;
    /**
     * Set when the user accepts an upgrade; the download callbacks below report through it.
     */
    private DownloadListener upgrader;

    public static Intent createIntent(Context context) {
        return new Intent(context, HomepageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_homepage);

        // After recreation currentFragment is null, so every fragment the manager brought back
        // is hidden before a tab is chosen.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
            transaction.commit();
        }

        presenter = new HomepagePresenter(this, this);
        setDestroyListener(presenter);

        networkReceiver = new NetworkChangeReceiver();
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        showGuideIfNeeded();
        selectDefaultTab();
        presenter.loadData();
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.resumeSession(this);
        presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pauseSession(this);
    }

    /**
     * 检查是否需要显示引导页
     */
    private void showGuideIfNeeded() {
        String needGuideVersion = "1.4.0";
        // The guide opens when the stored guide version differs from this constant. The constant
        // is saved right away, so later launches skip the guide until the constant changes.
        if (!needGuideVersion.equals(UserPreferences.getInstance(this).getGuideVersion())) {
            startActivity(GuideActivity.createIntent(this));
            UserPreferences.getInstance(this).setGuideVersion(needGuideVersion);
        }
    }

    private void selectDefaultTab() {
        // 默认选中借款标签
        binding.tvBorrow.performClick();
    }

    /**
     * 抢单的事件
     */
    @Subscribe
    public void onEventGrab(GrabEvent event) {
        // A grab of 1 starts, 2 ends and 3 cancels; any other value is ignored.
        if(event.grab == 1){
            presenter.onGrabStart();
        }else if(event.grab == 2){
            presenter.onGrabEnd();
        }
        if(event.grab == 3){
            presenter.onGrabCancel();
        }
    }

    /**
     * 点击首页的事件响应
     */
    public void onClickBorrow(View view) {
        // The tag also finds a fragment that the manager kept across recreation, so no tab
        // fragment is added twice.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("borrow");
        if (fragment == null) {
            showFragment(HomeFragment.newInstance(), "borrow");
        } else {
            switchFragment(fragment);
        }
        selectTab(binding.tvBorrow);
    }

    /**
     * 点击还款按键的时候，判断是否登录，没有登录 就进入登录页面
     */
    public void onClickRepay(View view) {
        // Without a login, LoginActivity opens instead, and the tab selection stays on the
        // previous tab.
        if (!((UApplication) getApplication()).getUserInfo().has_login) {
            startActivity(LoginActivity.newIntent(this));
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("repay");
            if (fragment == null) {
                showFragment(RepayPlanFragment.newInstance(), "repay");
            } else {
                switchFragment(fragment);
            }
            selectTab(binding.tvRepay);
        }
    }

    /**
     * 点击个人设置跳转事件
     */
    public void onClickMine(View view) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mine");
        if (fragment == null) {
            showFragment(MineFragment.newInstance(), "mine");
        } else {
            switchFragment(fragment);
        }
        selectTab(binding.tvMine);
    }

    /**
     * 选中点击的tab，取消其它tab的选中状态
     */
    private void selectTab(View view) {
        // Compares view ids so that only the clicked tab stays selected.
        view.setSelected(true);
        if (binding.tvBorrow.getId() != view.getId()) {
            binding.tvBorrow.setSelected(false);
        }
        if (binding.tvRepay.getId() != view.getId()) {
            binding.tvRepay.setSelected(false);
        }
        if (binding.tvMine.getId() != view.getId()) {
            binding.tvMine.setSelected(false);
        }
    }

    /**
     * 隐藏当前fragment，添加并显示新的fragment
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Added into R.id.layout_main under its tag, which the click handlers look up later.
        transaction.add(R.id.layout_main, fragment, tag);
        transaction.commit();
        currentFragment = fragment;
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        //不在首页时先回到首页，在首页时两次返回才退出
        if (!(currentFragment instanceof HomeFragment)) {
            binding.tvBorrow.performClick();
        } else {
            // For example, presses at t and t+1500 ms exit. A second press at t+2500 ms only shows
            // the toast again and restarts the window.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime < 2000) {
                super.onBackPressed();
            } else {
                lastBackPressTime = currentTime;
                DateFormatter.showToast(this, R.string.hint_press_again_to_exit, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onUpgradeAvailable(final UpgradeResponse response) {
        // The dialog's third argument is true only when flag_update is "1".
        final UpgradeDialog dialog = new UpgradeDialog(this,
                response.memo_app,
                "1".equals(response.flag_update));
        dialog.setUpdateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag_update "0" the dialog closes and progress goes to a notification
                // listener. With any other value the dialog stays open and a dialog listener shows
                // progress.
                if ("0".equals(response.flag_update)) {
                    upgrader = new DownloadNotificationListener(HomepageActivity.this);
                    dialog.dismiss();
                } else {
                    upgrader = new DownloadDialogListener(HomepageActivity.this);
                }
                upgrader.show();
                presenter.downloadApk(response.url_app);

            }
        });
        dialog.show();
    }

    @Override
    public void onDownloadProgress(long progress, long total) {
        // upgrader is set by the update click that started the download.
        upgrader.updateProgress(progress, total);
    }

    @Override
    public void onDownloadComplete(File file) {
        upgrader.onDownloadComplete(file);
    }

    @Override
    public void onDownloadFailed() {
        upgrader.dismiss();
    }

    /**
     * 监听网络变化，网络可用时刷新数据
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectionManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectionManager.getActiveNetworkInfo();
                // On any available network the presenter refreshes. On mobile data, the local IP
                // address is also read on a background thread and stored in DeviceInfo.
                if (info != null && info.isAvailable()) {
                    presenter.refresh();
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceInfo.getInstance().setIpAddress(NetworkUtils.getLocalIpAddress());
                            }
                        }).start();
                    }
                }
            }
        }
    }
}
