/*
 * Shows repayment plan rows in Cash and Cosume layouts chosen by cat_big_pro, with the consume
 * holder extending the cash holder. One plan can be marked selected by reference, and the state
 * text shows either days remaining or days overdue, taken from overdue_info. Row taps and taps on
 * the state text go to two separate listeners, and setSelectedPlan redraws all rows to move the
 * check mark.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.RepayPlan;

public class RepayPlanListAdapter extends BaseRecyclerAdapter<RepayPlan> {

    private Context context;
    /**
     * Compared with ==, so only the same instance taken from the list matches; an equal but
     * separate object marks no row.
     */
    private RepayPlan selectedPlan;
    private OnCheckListener checkListener;
    private OnItemClickListener planClickListener;

    public RepayPlanListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return viewType == RepayPlanType.Cash.ordinal()
                ? new RepayCashViewHolder(LayoutInflater.from(context).inflate(R.layout.item_repay_plan_cash, parent, false))
                : new RepayConsumeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_repay_plan_consume, parent, false));
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final RepayCashViewHolder holder = (RepayCashViewHolder) viewHolder;
        RepayPlan plan = getItem(position);
        if (plan == selectedPlan) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
        holder.money.setText(context.getString(R.string.yuan_, plan.amt));
        // overdue_info must be an integer string or parseInt throws. Zero or more shows the
        // remaining text; a negative value shows the delay text with the sign flipped, for example
        // "-3" shows "3".
        final int overdueDays = Integer.parseInt(plan.overdue_info);
        if (overdueDays >= 0) {
            holder.state.setTextColor(context.getResources().getColor(R.color.text_light_grey));
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    context.getString(R.string.repay_plan_list_remain, String.valueOf(overdueDays)));
            // The span runs from index 2 up to, but not including, the last character, so it
            // depends on the format of repay_plan_list_remain. Formatted text shorter than 3
            // characters gives an end before the start, and setSpan throws.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_green)),
                    2, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.state.setText(builder);
        } else {
            holder.state.setTextColor(context.getResources().getColor(R.color.text_red));
            holder.state.setText(context.getString(R.string.repay_plan_list_delay, String.valueOf(-overdueDays)));
        }
        // seq_period and aging_period fill the two placeholders of order_consume_period.
        holder.period.setText(context.getString(R.string.order_consume_period, plan.seq_period, plan.aging_period));
        if (viewHolder instanceof RepayConsumeViewHolder) {
            RepayConsumeViewHolder consumeHolder = (RepayConsumeViewHolder) viewHolder;
            consumeHolder.productName.setText(plan.pro_name);
            consumeHolder.traderName.setText(plan.trader_name);
        }
        // This replaces the base listener. Row taps go to planClickListener; taps on the state
        // text go to checkListener instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (planClickListener != null) {
                    // Reports holder.getAdapterPosition() at tap time rather than the position captured at bind
                    // time.
                    planClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // The adapter does not change selectedPlan here; the listener has to call setSelectedPlan
        // to move the check mark.
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    checkListener.onCheck(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Example: cat_big_pro "200000" maps to Cash, ordinal 0, which is view type 100 in the base
     * class; any other value maps to 1.
     */
    @Override
    public int getItemType(int position) {
        // 用大分类来区分
        return "200000".equals(getItem(position).cat_big_pro)
                ? RepayPlanType.Cash.ordinal() : RepayPlanType.Cosume.ordinal();
    }

    public void setSelectedPlan(RepayPlan plan) {
        this.selectedPlan = plan;
        // The previous selected row's position is not kept, so every row is rebound to clear its
        // old check mark.
        notifyDataSetChanged();
    }

    public RepayPlan getSelectedPlan() {
        return selectedPlan;
    }

    public void setCheckListener(OnCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public void setItemClickListener(OnItemClickListener listener) {
        planClickListener = listener;
    }

    private static class RepayCashViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        TextView money;
        TextView state;
        TextView period;

        public RepayCashViewHolder(View view) {
            super(view);
            checkBox = (ImageView) view.findViewById(R.id.check_box);
            money = (TextView) view.findViewById(R.id.tv_money);
            state = (TextView) view.findViewById(R.id.tv_state);
            period = (TextView) view.findViewById(R.id.tv_period);
        }
    }

    private static class RepayConsumeViewHolder extends RepayCashViewHolder {
        TextView productName;
        TextView traderName;

        public RepayConsumeViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.tv_pro);
            traderName = (TextView) view.findViewById(R.id.tv_trader);
        }
    }

    public static interface OnCheckListener {
        void onCheck(int position);
    }

    /**
     * View types come from ordinal(), so the order of the constants picks the layout.
     */
    private static enum RepayPlanType {
        Cash, Cosume
    }
}
