/*
 * Shows Dynamic records using two row layouts. getItemType marks records whose cat_big_pro equals
 * "200000" as Cash and all others as Cosume, and createItemViewHolder inflates the cash or consume
 * layout for that type. bindItemViewHolder first fills the fields both layouts share through
 * DynamicViewHolder. It then adds product and trader names when the holder is a ConsumeViewHolder.
 * Item storage and lookup come from BaseRecyclerAdapter through getItem.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.Dynamic;

/**
 * 功能描述：动态列表适配器类
 */
public class DynamicAdapter extends BaseRecyclerAdapter<Dynamic> {

    private Context context;

    private enum DynamicType {
        Cash, Cosume
    }

    public DynamicAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the Cash ordinal gets the consume layout.
        if (viewType == DynamicType.Cash.ordinal()) { // 现金
            return new DynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_list_cash, parent, false));
        } else { // 消费
            return new ConsumeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_list_consume, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast works for both row kinds because createItemViewHolder returns only
        // DynamicViewHolder or its subclass ConsumeViewHolder.
        DynamicViewHolder holder = (DynamicViewHolder) viewHolder;
        Dynamic dynamic = getItem(position);
        // Only the first row shows the top divider. The else branch hides it again on a holder
        // reused from position 0.
        if (position == 0) {
            holder.firstDivider.setVisibility(View.VISIBLE);
        } else {
            holder.firstDivider.setVisibility(View.GONE);
        }
        holder.stateText.setText(dynamic.status_description);
        holder.moneyText.setText(context.getString(R.string.yuan_, dynamic.amt));
        holder.periodText.setText(context.getString(R.string.tag_period_x, dynamic.aging_period));
        // dt_update must parse as a long before it goes to DateFormatter.formatDateTime; a null or
        // non-numeric value throws NumberFormatException.
        holder.dateText.setText(DateFormatter.formatDateTime(Long.parseLong(dynamic.dt_update)));

        // A null or empty funds_side sets empty text, so a reused row does not keep the previous
        // record's value.
        if (TextUtils.isEmpty(dynamic.funds_side)) {
            holder.moneySideText.setText("");
        } else {
            holder.moneySideText.setText(dynamic.funds_side);
        }

        // Extra fields are filled only for consume rows, which were chosen from the view type in
        // createItemViewHolder.
        if (viewHolder instanceof ConsumeViewHolder) {
            ConsumeViewHolder consumeHolder = (ConsumeViewHolder) viewHolder;
            consumeHolder.productName.setText(dynamic.pro_name);
            consumeHolder.traderName.setText(dynamic.trader_name);
        }
    }

    @Override
    public int getItemType(int position) {
        Dynamic dynamic = getItem(position);
        if ("200000".equals(dynamic.cat_big_pro)) {
            return DynamicType.Cash.ordinal();
        } else {
            return DynamicType.Cosume.ordinal();
        }
    }

    private static class DynamicViewHolder extends RecyclerView.ViewHolder {

        View firstDivider;
        TextView stateText;
        TextView moneyText;
        TextView periodText;
        TextView dateText;
        TextView moneySideText;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            firstDivider = itemView.findViewById(R.id.v_first);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            periodText = (TextView) itemView.findViewById(R.id.tv_period);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            moneySideText = (TextView) itemView.findViewById(R.id.tv_money_side);
        }
    }

    /**
     * Adds the product and trader views of the consume layout to the shared row fields.
     */
    private static class ConsumeViewHolder extends DynamicViewHolder {

        TextView productName;
        TextView traderName;

        public ConsumeViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.tv_pro);
            traderName = (TextView) itemView.findViewById(R.id.tv_trader);
        }
    }
}
