/*
 * Generic RecyclerView adapter that holds a list of items and can show two extra rows: an
 * empty-state row that stands in for all rows when the list is empty and showEmpty is on, and a
 * load-more footer after the last item when showLoadMore is on. getItemCount, getItemViewType and
 * onCreateViewHolder must agree on when these rows exist. Subclasses supply item holders, binding
 * and optional item types, and the mutators send the matching change notifications.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private boolean showEmpty = false;
    private boolean showLoadMore = false;
    private int emptyLayoutRes;
    private int loadMoreLayoutRes;
    private List<T> items;
    private OnRetryListener retryListener;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        emptyLayoutRes = R.layout.item_default_empty;
        loadMoreLayoutRes = R.layout.item_load_more;
        items = new ArrayList<>();
    }

    // 0为空视图，1为加载更多，其余类型偏移100
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0:
                return new FooterViewHolder(
                        inflater.inflate(emptyLayoutRes, parent, false));
            case 1:
                return new FooterViewHolder(
                        inflater.inflate(loadMoreLayoutRes, parent, false));
            default:
                // Example: getItemType returns 1, getItemViewType reports 101, and the subclass
                // receives 1 here again.
                return createItemViewHolder(parent, viewType - 100);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Empty and load-more rows get nothing bound. Item rows read getAdapterPosition at tap
        // time, so the position stays right after inserts.
        if (!(holder instanceof FooterViewHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            bindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int count = getDataCount();
        // The empty check comes first, so with showEmpty on and no data, position 0 is the empty
        // row even when showLoadMore is also on.
        if (showEmpty && count == 0) {
            return 0;
        } else if (showLoadMore && position == count) {
            return 1;
        } else {
            return getItemType(position) + 100;
        }
    }

    /**
     * Default single type for subclasses with one layout.
     */
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int itemCount = getDataCount();
        // Examples: 5 items with load-more gives 6 rows; 0 items with showEmpty off and load-more
        // on gives 1 footer row; 0 items with showEmpty on gives 1 row either way.
        if (itemCount != 0 || !showEmpty) {
            itemCount += showLoadMore ? 1 : 0;
            return itemCount;
        } else {
            return 1;
        }
    }

    public int getDataCount() {
        return items.size();
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public OnRetryListener getRetryListener() {
        return retryListener;
    }

    public void setShowEmpty(boolean show) {
        showEmpty = show;
        // The empty row changes the row count only when there is no data, so other cases need no
        // refresh.
        if (getDataCount() == 0) {
            notifyDataSetChanged();
        }
    }

    public void setShowLoadMore(boolean showLoadMore) {
        final boolean hadShowLoadMore = this.showLoadMore;
        this.showLoadMore = showLoadMore;
        // Both notices point at the footer's index. With 4 items, the insert uses the new count 5
        // minus 1, which is 4, and the remove uses the count after the flag is cleared, which is
        // also 4.
        if (!hadShowLoadMore && this.showLoadMore) {
            notifyItemInserted(getItemCount() - 1);
        } else if (hadShowLoadMore && !this.showLoadMore) {
            notifyItemRemoved(getItemCount());
        }
    }

    public boolean isShowLoadMore() {
        return showLoadMore;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addAll(List<T> data) {
        items.addAll(data);
        // Equal sizes mean the list was empty before, so a full refresh replaces any empty row.
        // Otherwise the range starts at the old size; for example, 3 items plus 2 inserts 2 rows
        // at 3.
        if (items.size() == data.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        }
    }

    public void insert(int position, T data) {
        // A position equal to the size appends; a larger one throws before the list changes.
        if (position > items.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        items.add(position, data);
        // The first item may replace the empty row, so a single insert notice would not match the
        // count.
        if (items.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void clear() {
        items.clear();
        // Load-more is turned off before notifyDataSetChanged() so the cleared list has no footer row.
        setShowLoadMore(false);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder itemViewHolder, int position);

    /**
     * Marks empty and load-more rows so onBindViewHolder can skip them.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public static interface OnRetryListener {
        void onRetry();
    }

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

}
