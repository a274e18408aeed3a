/*
 * Shows the detail screen for one cash-installment order. onCreate builds the presenter and asks
 * it to load the order whose number came in the intent, and the presenter answers through
 * showCashOrder or showReload. showCashOrder fills the header and then inflates one of two stubs:
 * a progress list when the response carries one, or else a detail panel with the amount, the repay
 * state and a repay button. That button opens either a full repay screen or a partial repay
 * screen, chosen by whether min_amt_repay is present. The screen listens on the event bus and
 * closes itself when a repay success event arrives.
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
import android.text.TextUtils;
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
import com.garvetor.ULife.adapter.OrderProgressAdapter;
import com.garvetor.ULife.contract.CashOrderContract;
import com.garvetor.ULife.databinding.ActivityOrderCashDetailBinding;
import com.garvetor.ULife.databinding.OrderCashHintBinding;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.OrderDetailProgress;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.presenter.OrderCashDetailPresenter;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderCashDetailActivity extends TitleBarActivity implements CashOrderContract.View {

    private ActivityOrderCashDetailBinding binding;

    private CashOrderContract.Presenter presenter;
    private String orderNo;

    /**
     * The order number travels under the "ORDER_NO" extra, the same key onCreate reads back.
     */
    public static Intent newIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderCashDetailActivity.class);
        intent.putExtra("ORDER_NO", orderNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_cash_detail);
        // getStringExtra gives null when the activity is started without the extra; the value is
        // passed on unchanged to the presenter and to tvNo.
        orderNo = getIntent().getStringExtra("ORDER_NO");

        // The presenter must exist before loadCashOrder below and before any reload from the
        // dialog in showReload.
        presenter = new OrderCashDetailPresenter(this, this);
        setDestroyListener(presenter);

        setTitle(R.string.title_order_cash_detail);
        showBackButton();
        presenter.loadCashOrder(orderNo);

        // Registration is paired with the unregister in onDestroy, so onRepaySucc can only fire
        // while this screen exists.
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
        // Once any repay succeeds, the shown amounts are stale, so the screen closes instead of
        // reloading.
        finish();
    }

    @Override
    public void showReload() {
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {

            @Override
            public void onRetry() {
                // A retry requests the same order number again; cancelling the dialog closes the
                // screen.
                presenter.loadCashOrder(orderNo);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showCashOrder(final OrderCashDetailResponse response) {
        binding.tvMoney.setText(getString(R.string.yuan_, response.amt_apply));
        // dt_apply must be a numeric string; Long.parseLong throws NumberFormatException on
        // anything else, including null.
        binding.tvDate.setText(DateFormatter.formatDateTime(Long.parseLong(response.dt_apply)));
        binding.tvNo.setText(orderNo);

        // 显示进度或详情
        if (response.progress_list == null) {
            // Only a null progress_list leads to the detail panel; an empty but non-null list
            // takes the progress branch and shows an empty list.
            showNoProgressState(response);
        } else {
            showProgressList(response.progress_list);
        }

        // The bottom layout is revealed only after one of the two stubs has been inflated.
        fadeInViews(binding.layoutBottom);
    }

    private void showNoProgressState(final OrderCashDetailResponse response) {
        // A ViewStub can be inflated only once, and a second call throws IllegalStateException, so
        // showCashOrder must run at most once per screen.
        View detailView = binding.viewStubDetail.getViewStub().inflate();
        TextView moneyText = (TextView) detailView.findViewById(R.id.tv_money);
        TextView stateText = (TextView) detailView.findViewById(R.id.tv_state);
        final ImageView hintIcon = (ImageView) detailView.findViewById(R.id.iv_hint);
        TextView moneySideText = (TextView) detailView.findViewById(R.id.tv_money_side);
        FrameLayout repayLayout = (FrameLayout) detailView.findViewById(R.id.layout_repay);
        TextView repayText = (TextView) detailView.findViewById(R.id.tv_repay);
        Button repayButton = (Button) detailView.findViewById(R.id.btn_repay);

        // count_money is the total shown. The hint icon opens a dialog bound to this same response
        // object.
        moneyText.setText(getString(R.string.yuan_, response.count_money));
        hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog(response);
            }
        });

        //0，代表已还清
        if ("0".equals(response.flag_repay_off)) {
            // 待还款信息全隐藏
            repayLayout.setVisibility(View.GONE);
            stateText.setText(R.string.already_repay);

        // 待还款
        } else {
            moneyText.setTextColor(getResources().getColor(R.color.text_orange));

            // 计算逾期天数或显示还款日
            int overdueDay = Integer.parseInt(response.overdue_info);
            // overdue_info holds a signed day count. For example, "-3" is shown in light red as 3
            // days overdue, while "0" or any positive value shows the repay date taken from
            // dt_repay instead.
            if (overdueDay < 0) {
                stateText.setTextColor(getResources().getColor(R.color.text_light_red));
                stateText.setText(getString(R.string.order_cash_day_overdue, -overdueDay));
            } else {
                stateText.setText(getString(R.string.order_detail_repay_day, DateFormatter.formatDate(Long.parseLong(response.dt_repay))));
            }

            // 计算并格式化待还金额
            DecimalFormat df = new DecimalFormat("0.00");
            // The amount still owed is count_money minus amt_part_repay, rounded to two decimals
            // in float arithmetic. For example, "1000" and "250.5" give "749.50".
            String amount = df.format(Float.parseFloat(response.count_money) - Float.parseFloat(response.amt_part_repay));
            String repayAmountText = getString(R.string.yuan_, amount);
            SpannableString spannableString = new SpannableString(repayAmountText);
            // The span colours the first amount.length() characters, so it covers the number only
            // when the yuan_ string starts with the amount.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)),
                    0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            repayText.setText(spannableString);

            // 设置按钮文字
            repayButton.setText(response.min_amt_repay != null ?
                    R.string.bill_cash_part_repay : R.string.bill_cash_repay_now);

            // 设置点击事件
            repayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRepay(response);
                }
            });
        }

        // 显示资金来源
        if (!TextUtils.isEmpty(response.funds_side)) {
            // When funds_side is empty or null, tv_money_side keeps whatever text the layout gave
            // it.
            moneySideText.setText(getString(R.string.money_from_, response.funds_side));
        }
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

    public void showHintDialog(final OrderCashDetailResponse response) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        // This local binding hides the activity's binding field for the rest of the method.
        OrderCashHintBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.dialog_order_cash_hint, null, false);
        dialog.setContentView(binding.getRoot());
        binding.setResponse(response);
        binding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window size is set after setContentView so the dialog spans the full width and wraps
        // its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    public void startRepay(OrderCashDetailResponse response) {
        // This null test is the same one that picked the button label, so the label and the screen
        // it opens always agree.
        if (response.min_amt_repay == null) {
            CashRepayInfo info = new CashRepayInfo(response);
            // show_amt repeats the remaining-amount subtraction shown on screen, formatted with
            // %.2f. For example, "500" minus "0" gives "500.00".
            info.show_amt=String.format("%.2f",Float.parseFloat(response.count_money)
                    -Float.parseFloat(response.amt_part_repay));
            startActivity(RepayActivity.newCashIntent(this, info));
        } else {
            // When a minimum repay amount exists, the response is wrapped for the partial repay
            // screen instead.
            startActivity(PartRepayActivity.newIntent(this, new PartRepayInfo(response)));
        }
    }
}
