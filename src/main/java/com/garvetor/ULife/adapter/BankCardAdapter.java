/*
 * Shows bank cards in a RecyclerView. The adapter keeps its own list: replaceCards refills it from
 * a given list and insertCard adds one card, and each is followed by the matching notify call.
 * onCreateViewHolder and onBindViewHolder pass their work to createCardViewHolder and
 * bindCardViewHolder. Those inflate item_bank_list and fill a BankCardViewHolder with a background
 * chosen by position, the bank icon and name, a masked card number and a card-type label.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.helper.AccountUtils;
import com.garvetor.ULife.model.BankCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：银行卡列表适配器类
 */
public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {

    private Context context;
    /**
     * The adapter owns this list; replaceCards copies the given cards into it rather than keeping
     * the caller's list.
     */
    private List<BankCard> cards;
    private LayoutInflater inflater;

    public enum BankCardType {
        DEFAULT, FOOTER
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last card maps to FOOTER; every card position maps to
        // DEFAULT.
        if (position == cards.size()) {
            return BankCardType.FOOTER.ordinal();
        }

        return BankCardType.DEFAULT.ordinal();
    }

    public BankCardAdapter(Context context) {
        this.context = context;
        this.cards = new ArrayList<BankCard>();
        this.inflater = LayoutInflater.from(context);
    }

    public BankCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        return new BankCardViewHolder(inflater.inflate(R.layout.item_bank_list, parent, false));
    }

    public void bindCardViewHolder(BankCardViewHolder holder, int position) {
        BankCard card = cards.get(position);
        // Backgrounds repeat every four rows. For example, position 5 gives 5 % 4 = 1, which
        // selects shape_bank_list_select_2.
        switch (position % 4) {
            case 0:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_1);
                break;
            case 1:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_2);
                break;
            case 2:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_3);
                break;
            case 3:
                holder.layoutIn.setBackgroundResource(R.drawable.shape_bank_list_select_4);
                break;
        }

        holder.bankIcon.setImageResource(AccountUtils.getBankChooseIcon(card.bank_code));
        holder.bankName.setText(card.bank_name);

        // 卡号只显示前6位和后4位，中间用*代替
        int count = card.card_no.length();
        // For a 16-character number, the first 6 characters are kept, then 16 - 10 = 6 asterisks,
        // then the last 4. Numbers of 10 characters or fewer skip this block, so cardNo is not
        // written for them.
        if (count > 10) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(card.card_no.substring(0, 6));
            for (int i = 0; i < count - 10; i++) {
                buffer.append('*');
            }
            buffer.append(card.card_no.substring(count - 4));
            holder.cardNo.setText(buffer.toString());
        }

        // Only card_type "2" gets the deposit label; any other value, including null, gets the
        // credit label.
        if ("2".equals(card.card_type)) {
            holder.cardType.setText(R.string.deposit_card);
        } else {
            holder.cardType.setText(R.string.credit_card);
        }
    }

    /**
     * Looks up the child views of one card row once, so binding does not search the layout again.
     */
    public class BankCardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layoutOut;
        RelativeLayout layoutIn;
        TextView bankName;
        TextView cardType;
        TextView cardNo;
        ImageView bankIcon;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            this.layoutOut = (FrameLayout) itemView.findViewById(R.id.layout_card_out);
            this.layoutIn = (RelativeLayout) itemView.findViewById(R.id.layout_card_in);
            this.bankName = (TextView) itemView.findViewById(R.id.tv_bankname);
            this.cardType = (TextView) itemView.findViewById(R.id.tv_card_type);
            this.cardNo = (TextView) itemView.findViewById(R.id.tv_bankno);
            this.bankIcon = (ImageView) itemView.findViewById(R.id.iv_bankicon);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void replaceCards(List<BankCard> cards) {
        // Clearing before adding makes the list match the given one exactly, and
        // notifyDataSetChanged redraws every row.
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public void insertCard(BankCard card, int position) {
        // position must be between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException. notifyItemInserted updates only the new row and shifts the
        // rows after it.
        cards.add(position, card);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(BankCardAdapter.BankCardViewHolder bankCardViewHolder, int i) {
        bindCardViewHolder(bankCardViewHolder, i);
    }

    @Override
    public BankCardAdapter.BankCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCardViewHolder(viewGroup, i);
    }
}
