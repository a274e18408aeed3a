/*
 * Shows a caller-supplied list of MaterialItem rows. Each row has an icon and title on the left, a
 * value on the right, and its own click listener. onCreateViewHolder and onBindViewHolder pass
 * their work to createMaterialViewHolder and bindMaterialViewHolder. The highlighted flag decides
 * where the item's backgroundColor goes: on the left panel when highlighted, otherwise on the
 * right value's background. The list is stored by reference, so removeItem changes the caller's
 * list and reports the one removed row to RecyclerView.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;

import java.util.List;

/**
 * 功能描述：资料列表适配器类
 */
public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MaterialItem> items;

    /**
     * The adapter has a single view type, so every row uses item_material.
     */
    public enum MaterialType {
        DEFAULT
    }

    /**
     * A plain data holder filled by the caller. backgroundColor is a color int, not a resource id,
     * because it goes straight to setBackgroundColor and setColor.
     */
    public static class MaterialItem {
        public int iconRes;
        public String title;
        public String value;
        public boolean highlighted;
        public int backgroundColor;
        public View.OnClickListener clickListener;
    }

    public MaterialAdapter(Context context, List<MaterialItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return MaterialType.DEFAULT.ordinal();
    }


    public MaterialViewHolder createMaterialViewHolder(ViewGroup parent, int viewType) {
        return new MaterialViewHolder(inflater.inflate(R.layout.item_material, parent, false));
    }

    public void bindMaterialViewHolder(MaterialViewHolder holder, int position) {
        MaterialItem item = items.get(position);
        // 左边
        holder.leftIcon.setBackgroundResource(item.iconRes);
        holder.describeText.setText(item.title);
        // 右边
        holder.rightText.setText(item.value);
        // 右边背景
        GradientDrawable myGrad = (GradientDrawable) holder.rightText.getBackground().mutate();
        if (item.highlighted) {
            // Highlighted rows put the item color on the left panel and use fixed colors on the
            // right.
            holder.leftLayout.setBackgroundColor(item.backgroundColor);

            myGrad.setColor(context.getResources().getColor(R.color.color_material_right));
            holder.rightText.setBackgroundDrawable(myGrad);
            holder.rightText.setTextColor(context.getResources().getColor(R.color.text_light_grey));
        } else {
            // Plain rows do the reverse: a fixed grey on the left and the item color behind the
            // right value, with white text.
            holder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.text_white_grey));

            myGrad.setColor(item.backgroundColor);
            holder.rightText.setBackgroundDrawable(myGrad);
            holder.rightText.setTextColor(context.getResources().getColor(R.color.white));
        }

        // This runs on every bind, so a reused row takes the new item's listener; a null listener
        // removes the old one.
        holder.rootLayout.setOnClickListener(item.clickListener);
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        FrameLayout leftLayout;
        ImageView leftIcon;
        TextView describeText;
        TextView rightText;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
            leftLayout = (FrameLayout) itemView.findViewById(R.id.layout_left);
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_left);
            describeText = (TextView) itemView.findViewById(R.id.tv_describe);
            rightText = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MaterialItem getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        // position must be a valid index. notifyItemRemoved updates only that row and shifts the
        // ones after it.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(MaterialAdapter.MaterialViewHolder materialViewHolder, int i) {
        bindMaterialViewHolder(materialViewHolder, i);
    }

    @Override
    public MaterialAdapter.MaterialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMaterialViewHolder(viewGroup, i);
    }
}
