/*
 * Shows a paged list of orders with pull-to-refresh. loadFirstPage resets page to 1, and loadPage
 * marks loading and asks the presenter for that page; the presenter answers with showOrders,
 * stopRefreshing or onPageFailed. A page of exactly 20 items turns on the adapter's load-more row,
 * and its retry callback advances page and loads the next one. The loading flag keeps a
 * pull-to-refresh and a next-page request from overlapping. A repay success event reloads from
 * page 1, and tapping an order opens the cash or consume detail screen according to cat_big_pro.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.OrderListAdapter;
import com.garvetor.ULife.contract.OrderListContract;
import com.garvetor.ULife.databinding.ActivityOrderListBinding;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.Order;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.presenter.OrderListPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderListActivity extends TitleBarActivity implements OrderListContract.View {

    private ActivityOrderListBinding binding;

    private OrderListContract.Presenter presenter;
    private OrderListAdapter adapter;
    /**
     * Pages start at 1. loading stays true from a request until showOrders or onPageFailed.
     */
    private int page;
    private boolean loading;

    public static Intent newIntent(Context context) {
        return new Intent(context, OrderListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_list);
        setTitle(R.string.title_order_list);
        showBackButton();

        presenter = new OrderListPresenter(this, this);
        setDestroyListener(presenter);
        setupViews();

        // setRefreshing(true) does not fire the OnRefreshListener, so the spinner is shown by hand
        // and the first load is started directly.
        binding.refreshLayout.setRefreshing(true);
        loadFirstPage();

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
        // 刷新指示器下移 24dp
        binding.refreshLayout.setProgressViewOffset(true,0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is in flight is refused; that request's own result still
                // comes back through showOrders.
                if (!loading) {
                    loadFirstPage();
                } else {
                    // Without this call the spinner would keep turning, because no new request
                    // will clear it.
                    binding.refreshLayout.setRefreshing(false);
                }
            }
        });

        // 列表初始化
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderListAdapter(this);
        adapter.setRetryListener(new BaseRecyclerAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    // The page number is advanced before the request goes out, and set back by
                    // onPageFailed when it fails.
                    page++;
                    // page has already been advanced, so loadPage requests the next page.
                    loadPage();
                }
            }
        });
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Order order = adapter.getItem(position);

                // 现金分期
                if ("200000".equals(order.cat_big_pro)) {
                    // Only cat_big_pro "200000" opens the cash screen. Every other value, null
                    // included, opens the consume screen.
                    startActivity(OrderCashDetailActivity.newIntent(OrderListActivity.this, order.order_no));

                // 消费分期
                } else {
                    startActivity(OrderConsumeDetailActivity.newIntent(OrderListActivity.this, order.order_no));
                }
            }
        });
    //添加适配器
        binding.recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        //显示刷新
        binding.refreshLayout.setRefreshing(true);
        //还款成功重新刷新第一页数据
        loadFirstPage();
    }

    //页数初始化为1
    private void loadFirstPage() {
        // Setting page to 1 is what makes showOrders clear the adapter instead of appending.
        page = 1;
        loadPage();
    }

    //加载当前页面
    private void loadPage() {
        // The flag is set before the request so that taps arriving during the call are already
        // blocked.
        loading = true;
        presenter.loadOrders(page);
    }

    //展示订单
    @Override
    public void showOrders(List<Order> list) {
        // Cleared before the adapter is touched, so a retry or pull is accepted again after every
        // reply.
        loading = false;

        if (page == 1) {//页面=1
            binding.refreshLayout.setRefreshing(false);//停止刷新

            // Clearing first lets a refresh replace the list; on this branch the load-more row is
            // only switched on, never off.
            adapter.clear();//清除适配器的数据
            adapter.addAll(list);//适配器添加需要显示的数据

            if (list.size() == 20) {//如果需要显示的数据刚好等于每页条数
                adapter.setShowLoadMore(true);//可能还有更多，显示加载布局
            }

            if (adapter.getDataCount() == 0) {//如果适配器的数据总数为零
                adapter.setShowEmpty(true);//显示空布局
            }

        } else {//加载的是后续页
            // For example, a second page of 7 items turns load-more off and appends them, giving
            // 27 rows after a full first page. An empty page adds nothing and just hides the row.
            if (!list.isEmpty()) {//list不等于0
                if (list.size() == 20) {//如果list的数据刚好一页
                    //还可以继续加载的情况
                    adapter.addAll(list);//适配器添加需要显示的数据
                    adapter.setShowLoadMore(true);//显示加载布局
                } else {//如果不是一页，说明这一页的数据是最后的了
                    adapter.setShowLoadMore(false);//取消加载布局
                    adapter.addAll(list);//适配器添加需要显示的数据
                }
            } else {//list等于0
                adapter.setShowLoadMore(false);//取消加载布局
            }
        }
    }

    @Override
    public void stopRefreshing() {
        // Only the spinner stops here. The loading flag is cleared by showOrders or onPageFailed.
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageFailed() {
        // For example, if page 3 fails, page goes back to 2 and the next retry asks for 3 again. A
        // failure on page 1 leaves page at 1.
        loading = false;
        // A failed next page is asked for again by the next retry.
        if (page > 1) page--;
    }
}
