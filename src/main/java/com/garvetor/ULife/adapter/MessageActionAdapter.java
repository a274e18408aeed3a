/*
 * Renders Message items as rows with a title, text and image. BaseRecyclerAdapter supplies the
 * items through getItem. Each row's image is loaded with Picasso from news_img, or set to
 * bg_default when news_img is null.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Message;

/**
 * 功能描述：消息列表适配器
 */
public class MessageActionAdapter extends BaseRecyclerAdapter<Message> {

    /**
     * One Picasso instance, obtained once in the constructor, serves every row.
     */
    private Picasso imageLoader;
    private Context context;

    public MessageActionAdapter(Context context) {
        super(context);
        imageLoader = Picasso.with(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MessageActionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_action, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageActionViewHolder holder = (MessageActionViewHolder) viewHolder;
        Message info = getItem(position);
        holder.titleText.setText(info.news_title);
        holder.contentText.setText(info.news_msg);

        // Only null is checked here. The else branch also replaces any image left on a reused
        // holder with the default.
        if (info.news_img != null) {
            imageLoader.load(info.news_img).into(holder.contentImage);
        } else {
            holder.contentImage.setImageResource(R.drawable.bg_default);
        }
    }

    /**
     * Looks up the title, content and image views of one row once when the holder is created.
     */
    public class MessageActionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView contentText;
        private ImageView contentImage;

        public MessageActionViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_name);
            this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
            this.contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }
}
