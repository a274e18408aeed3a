/*
 * Shows order rows in two layouts chosen by cat_big_pro: Cash rows, and Cosume rows that also show
 * product and trader names. The consume holder extends the cash holder, so one bind fills the
 * shared fields for both and adds the names only for the consume holder. Row taps go to a listener
 * kept in this class instead of the base class's one.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.Order;

public class OrderListAdapter extends BaseRecyclerAdapter<Order> {

    private Context context;
    private OnItemClickListener orderClickListener;

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType has already had 100 taken off by the base class: 0 gets the cash layout, and
        // any other value gets the consume layout.
        return viewType == OrderType.Cash.ordinal()
                ? new CashOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list_cash, parent, false))
                : new ConsumeOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list_consume, parent, false));
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Works for both layouts because ConsumeOrderViewHolder extends CashOrderViewHolder.
        CashOrderViewHolder holder = (CashOrderViewHolder) viewHolder;
        Order order = getItem(position);
        holder.borrowMoney.setText(context.getString(R.string.yuan_, order.amt));
        // dt_create must be a decimal number string; Long.parseLong throws NumberFormatException
        // otherwise.
        holder.orderDate.setText(DateFormatter.formatDate(Long.parseLong(order.dt_create)));
        holder.period.setText(context.getString(R.string.tag_period_x, order.aging_period));
        // Order of checks: flag_repay_off "0" comes before the overdue flag, flag_overdue "1" is
        // looked at only after that, and every other case shows the grey should-repay state.
        if ("0".equals(order.flag_repay_off)) {
            holder.remainDays.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.remainDays.setText(context.getString(R.string.order_state_already_repay));
        } else if ("1".equals(order.flag_overdue)) {
            holder.remainDays.setTextColor(context.getResources().getColor(R.color.text_red));
            holder.remainDays.setText(context.getString(R.string.order_state_overdue));
        } else {
            holder.remainDays.setTextColor(context.getResources().getColor(R.color.text_light_grey));
            holder.remainDays.setText(context.getString(R.string.order_state_should_repay));
        }
        // TextUtils.isEmpty is also true for null, so a missing funds_side hides the whole row
        // section.
        if (TextUtils.isEmpty(order.funds_side)) {
            holder.moneySideLayout.setVisibility(View.GONE);
        } else {
            holder.moneySideLayout.setVisibility(View.VISIBLE);
            holder.moneySide.setText(context.getString(R.string.money_from_, order.funds_side));
        }
        if (viewHolder instanceof ConsumeOrderViewHolder) {
            ConsumeOrderViewHolder consumeHolder = (ConsumeOrderViewHolder) viewHolder;
            consumeHolder.productName.setText(order.pro_name);
            consumeHolder.traderName.setText(order.trader_name);
        }
        // This replaces the listener the base class set just before calling bindItemViewHolder, so
        // only orderClickListener is told, with the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderClickListener != null) {
                    orderClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Example: cat_big_pro "200000" maps to Cash, ordinal 0, which becomes view type 100; any
     * other value, null included, maps to 1 and becomes 101.
     */
    @Override
    public int getItemType(int position) {
        // 用大分类来区分
        return "200000".equals(getItem(position).cat_big_pro)
                ? OrderType.Cash.ordinal() : OrderType.Cosume.ordinal();
    }

    @Override
    public void setItemClickListener(OnItemClickListener listener) {
        orderClickListener = listener;
    }

    private static class CashOrderViewHolder extends RecyclerView.ViewHolder {
        TextView borrowMoney;
        TextView orderDate;
        TextView remainDays;
        TextView period;
        FrameLayout moneySideLayout;
        TextView moneySide;

        public CashOrderViewHolder(View view) {
            super(view);
            borrowMoney = (TextView) view.findViewById(R.id.tv_borrow_money);
            orderDate = (TextView) view.findViewById(R.id.tv_order_date);
            remainDays = (TextView) view.findViewById(R.id.tv_remain_day);
            period = (TextView) view.findViewById(R.id.tv_period);
            moneySideLayout = (FrameLayout) view.findViewById(R.id.layout_money_side);
            moneySide = (TextView) view.findViewById(R.id.tv_money_side);
        }
    }

    private static class ConsumeOrderViewHolder extends CashOrderViewHolder {
        TextView productName;
        TextView traderName;

        public ConsumeOrderViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.tv_pro);
            traderName = (TextView) view.findViewById(R.id.tv_trader);
        }
    }

    /**
     * View types come from ordinal(), so the order of the constants sets which layout each type
     * gets.
     */
    private static enum OrderType {
        Cash, Cosume
    }
}
