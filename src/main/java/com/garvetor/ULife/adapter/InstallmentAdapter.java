/*
 * Lists installments for repayment, with a check box on each row. When moneySideText is non-empty,
 * an extra final row shows the funds source. selectedIndex marks a prefix of rows: every unpaid
 * installment at or before it is drawn as selected, and getPaidInstallments returns those same
 * unpaid installments in order. Row taps go to itemClickListener and hint-icon taps go to
 * periodSelectListener, each with the holder's current adapter position. The installments list is
 * the caller's own, stored by reference.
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
import com.garvetor.ULife.model.Installment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：还款页面，分期项列表适配器类
 */
public class InstallmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Installment> installments;
    /**
     * Set once in the constructor from moneySideText. When true, it adds one row to getItemCount
     * and gives the last position the MONEY_SIDE type.
     */
    private boolean hasMoneySide;
    private String moneySideText;

    /**
     * Index of the last row in the selected prefix. It starts at 0, so the first installment shows
     * as selected if it is unpaid.
     */
    private int selectedIndex = 0; // 选中项
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private OnPeriodSelectListener periodSelectListener;

    public interface OnPeriodSelectListener {
        public void onPeriodSelected(int position);
    }

    public enum InstallmentType {
        DEFAULT, MONEY_SIDE
    } // 有款项来源时最后一项为MONEY_SIDE样式，其余为DEFAULT样式

    public InstallmentAdapter(Context context, List<Installment> installments, String moneySideText) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.installments = installments;
        this.moneySideText = moneySideText;
        this.hasMoneySide = !TextUtils.isEmpty(this.moneySideText);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 installments and a money side, getItemCount is 4 and only position 3 gets
        // MONEY_SIDE.
        if (hasMoneySide && position == getItemCount() - 1) {
            return InstallmentType.MONEY_SIDE.ordinal();
        }
        return InstallmentType.DEFAULT.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == InstallmentType.DEFAULT.ordinal()) {
            return new InstallmentViewHolder(inflater.inflate(R.layout.item_installment, parent, false));
        } else {
            return new MoneySideViewHolder(inflater.inflate(R.layout.item_installment_money_side, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind is chosen by holder class, matching the view type used in
        // onCreateViewHolder.
        if (holder instanceof InstallmentViewHolder) {
            final InstallmentViewHolder viewHolder = (InstallmentViewHolder) holder;
            Installment installment = installments.get(position);
            viewHolder.moneyText.setText(installment.count_money);
            // Any flag other than "0", including null, takes the unpaid branch below.
            if ("0".equals(installment.flag_repay_off)) { // 0已还，1未还
                viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                viewHolder.stateText.setText(R.string.already_repay);
                // INVISIBLE, unlike GONE, keeps the check box's space in the layout.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.numberText.setText(installment.seq_periods);
            } else {
                viewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.text_orange));
                // overdue_info must parse as an int, or NumberFormatException is thrown. A
                // negative value is shown by its absolute size: -3 passes 3 to
                // order_cash_day_overdue.
                int overDue = Integer.parseInt(installment.overdue_info);
                if (overDue < 0) { // 逾期
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_red));
                    viewHolder.stateText.setText(context.getString(R.string.order_cash_day_overdue, -overDue));
                } else { // 还款日期
                    // dt_repay must parse as a long before it goes to DateFormatter.formatDate.
                    viewHolder.stateText.setText(context.getString(R.string.order_detail_repay_day,
                            DateFormatter.formatDate(Long.parseLong(installment.dt_repay))));
                    viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
                }
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // Unpaid rows show their period number beside the check box, selected or not.
                viewHolder.numberText.setText(installment.seq_periods);
            }

            // 选中状态
            if (position <= selectedIndex && "1".equals(installment.flag_repay_off)) { // 选中且没还
                viewHolder.checkBox.setSelected(true);
            } else {
                viewHolder.checkBox.setSelected(false);
            }

            // The listeners read holder.getAdapterPosition() at click time, not the bound
            // position, so they get the row's current position after inserts or moves.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.hintIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (periodSelectListener != null) {
                        periodSelectListener.onPeriodSelected(holder.getAdapterPosition());
                    }
                }
            });
        } else { // 款项来源最后一个Item
            MoneySideViewHolder moneySideViewHolder = (MoneySideViewHolder) holder;
            moneySideViewHolder.label.setText(context.getString(R.string.money_from_, moneySideText));
        }
    }

    public class InstallmentViewHolder extends RecyclerView.ViewHolder {
        private View checkBox;
        private View hintIcon;
        private TextView moneyText;
        private TextView stateText;
        private TextView numberText;

        public InstallmentViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.check_box);
            this.hintIcon = itemView.findViewById(R.id.iv_hint);
            this.moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            this.stateText = (TextView) itemView.findViewById(R.id.tv_state);
            this.numberText = (TextView) itemView.findViewById(R.id.tv_no);
        }
    }

    public class MoneySideViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public MoneySideViewHolder(View itemView) {
            super(itemView);
            // The money-side layout's root view is used as the label, so this cast needs
            // item_installment_money_side to have a TextView as its root.
            this.label = (TextView) itemView;
        }
    }

    @Override
    public int getItemCount() {
        int count = installments.size();
        if (hasMoneySide) {
            count += 1;
        }
        return count;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Every row up to the index depends on the selection, so a real change redraws the whole
        // list and an unchanged value does nothing.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * @return 选中范围内未还的分期
     */
    public List<Installment> getPaidInstallments() {
        List<Installment> paidList = new ArrayList<Installment>();
        // selectedIndex must be below installments.size(), or get throws. Example: with
        // selectedIndex 2 and flags "0", "1", "1", the result holds the last two installments.
        for (int i = 0; i <= selectedIndex; i++) {
            Installment installment = installments.get(i);
            if ("1".equals(installment.flag_repay_off)) {
                paidList.add(installment);
            }
        }

        return paidList;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPeriodSelectListener(OnPeriodSelectListener periodSelectListener) {
        this.periodSelectListener = periodSelectListener;
    }
}
