/*
 * Draws an order's progress as a vertical numbered timeline from a caller-supplied list of
 * OrderDetailProgress steps. onCreateViewHolder and onBindViewHolder pass their work to
 * createProgressViewHolder and bindProgressViewHolder. Those number the steps from 1, hide the
 * connector line above the first step and below the last, and style the number badge and status
 * text by status_code. The list is stored by reference, and no method here changes it.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.OrderDetailProgress;

import java.util.List;

/**
 * 功能描述：订单详情页面-订单进度列表适配器类
 */
public class OrderProgressAdapter extends RecyclerView.Adapter<OrderProgressAdapter.OrderProgressViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetailProgress> progresses;

    public OrderProgressAdapter(Context context, List<OrderDetailProgress> progresses) {
        this.context = context;
        this.progresses = progresses;
        this.inflater = LayoutInflater.from(context);
    }


    public OrderProgressViewHolder createProgressViewHolder(ViewGroup parent, int viewType) {
        return new OrderProgressViewHolder(inflater.inflate(R.layout.item_order_detail_progress, parent, false));
    }

    public void bindProgressViewHolder(OrderProgressViewHolder holder, int position) {
        OrderDetailProgress info = progresses.get(position);

        // Hiding upLine on the first row and downLine on the last means lines only join
        // neighbouring steps; a one-step list hides both.
        holder.upLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.downLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Steps are shown 1-based, so position 0 displays "1".
        holder.stepNumber.setText(String.valueOf(position + 1));
        holder.statusText.setText(info.status_msg);
        holder.descText.setText(info.description);

        // Codes "1" and "3" share the large green badge at 18dp but colour the status red and
        // green; "0" is small and green, and "2" is small and grey. Any other code, including
        // null, matches no branch, so the badge and status keep whatever styling the view already
        // had.
        if ("0".equals(info.status_code)) {
            holder.stepNumber.setBackgroundResource(R.drawable.bg_order_detail_progress_no_green_small);
            holder.stepNumber.setTextColor(context.getResources().getColor(R.color.white));
            // COMPLEX_UNIT_DIP makes these sizes density-independent pixels, so they do not follow
            // the user's font-scale setting the way sp sizes do.
            holder.stepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_green));
        } else if ("1".equals(info.status_code)) {
            holder.stepNumber.setBackgroundResource(R.drawable.bg_order_detail_progress_no_green_big);
            holder.stepNumber.setTextColor(context.getResources().getColor(R.color.white));
            holder.stepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_light_red));
        } else if ("2".equals(info.status_code)) {
            holder.stepNumber.setBackgroundResource(R.drawable.bg_order_detail_progress_no_grey_small);
            holder.stepNumber.setTextColor(context.getResources().getColor(R.color.text_light_grey));
            holder.stepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
        } else if ("3".equals(info.status_code)) {
            holder.stepNumber.setBackgroundResource(R.drawable.bg_order_detail_progress_no_green_big);
            holder.stepNumber.setTextColor(context.getResources().getColor(R.color.white));
            holder.stepNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_green));
        }
    }

    /**
     * Holds the two connector lines, the number badge and the two text views of one step.
     */
    public class OrderProgressViewHolder extends RecyclerView.ViewHolder {

        View upLine;
        View downLine;
        TextView stepNumber;
        TextView statusText;
        TextView descText;

        public OrderProgressViewHolder(View itemView) {
            super(itemView);
            this.upLine = itemView.findViewById(R.id.v_up);
            this.downLine = itemView.findViewById(R.id.v_down);
            this.stepNumber = (TextView) itemView.findViewById(R.id.tv_no);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_msg);
            this.descText = (TextView) itemView.findViewById(R.id.tv_describe);
        }
    }

    @Override
    public int getItemCount() {
        return progresses.size();
    }

    @Override
    public void onBindViewHolder(OrderProgressAdapter.OrderProgressViewHolder orderProgressViewHolder, int i) {
        bindProgressViewHolder(orderProgressViewHolder, i);
    }

    @Override
    public OrderProgressAdapter.OrderProgressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createProgressViewHolder(viewGroup, i);
    }
}
