/*
 * Runs the home screen: it shows the user's loan or consume limit, the latest order entry and
 * buttons for borrowing, repaying and the entry list. It implements UserInfoContract.View, so
 * WithdrawPresenterImpl loads the data and calls back showUserInfo, showDynamicList, startBorrow
 * and showBlackPage. When a button needs login, pendingAction records the code of the step to
 * resume. The UserInfo and AuthInfo events received through EventBus then replay that step.
 * Resuming or showing the fragment rebinds the user from UApplication and reloads data when the
 * last load is more than 20 seconds old.
 */
package com.garvetor.ULife.bank;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.BorrowActivity;
import com.garvetor.ULife.activity.CommonFailedActivity;
import com.garvetor.ULife.activity.DynamicListActivity;
import com.garvetor.ULife.activity.IdentityAuthActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.RepayPlanListActivity;
import com.garvetor.ULife.contract.UserInfoContract;
import com.garvetor.ULife.databinding.HomeBinding;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.AuthInfo;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.BlackPageEvent;
import com.garvetor.ULife.model.event.HomeRefreshEvent;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.presenter.WithdrawPresenterImpl;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements UserInfoContract.View {

    /**
     * Created in onCreateView with this fragment as its presenter, so the layout's click handlers
     * reach the public on...Click methods here; its cash flag picks the loan or the consume limit.
     */
    private HomeBinding binding;
    /**
     * Each of these three views is inflated on first use, cached and swapped into
     * flBorrowContainer.
     */
    private View emptyView;
    private View cashView;
    private View consumeView;

    private WithdrawPresenterImpl presenter;

    /**
     * The first entry of the last list shown; null when there is none, which makes onDynamicClick
     * do nothing.
     */
    private Dynamic latestDynamic;

    /**
     * 当此event触发时，执行的操作
     */
    private int pendingAction = 0;
    /**
     * Zero until showUserInfo sets it, so the first staleness check measures from boot and loads
     * unless the device has been up under 20 seconds.
     */
    private long lastRefreshTime; // 最近一次刷新数据的时间

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false);
        binding.setPresenter(this);

        // The presenter only exists after onCreateView, and the lifecycle and event methods below
        // rely on it.
        presenter = new WithdrawPresenterImpl(this, getActivity());
        setDestroyListener(presenter);
        binding.setCash(true);

        // Registered here and unregistered only in onDestroy, so login, auth and refresh events
        // still arrive while LoginActivity or another screen covers this one.
        EventBusHelper.register(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.app_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming drops any pending step, so a step only replays if its login or auth event
        // arrives before this fragment resumes.
        pendingAction = 0;
        bindUserInfo();
        refreshIfStale();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Covers switching by show/hide, where onResume is not called again.
        if (!hidden) {
            bindUserInfo();
            refreshIfStale();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * 如果数据已经很久没有刷新了，就刷新一次
     */
    private void refreshIfStale() {
        // Example: last load at 100000 ms and now 125000 gives 25000 > 20000, so it reloads; at
        // 115000 it gives 15000 and skips. Only showUserInfo moves lastRefreshTime, so a load that
        // never delivers user info reloads on the next check.
        long duration = SystemClock.elapsedRealtime() - lastRefreshTime;
        if (duration > 20000) { //超过20秒
            presenter.loadHomeData();
        }
    }

    /**
     * 消费、贷款切换
     */
    public void onCashToggleClick(View v) {

        // Switching is only allowed with a consume limit; without one, bindUserInfo has already
        // forced cash mode.
        if (binding.getUserInfo().consume_limit_avail != null) { //有消费额度

            binding.setCash(!binding.isCashMode());
        }
    }

    /**
     * 登陆，并认证，获取贷款、消费额度
     */
    public void onClickLogin(View v) {

        // Takes the first missing step in order: login, then identity auth, then reloading the
        // loan limit. Only the login branch leaves pendingAction set, to 201.
        if (!binding.getUserInfo().has_login) { //没有登陆，就去登陆
            pendingAction = 201;

            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);

        } else if (!binding.getUserInfo().isIdentified()) { //没有认证，去认证

            Intent intent = IdentityAuthActivity.newIntent(getActivity());
            startActivity(intent);

        } else if (binding.getUserInfo().loan_limit_avail == null) { //其他信息获取失败，就重新获取

            presenter.requestLoanCredit();
        }
    }

    /**
     * 点击「取现」按钮
     */
    public void onClickBorrow(View v) {
        startBorrowFlow();
    }

    /**
     * 点击「还款」按钮
     */
    public void onClickRepay(View v) {

        if (!binding.getUserInfo().has_login) { //未登陆

            // 203 makes onLoginSucc open the repay plan list once login succeeds.
            pendingAction = 203;
            Intent intent = LoginActivity.newIntent(getActivity());
            startActivity(intent);

        } else {

            Intent intent = RepayPlanListActivity.newIntent(getActivity());
            startActivity(intent);
        }
    }

    /**
     * 动态详情
     */
    public void onDynamicClick(View v) {

        if (latestDynamic == null) {
            return;
        }
        // "200000" marks a loan order; any other value, null included, opens the consume detail.
        // showDynamicList uses the same test.
        if ("200000".equals(latestDynamic.cat_big_pro)) { //贷款

            Intent intent = OrderCashDetailActivity.newIntent(getActivity(),
                    latestDynamic.order_no);
            startActivity(intent);

        } else {

            Intent intent = OrderConsumeDetailActivity.newIntent(getActivity(),
                    latestDynamic.order_no);
            startActivity(intent);
        }
    }

    /**
     * 最新动态
     */
    public void onDynamicListClick(View v) {

        if (!binding.getUserInfo().has_login) { //未登陆

            pendingAction = 204;

            Intent loginIntent = LoginActivity.newIntent(getActivity());
            startActivity(loginIntent);

        } else {

            Intent intent = DynamicListActivity.createIntent(getActivity());
            startActivity(intent);
        }
    }

    @Override
    public void showUserInfo(UserInfo user) {

        // The only place lastRefreshTime advances; the user argument is not read, because
        // bindUserInfo takes the user from UApplication.
        lastRefreshTime = SystemClock.elapsedRealtime();

        bindUserInfo();
    }

    @Override
    public void showDynamicList(List<Dynamic> dynamicList) {

        // Only the first entry of the list is ever displayed.
        if (dynamicList.isEmpty()) {
            showNoDynamic();
            return;
        }

        Dynamic dynamic = dynamicList.get(0);

        if ("200000".equals(dynamic.cat_big_pro)) { //贷款

            showCashDynamic(dynamic);

        } else {

            showConsumeDynamic(dynamic);
        }
    }

    @Override
    public void startBorrow(String balance, float limit) {

        Intent intent = BorrowActivity.createIntent(getActivity(), balance, limit);
        startActivity(intent);
    }

    @Override
    public void showBlackPage() {
        Intent intent = CommonFailedActivity.createIntent(getActivity(), getString(R.string.title_black),
                getString(R.string.content_black));
        startActivity(intent);
    }

    @Override
    public void clearPendingAction() {

        pendingAction = 0;
    }

    @Override
    public void refreshUserInfo() {

        bindUserInfo();
    }

    @Subscribe
    public void onLoginSucc(UserInfo user) {

        // 201 opens identity auth only if still needed. 202 restarts the borrow flow and keeps 202
        // set, so onAuthSucc can resume it again after auth. 203 and 204 open their screen and
        // clear the code.
        if (pendingAction == 201) { //登陆

            if (!user.isIdentified()) {
                Intent intent = IdentityAuthActivity.newIntent(getActivity());
                startActivity(intent);
            }

            pendingAction = 0;

        } else if (pendingAction == 202) { //贷款申请

            startBorrowFlow();

        } else if (pendingAction == 203) { //还款

            Intent intent = RepayPlanListActivity.newIntent(getActivity());
            startActivity(intent);

            pendingAction = 0;

        } else if (pendingAction == 204) { //动态

            Intent intent = DynamicListActivity.createIntent(getActivity());
            startActivity(intent);

            pendingAction = 0;
        }
    }

    @Subscribe
    public void onAuthSucc(AuthInfo info) {

        // After auth, only a pending borrow is resumed; other codes stay as they are.
        if (pendingAction == 202) { //贷款申请

            startBorrowFlow();
        }
    }

    @Subscribe
    public void onRefreshData(HomeRefreshEvent event) {

        // Code 201 reloads all home data, 202 only the entry list; other codes are ignored.
        if (event.code == 201) {

            presenter.loadHomeData();

        } else if (event.code == 202) {

            presenter.loadDynamicList();
        }
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        presenter.loadHomeData();
    }

    @Subscribe
    public void onBlackPage(BlackPageEvent event) {
        showBlackPage();
    }

    private void startBorrowFlow() {

        // Set before checkWithdraw so that, if the presenter sends the user to login or auth, the
        // matching event restarts borrowing; clearPendingAction resets it.
        pendingAction = 202;

        presenter.checkWithdraw();
    }

    private void bindUserInfo() {

        // Requires the fragment to be attached, since getActivity() is dereferenced.
        UApplication application = (UApplication) getActivity().getApplication();
        UserInfo user = application.getUserInfo();
        binding.setUserInfo(user);

        // Forcing cash mode here keeps the display consistent with onCashToggleClick, which
        // refuses to switch without a consume limit.
        if (user.consume_limit_avail == null) { //若未获得消费额度，则默认展示贷款额度
            binding.setCash(true);
        }

        // Logged-out users always see the empty placeholder, which also nulls latestDynamic.
        if (!user.has_login) { //未登录
            showNoDynamic();
        }
    }

    public SpannableString formatSmallAmount(String amountText) {

        SpannableString span;
        // Null and "" both give the "----" placeholder.
        if (TextUtils.isEmpty(amountText)) {
            span = new SpannableString("----");
        } else {

            span = new SpannableString("￥" + amountText);
            // Example: "12.50" becomes "￥12.50" and xPos is 2. Chars 1 to 3 ("12") are enlarged
            // and ".50" keeps the base size. The +1 skips "￥" at index 0. Without a point, as in
            // "12", the whole number is enlarged.
            int xPos = amountText.indexOf(".");
            if (xPos < 0) {
                xPos = amountText.length();
            }
            // 把元放大0.5倍, 设置第2、3个参数，起始位置为￥后的数字
            span.setSpan(new RelativeSizeSpan(1.5f),
                    1, xPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return span;
    }

    public SpannableString formatLargeAmount(String amountText) {
        SpannableString span;
        if (TextUtils.isEmpty(amountText)) {
            span = new SpannableString("----");
        } else {

            span = new SpannableString("￥" + amountText);
            // Same offsets as formatSmallAmount at twice the size: "8.00" gives "￥8.00" with the
            // span 1..2 covering "8"; "8" alone is enlarged whole.
            int xPos = amountText.indexOf(".");
            if (xPos < 0) {
                xPos = amountText.length();
            }
            // 把元放大1倍, 设置第2、3个参数，起始位置为￥后的数字
            span.setSpan(new RelativeSizeSpan(2F),
                    1, xPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return span;
    }

    private void showNoDynamic() {

        // Cleared so that a tap on the entry area while the placeholder shows does nothing.
        latestDynamic = null;

        binding.tvState.setText("");

        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_home_dynamic_none, binding.flBorrowContainer, false);
        }

        // The cached views are re-added on every call, and a view that still has a parent can't be
        // added again, so the container is emptied first.
        binding.flBorrowContainer.removeAllViews();
        binding.flBorrowContainer.addView(emptyView);

        binding.flCashContainer.setVisibility(View.GONE);
    }

    private void showCashDynamic(Dynamic dynamic) {

        this.latestDynamic = dynamic;

        binding.tvState.setText(dynamic.status_description);

        if (cashView == null) {
            cashView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_home_dynamic_cash, binding.flBorrowContainer, false);
        }

        binding.flBorrowContainer.removeAllViews();
        binding.flBorrowContainer.addView(cashView);

        TextView tvMoney = (TextView) cashView.findViewById(R.id.tv_money);
        tvMoney.setText(dynamic.amt);
        TextView tvPeriod = (TextView) cashView.findViewById(R.id.tv_period);
        tvPeriod.setText(dynamic.aging_period);

        // The funds-side row shows only when the entry names a funds side; otherwise it is hidden.
        if (TextUtils.isEmpty(dynamic.funds_side)) { //未展示资金方

            binding.flCashContainer.setVisibility(View.GONE);

        } else { //展示资金方

            binding.tvMoneySide.setText(dynamic.funds_side);

            binding.flCashContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showConsumeDynamic(Dynamic dynamic) {

        this.latestDynamic = dynamic;

        binding.tvState.setText(dynamic.status_description);

        // Unlike the cash layout, this one also fills in the trader and product names.
        if (consumeView == null) {
            consumeView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_home_dynamic_consume, binding.flBorrowContainer, false);
        }

        binding.flBorrowContainer.removeAllViews();
        binding.flBorrowContainer.addView(consumeView);

        TextView tvTraderName = (TextView) consumeView.findViewById(R.id.tv_trader);
        tvTraderName.setText(dynamic.trader_name);
        TextView tvProName = (TextView) consumeView.findViewById(R.id.tv_pro);
        tvProName.setText(dynamic.pro_name);
        TextView tvMoney = (TextView) consumeView.findViewById(R.id.tv_money);
        tvMoney.setText(dynamic.amt);
        TextView tvPeriod = (TextView) consumeView.findViewById(R.id.tv_period);
        tvPeriod.setText(dynamic.aging_period);

        if (TextUtils.isEmpty(dynamic.funds_side)) { //不展示资金方

            binding.flCashContainer.setVisibility(View.GONE);

        } else { //展示资金方

            binding.tvMoneySide.setText(dynamic.funds_side);

            binding.flCashContainer.setVisibility(View.VISIBLE);
        }
    }
}
