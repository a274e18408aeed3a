/*
 * Shows the detail screen for one consumer-installment order, loaded by the presenter from the
 * order number in the intent. When the response has no progress list, the detail panel lists the
 * installments through InstallmentAdapter. The user picks a cutoff installment, and every
 * installment from the first through the cutoff whose flag_repay_off is "1" is summed into
 * selectedAmount and shown in amountText. The select-all box moves the cutoff to the last
 * installment. The repay button packs the sum, the order number and the adapter's
 * getPaidInstallments result into a ConsumeRepayInfo and opens the repay screen, and any repay
 * success event closes this screen.
 */
package com.garvetor.ULife.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.InstallmentAdapter;
import com.garvetor.ULife.adapter.OrderProgressAdapter;
import com.garvetor.ULife.contract.ConsumeOrderContract;
import com.garvetor.ULife.databinding.ActivityOrderConsumeDetailBinding;
import com.garvetor.ULife.databinding.OrderConsumeHintBinding;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.OrderDetailProgress;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.presenter.OrderConsumeDetailPresenter;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderConsumeDetailActivity extends TitleBarActivity implements ConsumeOrderContract.View {

    private ActivityOrderConsumeDetailBinding binding;

    private ConsumeOrderContract.Presenter presenter;
    private String orderNo;
    private OrderConsumeDetailResponse response;
    // 金额汇总
    private TextView amountText;
    /**
     * Written only by updateSelectedAmount and read by the repay button. amountText stays null
     * until showAgingList inflates the panel, so updateSelectedAmount must not run before that.
     */
    private float selectedAmount;
    /**
     * Created in showAgingList; the item, select-all and repay listeners all drive the selection
     * through it.
     */
    private InstallmentAdapter agingAdapter;

    public static Intent newIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderConsumeDetailActivity.class);
        intent.putExtra("ORDER_NO", orderNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_consume_detail);
        orderNo = getIntent().getStringExtra("ORDER_NO");

        presenter = new OrderConsumeDetailPresenter(this, this);
        setDestroyListener(presenter);

        setTitle(R.string.title_order_consume_detail);
        showBackButton();
        presenter.loadConsumeOrder(orderNo);

        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.startPageWithSession(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.endPageWithSession(this, getClass().getSimpleName());
    }

    @Subscribe
    public void onRepaySucc(RepaySuccEvent event) {
        finish();
    }

    @Override
    public void showReload() {
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {

            @Override
            public void onRetry() {
                presenter.loadConsumeOrder(orderNo);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showConsumeOrder(final OrderConsumeDetailResponse response) {
        binding.tvTrader.setText(response.trader_name);
        binding.tvPro.setText(response.pro_name);
        // dt_create must parse as a long, or NumberFormatException is thrown before any stub is
        // inflated.
        binding.tvDate.setText(DateFormatter.formatDateTime(Long.parseLong(response.dt_create)));
        binding.tvNo.setText(orderNo);
        //总价
        binding.tvMoney.setText(getString(R.string.yuan_, response.amt));
        //分期总价
        binding.tvInstallmentMoney.setText(getString(R.string.yuan_, response.amt_aging));

        // 显示进度或详情
        if (response.progress_list == null) {
            // A null progress_list leads to the installment panel; a non-null list, even an empty
            // one, shows the progress view instead.
            showAgingList(response);
        } else {
            showProgressList(response.progress_list);
        }

        fadeInViews(binding.layoutBottom);
    }

    private void showAgingList(final OrderConsumeDetailResponse response) {
        this.response = response;
        View detailView = binding.viewStubDetail.getViewStub().inflate();
        final ImageView checkBox = (ImageView) detailView.findViewById(R.id.check_box);
        FrameLayout repayLayout = (FrameLayout) detailView.findViewById(R.id.layout_repay);
        amountText = (TextView) detailView.findViewById(R.id.tv_repay);
        Button repayButton = (Button) detailView.findViewById(R.id.btn_repay);

        RecyclerView recyclerView = (RecyclerView) detailView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // funds_side is handed to the adapter together with the installments.
        agingAdapter = new InstallmentAdapter(this, response.aging_list, response.funds_side);
        recyclerView.setAdapter(agingAdapter);
        //选项的点击事件
        agingAdapter.setPeriodSelectListener(new InstallmentAdapter.OnPeriodSelectListener() {
            @Override
            public void onPeriodSelected(int position) {
                // position indexes aging_list directly. This hint listener is set before the
                // paid-off check, so it works in both states.
                showInstallmentHint(response.aging_list.get(position));
            }
        });

        //0是所有已还清时，1才可以点击
        if (!"0".equals(response.flag_repay_off)) {
            //查询是否还有订单待还款
            int size = response.aging_list.size();
            //查找这一批中第一个 flag=1的项目
            for (int i = 0; i < size; i++) {
                // Preselects the first payable installment. For example, flags ["0","0","1","1"]
                // select index 2 with the box unchecked, and the sum is index 2's count_money. If
                // no item has "1", nothing is preselected, selectedAmount stays 0 and amountText
                // keeps its layout text.
                if ("1".equals(response.aging_list.get(i).flag_repay_off)) {
                    agingAdapter.setSelectedIndex(i);
                    //如果是最后一项，则全选
                    if (i == response.aging_list.size() - 1) {
                        // The select-all box is checked exactly when the selection reaches the
                        // last installment (the money-side row after it is not one).
                        checkBox.setSelected(true);
                    } else {
                        checkBox.setSelected(false);
                    }

                    updateSelectedAmount(response.aging_list, i);
                    break;
                }
            }

            //还款的点击事件
            agingAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //点击的项目 flag=1时
                    if ("1".equals(response.aging_list.get(position).flag_repay_off)) {
                        // Taps on items whose flag is not "1" are ignored, so the cutoff never
                        // lands on a settled installment. Choosing an earlier payable item shrinks
                        // the sum.
                        agingAdapter.setSelectedIndex(position);

                        if (position == response.aging_list.size() - 1) {
                            checkBox.setSelected(true);
                        } else {
                            checkBox.setSelected(false);
                        }

                        updateSelectedAmount(response.aging_list, position);
                    }
                }
            });

            //全选的点击事件
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all means selecting through the last installment. Paid items
                    // in that range add nothing.
                    int index = response.aging_list.size() - 1;

                    //选中至最后一期
                    checkBox.setSelected(true);
                    // Adapter selection, box state and summed amount are updated together so the
                    // three stay consistent.
                    agingAdapter.setSelectedIndex(index);
                    updateSelectedAmount(response.aging_list, index);
                }
            });
        } else {
            // When everything is paid off, the repay area is hidden, and the item-click and
            // select-all listeners are never attached.
            repayLayout.setVisibility(View.GONE);
        }

        //立即还款的点击事件
        repayButton.setOnClickListener(new View.OnClickListener() {
            // This listener is attached in both branches, even though the repay area is hidden
            // when the order is paid off.
            @Override
            public void onClick(View v) {
                ConsumeRepayInfo info = new ConsumeRepayInfo(response);
                // selectedAmount is formatted with %.2f. For example, 1200.5 becomes "1200.50".
                info.show_amt = String.format("%.2f",selectedAmount);
                info.no_order=orderNo;
                info.order_repay_list=agingAdapter.getPaidInstallments();
                // period is the number of installments the adapter returned, written as a string.
                info.period=String.valueOf(info.order_repay_list.size());
                startRepay(info);
            }
        });
    }

    private void showProgressList(List<OrderDetailProgress> list) {
        View progressList = binding.viewStubProgress.getViewStub().inflate();
        RecyclerView recyclerView = (RecyclerView) progressList.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new OrderProgressAdapter(this, list));
    }

    private void fadeInViews(View... views) {
        // 显示视图及动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.order_detail_show);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }
    }

    public void showInstallmentHint(Installment installment) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        OrderConsumeHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.dialog_order_consume_hint, null, false);
        dialog.setContentView(binding.getRoot());
        binding.setInstallment(installment);
        binding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void updateSelectedAmount(List<Installment> list, int end) {
        float amount = 0.0F;

        // The loop is inclusive of end. For example, counts ["100","100","100"] with flags
        // ["0","1","1"] and end = 2 sum to 200.00, because the settled first item adds nothing.
        for (int i = 0; i <= end; i++) {
            Installment installment = list.get(i);
            amount = "1".equals(installment.flag_repay_off) ?
                    amount + Float.parseFloat(installment.count_money) : amount;
        }

        // Stored before formatting so the repay button reads the raw float and not the displayed
        // text.
        this.selectedAmount = amount;

        DecimalFormat df = new DecimalFormat("0.00");
        String money = df.format(amount);
        String moneyText = getString(R.string.repay_plan_money_selected, money);
        SpannableString spannableString = new SpannableString(moneyText);
        // The span runs from index 2 to money.length() + 2, so it colours the amount only if the
        // resource string has exactly two characters before it. For example, "200.00" colours
        // characters 2 to 8.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_red)),
                2, money.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(spannableString);
    }

    public void startRepay(ConsumeRepayInfo info) {
        // The repay screen receives the whole info object built by the repay button.
        startActivity(RepayActivity.newConsumeIntent(this, info));
    }
}
