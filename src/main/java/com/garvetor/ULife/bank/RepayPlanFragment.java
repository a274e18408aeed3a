/*
 * Shows a paged list of repayment plans with swipe-to-refresh, lets the user pick a plan and see
 * its amount, and hands the chosen plan to the presenter to start repayment. Every load goes
 * through loadPlans, which sets the loading flag and asks the presenter for pageNo. The presenter
 * answers through showRepayPlans or onPageFailed, and both clear the flag. A full reload sets
 * pageNo to 1 and replaces the list, while the adapter's retry row fetches the next page and
 * appends it. Event bus messages for a finished repayment or a refresh request also trigger a full
 * reload.
 */
package com.garvetor.ULife.bank;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.OrderConsumeDetailActivity;
import com.garvetor.ULife.activity.PartRepayActivity;
import com.garvetor.ULife.activity.RepayActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.RepayPlanListAdapter;
import com.garvetor.ULife.contract.RepayPlanContract;
import com.garvetor.ULife.databinding.RepayPlanFragmentBinding;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.RepayPlan;
import com.garvetor.ULife.model.event.RepayPlanRefreshEvent;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.presenter.RepayPlanPresenter;
import com.garvetor.ULife.view.DividerItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 还款计划
 */
public class RepayPlanFragment extends LoadingFragment implements RepayPlanContract.View {

    private RepayPlanFragmentBinding binding;

    private RepayPlanListAdapter adapter;

    /**
     * Page number, 1-based. Set back to 1 for every full reload, raised only by the load-more
     * retry and lowered again when that load fails, so the next retry asks for the same page.
     */
    private int pageNo = 1;

    /**
     * Set in loadPlans and cleared in showRepayPlans or onPageFailed. It blocks a second swipe
     * refresh or load-more while a request is in flight.
     */
    private boolean loading = false;

    private RepayPlanPresenter presenter;

    public static RepayPlanFragment newInstance() {
        RepayPlanFragment fragment = new RepayPlanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, because onCreateView already calls
        // loadPlans through it.
        presenter = new RepayPlanPresenter(this, getActivity());
        setDestroyListener(presenter);
        // Registered here and unregistered in onDestroy, so the subscription follows the
        // fragment's lifetime rather than its view's.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repay_plan, container, false);
        initViews();
        // 初始化后立即加载数据
        binding.refreshLayout.setRefreshing(true);
        // The spinner is started by hand because setRefreshing does not call the refresh listener.
        // pageNo is reset in case the view is rebuilt after paging.
        pageNo = 1;
        loadPlans();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        // Unlike the swipe listener, these event handlers do not check loading, so a reload may
        // start while another request is still out.
        binding.refreshLayout.setRefreshing(true);
        pageNo = 1;
        loadPlans();
    }

    @Subscribe
    public void onRefresh(RepayPlanRefreshEvent event) {
        binding.refreshLayout.setRefreshing(true);
        pageNo = 1;
        loadPlans();
    }

    private void initViews() {
        binding.btnRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repays whichever plan the adapter marks as selected; selectPlan sets it to the
                // first plan whenever a full page loads with data.
                presenter.openPlan(adapter.getSelectedPlan());
            }
        });
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        binding.refreshLayout.setColorSchemeResources(R.color.main_light);
        // The spinner offset is 24dp converted to pixels for the screen density, for example 72 px
        // at density 3.0.
        binding.refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a running request just hides the spinner again, so no second
                // request starts.
                if (!loading) {
                    pageNo = 1;
                    loadPlans();
                } else {
                    binding.refreshLayout.setRefreshing(false);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.divider_base);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        adapter = new RepayPlanListAdapter(getActivity());
        adapter.setRetryListener(new BaseRecyclerAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Ignored while loading, so a retry tapped twice asks for only one page.
                if (!loading) {
                    pageNo++;
                    loadPlans();
                }
            }
        });
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectPlan(position);
            }
        });
        adapter.setCheckListener(new RepayPlanListAdapter.OnCheckListener() {
            @Override
            public void onCheck(int position) {
                RepayPlan plan = adapter.getItem(position);
                // cat_big_pro picks the detail screen: "200000" opens the cash order detail, and
                // any other value, null included, opens the consume order detail. Both are keyed
                // by order_no.
                if ("200000".equals(plan.cat_big_pro)) {
                    startActivity(OrderCashDetailActivity.newIntent(getActivity(), plan.order_no));
                } else {
                    startActivity(OrderConsumeDetailActivity.newIntent(getActivity(), plan.order_no));
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    private void selectPlan(int position) {
        RepayPlan plan = adapter.getItem(position);
        adapter.setSelectedPlan(plan);
        // Float.parseFloat throws on a null or non-numeric amt, so every listed plan needs a
        // numeric amt.
        showSelectedAmount(Float.parseFloat(plan.amt));
    }

    private void showSelectedAmount(float amount) {
        // Formats with two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
        String amtText = new DecimalFormat("0.00").format(amount);
        String totalText = getString(R.string.repay_plan_money_selected, amtText);
        // 红色大号字体显示金额
        SpannableString style = new SpannableString(totalText);
        // Both spans assume the amount starts at character 2 of the formatted string. For "12.50"
        // they cover characters 2 to 7, colouring the amount red and enlarging it 1.2 times.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_red)),
                2, amtText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.2f),
                2, amtText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 展示选中的还款金额
        binding.tvAmountRepay.setText(style);
    }

    @Override
    public void showRepayPlans(List<RepayPlan> list) {
        loading = false;
        // pageNo 1 means a full reload: the list is replaced and the first plan is selected. Any
        // higher page is appended instead.
        if (pageNo == 1) {
            binding.refreshLayout.setRefreshing(false);
            adapter.clear();
            adapter.addAll(list);
            // A page of exactly 20 is taken to mean more may follow, so the load-more row is
            // shown. A shorter first page leaves that flag as the adapter has it.
            if (list.size() == 20) {
                adapter.setShowLoadMore(true);
            }
            // With no data the empty view is shown and the amount bar (the parent of
            // tvAmountRepay) is hidden, since there is nothing to select.
            if (adapter.getDataCount() == 0) {
                adapter.setShowEmpty(true);
                ((View) binding.tvAmountRepay.getParent()).setVisibility(View.GONE);
            } else {
                ((View) binding.tvAmountRepay.getParent()).setVisibility(View.VISIBLE);
                // 初始时选中第一个
                selectPlan(0);
            }
        } else {
            // For later pages, an empty page or one with fewer than 20 items turns load-more off
            // and ends paging; exactly 20 keeps it on.
            if (!list.isEmpty()) {
                if (list.size() == 20) {
                    adapter.addAll(list);
                    adapter.setShowLoadMore(true);
                } else {
                    adapter.setShowLoadMore(false);
                    adapter.addAll(list);
                }
            } else {
                adapter.setShowLoadMore(false);
            }
        }
    }

    @Override
    public void stopRefreshing() {
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageFailed() {
        // Only the loading flag and page count are restored here; stopping the spinner is left to
        // stopRefreshing or showMessage.
        loading = false;
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void showPartRepay(PartRepayInfo info) {
        // 去部分还款
        startActivity(PartRepayActivity.newIntent(getActivity(), info));
    }

    @Override
    public void showCashRepay(CashRepayInfo info) {
        // 去现金贷还款
        startActivity(RepayActivity.newCashIntent(getActivity(), info));
    }

    @Override
    public void showConsumeRepay(ConsumeRepayInfo info) {
        // 去消费贷还款
        startActivity(RepayActivity.newConsumeIntent(getActivity(), info));
    }

    @Override
    public void showMessage(String message) {
        // Any message also stops the spinner, so an error shown during a refresh does not leave it
        // spinning.
        binding.refreshLayout.setRefreshing(false);
        super.showMessage(message);
    }

    private void loadPlans() {
        // The flag is set before the presenter is asked, so a swipe or retry arriving meanwhile
        // sees the request as running.
        loading = true;
        presenter.loadPage(pageNo);
    }

}
