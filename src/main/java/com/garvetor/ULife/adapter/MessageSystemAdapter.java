/*
 * Renders system-notice Message items with a title, content and push date. BaseRecyclerAdapter
 * supplies the items through getItem; this class only inflates item_message_system and fills its
 * three text views.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 功能描述：消息列表-系统通知页面适配器
 */
public class MessageSystemAdapter extends BaseRecyclerAdapter<Message> {

    private Context context;

    public MessageSystemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MessageSystemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_system, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageSystemViewHolder holder = (MessageSystemViewHolder) viewHolder;
        Message info = getItem(position);
        holder.titleText.setText(info.news_title);
        holder.contentText.setText(info.news_msg);
        // push_time is read as epoch milliseconds and shown as yyyy-MM-dd in the default time
        // zone; for example, 0 in UTC formats as 1970-01-01. A null or non-numeric value throws
        // NumberFormatException. A new Calendar and SimpleDateFormat are built on every bind.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        calendar.setTimeInMillis(Long.parseLong(info.push_time));
        holder.dateText.setText(sdf.format(calendar.getTime()));
    }

    public class MessageSystemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private TextView contentText;

        public MessageSystemViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_name);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_date);
            this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
