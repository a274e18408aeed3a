/*
 * Lists Dynamic items in pages through DynamicPresenter, with pull-to-refresh and a retry row in
 * the adapter. refresh resets page to 1, and loadPage sets loading before asking the presenter.
 * The presenter answers with showDynamics or onPageFailed, which both clear loading, and with
 * stopRefreshing. The page counter and the loading flag are the shared state: together they keep
 * pulls and retries from starting a second load and let a failed page be asked for again. A
 * RepaySuccEvent reloads the list from page 1.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.DynamicAdapter;
import com.garvetor.ULife.contract.DynamicContract;
import com.garvetor.ULife.databinding.ActivityDynamicListBinding;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.presenter.DynamicPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DynamicListActivity extends TitleBarActivity implements DynamicContract.View {

    private ActivityDynamicListBinding binding;
    private DynamicContract.Presenter presenter;
    private DynamicAdapter adapter;
    /**
     * The page last requested; 1 means the list is being replaced.
     */
    private int page;
    /**
     * Guards against overlapping requests. It is set in loadPage and cleared by showDynamics or
     * onPageFailed.
     */
    private boolean loading;

    public static Intent createIntent(Context context) {
        return new Intent(context, DynamicListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dynamic_list);
        setTitle(R.string.title_dynamic_list);
        showBackButton();

        presenter = new DynamicPresenter(this, this);
        setDestroyListener(presenter);

        setupViews();

        // The spinner is shown by hand because setRefreshing does not call the refresh listener.
        binding.refreshLayout.setRefreshing(true);
        refresh();

        // Registered after the first load starts, and unregistered in onDestroy.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void setupViews() {
        binding.refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        binding.refreshLayout.setColorSchemeResources(R.color.main_light);
        binding.refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a load is running is dropped and its spinner hidden; the
                // running request carries on.
                if (!loading) {
                    refresh();
                } else {
                    binding.refreshLayout.setRefreshing(false);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new DynamicAdapter(this);
        adapter.setRetryListener(new BaseRecyclerAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    // The page number advances before the load; the page to fetch is one past the
                    // last page loaded, as onPageFailed sets it back when a load fails.
                    page++;
                    loadPage();
                }
            }
        });

        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Dynamic dynamic = adapter.getItem(position);

                //现金借款
                if ("200000".equals(dynamic.cat_big_pro)) {
                    startActivity(OrderCashDetailActivity.newIntent(DynamicListActivity.this,
                            dynamic.order_no));
                }else{
                    startActivity(OrderConsumeDetailActivity.newIntent(DynamicListActivity.this,
                            dynamic.order_no));

                }
            }
        });

        binding.recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        // Starts over at page 1 with the spinner shown.
        binding.refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        page = 1;
        loadPage();
    }

    private void loadPage() {
        loading = true;
        presenter.loadPage(page);
    }

    @Override
    public void showDynamics(List<Dynamic> dynamics) {
        loading = false;
        // Page 1 replaces the list. At 20 or more items it shows the load-more row, and an empty
        // result hides the divider and shows the empty state. On later pages, a full page of 20
        // keeps load-more on, while a shorter page turns it off and appends what came; for
        // example, 7 items are added and the list ends.
        if (page == 1) {
            binding.refreshLayout.setRefreshing(false);
            adapter.clear();
            adapter.addAll(dynamics);
            if (dynamics.size() >= 20) {
                adapter.setShowLoadMore(true);
            }
            if (adapter.getDataCount() == 0) {
                binding.vLine.setVisibility(View.GONE);
                adapter.setShowEmpty(true);
            } else {
                binding.vLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (dynamics.size() >= 20) {
                adapter.addAll(dynamics);
                adapter.setShowLoadMore(true);
            } else {
                adapter.setShowLoadMore(false);
                if (!dynamics.isEmpty()) {
                    adapter.addAll(dynamics);
                }
            }
        }
    }

    @Override
    public void stopRefreshing() {
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageFailed() {
        loading = false;
        // A failed next page is asked for again by the next retry.
        if (page > 1) page--;
    }
}
