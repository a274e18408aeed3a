package com.garvetor.ULife.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garvetor.ULife.adapter.BaseRecyclerAdapter;

/**
 * When the list scrolls to its last row while the adapter shows its load-more row, the adapter's
 * retry listener is asked for the next page.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!(getAdapter() instanceof BaseRecyclerAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) getAdapter();
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (adapter.isShowLoadMore() && last == adapter.getItemCount() - 1 && adapter.getRetryListener() != null) {
                    adapter.getRetryListener().onRetry();
                }
            }
        });
    }
}
