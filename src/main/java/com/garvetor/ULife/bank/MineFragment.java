/*
 * Runs the personal center: it shows avatar, greeting name and masked phone from the UserInfo held
 * by UApplication, plus menu entries. Entries that need login or identity auth check the user
 * first. If a step is missing, they register on EventBus, store an ACTION code in pendingAction
 * and open LoginActivity or IdentityAuthActivity. The onLogin and onAuth events then replay the
 * click by calling the same handler with a null view, which checks the user again. onResume
 * unregisters, so these events are only heard between a redirecting click and the next resume.
 */
package com.garvetor.ULife.bank;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.AboutActivity;
import com.garvetor.ULife.activity.BankListActivity;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.MaterialShowActivity;
import com.garvetor.ULife.activity.MessageActivity;
import com.garvetor.ULife.activity.OrderListActivity;
import com.garvetor.ULife.activity.RedPacketActivity;
import com.garvetor.ULife.activity.SettingActivity;
import com.garvetor.ULife.activity.SuggestionActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.databinding.MineFragmentBinding;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.AuthInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.ApiRequests;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的，个人中心
 */

public class MineFragment extends BaseFragment {

    /**
     * Codes for the step to replay after login or auth. ACTION_SUGGESTION, ACTION_MESSAGE and
     * ACTION_SETTING only need login, so onAuth ignores them.
     */
    private static int ACTION_MATERIAL = 201;
    private static int ACTION_BANK = 202;
    private static int ACTION_SUGGESTION = 203;
    private static int ACTION_MESSAGE = 204;
    private static int ACTION_SETTING = 205;
    private static int ACTION_ORDER = 206;
    /**
     * ACTION_NONE means no click is waiting to be replayed.
     */
    private static int ACTION_NONE = 0;
    private MineFragmentBinding binding;
    private int pendingAction = ACTION_NONE;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment manager attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, null, false);
        binding.setPresenter(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.home_mine);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume drops the listener, so a pending click replays only if its login or auth
        // event arrives while this fragment is paused. pendingAction itself is not cleared here.
        EventBusHelper.unregister(this);

        updateUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unregisters here, for a fragment that is destroyed while a redirect is still
        // pending.
        EventBusHelper.unregister(this);
    }

    private void updateUserInfo() {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();
        // A logged-out user gets the default head and greeting, and the phone text is blanked.
        if (!user.has_login) {
            binding.avatarView.setImageResource(R.drawable.ic_mine_head_unlogin);
            binding.tvName.setText(R.string.hello);
            binding.tvPhone.setText("");
        } else {
            binding.avatarView.setImageResource(R.drawable.ic_mine_head_login);
            if (user.isIdentified()) {
                // Only identified users see their name, and only when name_user is non-empty.
                binding.tvName.setText(TextUtils.isEmpty(user.name_user) ? getString(R.string.hello) : user.name_user);
            } else {
                binding.tvName.setText(R.string.hello);
            }
            // Masks only 11-character logins: "13812345678" becomes "138" + "****" + "5678", since
            // substring(7) gives the last four. For other lengths tvPhone keeps whatever text it
            // had.
            if (user.user_login.length() == 11) {
                binding.tvPhone.setText(user.user_login.substring(0, 3) + "****" + user.user_login.substring(7));
            }
        }
    }

    public void onAvatarClick(View view) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        if (!user.has_login) { //展示登陆界面
            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 素材展示
     */
    public void onMaterialClick(View v) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        // The listener and the pending code are set before the next screen opens. After login,
        // onLogin calls back here; if the user is still not identified, the second branch
        // registers again and goes on to auth.
        if (!user.has_login) { //展示登陆界面

            EventBusHelper.register(this);
            pendingAction = ACTION_MATERIAL;

            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);

        } else if (!user.isIdentified()) { //认证

            EventBusHelper.register(this);
            pendingAction = ACTION_MATERIAL;

            Intent intent = IdentityAuthActivity.newIntent(getActivity());
            startActivity(intent);

        } else {
            Intent intent = MaterialShowActivity.createIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 银行卡管理
     */
    public void onBankClick(View v) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        if (!user.has_login) { //展示登陆界面

            EventBusHelper.register(this);
            pendingAction = ACTION_BANK;

            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);

        } else if (!user.isIdentified()) { //认证

            EventBusHelper.register(this);
            pendingAction = ACTION_BANK;

            Intent intent = IdentityAuthActivity.newIntent(getActivity());
            startActivity(intent);

        } else {
            Intent intent = BankListActivity.newIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 订单列表
     */
    public void onOrderClick(View v) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        if (!user.has_login) { //展示登陆界面

            EventBusHelper.register(this);
            pendingAction = ACTION_ORDER;

            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);

        } else if (!user.isIdentified()) { //认证

            //监听认证事件
            EventBusHelper.register(this);
            pendingAction = ACTION_ORDER;

            Intent intent = IdentityAuthActivity.newIntent(getActivity());
            startActivity(intent);

        } else {
            Intent intent = OrderListActivity.newIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 意见反馈
     */
    public void onSuggestionClick(View v) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        // Suggestions, messages and settings need only login, never identity auth.
        if (user.has_login) {

            Intent intent = SuggestionActivity.newIntent(getActivity());
            startActivity(intent);

        } else {

            EventBusHelper.register(this);
            pendingAction = ACTION_SUGGESTION;

            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 消息管理
     */
    public void onMessageClick(View v) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        if (user.has_login) {

            Intent intent = MessageActivity.createIntent(getActivity());
            startActivity(intent);

        } else {

            EventBusHelper.register(this);
            pendingAction = ACTION_MESSAGE;
            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 现金红包
     */
    public void onRedPacketClick(View v) {

        Intent intent = RedPacketActivity.newIntent(getActivity());
        startActivity(intent);
    }

    /**
     * 帮助中心
     */
    public void onHelpClick(View v) {

        // The help page is built from the API base URL and opens without login.
        Intent intent = WebActivity.newIntent(getActivity(), ApiRequests.getBaseUrl() + "html5/faq.html",
                getString(R.string.menu_help));
        startActivity(intent);
    }

    /**
     * 设置
     */
    public void onSettingClick(View v) {

        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();

        if (user.has_login) {

            Intent intent = SettingActivity.newIntent(getActivity());
            startActivity(intent);

        } else {

            EventBusHelper.register(this);
            pendingAction = ACTION_SETTING;
            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);
        }

    }

    /**
     * 关于
     */
    public void onAboutClick(View v) {

        Intent intent = AboutActivity.newIntent(getActivity());
        startActivity(intent);
    }

    @Subscribe
    public void onLogin(UserInfo user) {

        // The code is copied and cleared before the replay, because the replayed handler may set
        // it again. For example, a logged-in but unidentified user on ACTION_MATERIAL gets
        // ACTION_MATERIAL back and is sent to auth.
        int action = pendingAction;
        pendingAction = ACTION_NONE;
        if (action == ACTION_MATERIAL) { //素材展示

            onMaterialClick(null);

        } else if (action == ACTION_BANK) {

            onBankClick(null);

        } else if (action == ACTION_SUGGESTION) {

            onSuggestionClick(null);

        } else if (action == ACTION_MESSAGE) {

            onMessageClick(null);

        } else if (action == ACTION_SETTING) {

            onSettingClick(null);

        } else if (action == ACTION_ORDER) {

            onOrderClick(null);
        }
    }

    @Subscribe
    public void onAuth(AuthInfo info) {

        if (pendingAction == ACTION_MATERIAL) { //素材展示

            onMaterialClick(null);

        } else if (pendingAction == ACTION_BANK) { //银行卡

            onBankClick(null);

        } else if (pendingAction == ACTION_ORDER) {

            onOrderClick(null);
        }

        // The reset comes after the replay, so a code that the replayed handler sets again is
        // overwritten with ACTION_NONE.
        pendingAction = ACTION_NONE;
    }
}
