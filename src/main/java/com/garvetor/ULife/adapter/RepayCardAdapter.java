/*
 * Lists bank cards for choosing a repayment card, with one row shown as selected. Items come from
 * BaseRecyclerAdapter through getItem. Each row shows the label DateFormatter.formatBankCard
 * builds for the card, the bank icon from AccountUtils.getBankIcon, and a check box selected only
 * at selectedIndex.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.BankCard;

/**
 * 功能描述：还款方式，银行卡列表适配器类
 */
public class RepayCardAdapter extends BaseRecyclerAdapter<BankCard> {

    /**
     * Starts at 0, so the first card is selected. setSelectedIndex does not check bounds, and a
     * value outside the list leaves every row unselected.
     */
    private int selectedIndex = 0;
    private Context context;

    public RepayCardAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Both the old and new selected rows change, so every row is redrawn, even when the index
        // is the same.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RepayCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bank_repay, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RepayCardViewHolder holder = (RepayCardViewHolder) viewHolder;
        BankCard card = getItem(position);
        String name = DateFormatter.formatBankCard(card);
        holder.cardName.setText(name);
        // Every row sets the selected state explicitly, so reused holders never keep an old check
        // mark.
        holder.checkBox.setSelected(selectedIndex == position);
        holder.bankIcon.setImageResource(AccountUtils.getBankIcon(card.bank_code));
    }

    public class RepayCardViewHolder extends RecyclerView.ViewHolder {

        private TextView cardName;
        private ImageView checkBox;
        private ImageView bankIcon;

        public RepayCardViewHolder(View itemView) {
            super(itemView);
            this.cardName = (TextView) itemView.findViewById(R.id.tv_name);
            this.checkBox = (ImageView) itemView.findViewById(R.id.check_box);
            this.bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank);
        }
    }
}
