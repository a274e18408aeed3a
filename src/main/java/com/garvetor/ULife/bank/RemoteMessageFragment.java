/*
 * Pages through system messages from the server. MessagePresenter loads each page and calls back
 * showLoading and showMessages through MessageContract.View. The page counter starts at 1, and the
 * first page is requested while the list is built. The adapter's retry listener advances the
 * counter and requests the next page. Each result is appended, and "load more" is offered only
 * after a full page of 20.
 */
package com.garvetor.ULife.bank;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.MessageSystemAdapter;
import com.garvetor.ULife.contract.MessageContract;
import com.garvetor.ULife.net.model.response.MessageQueryResponse;
import com.garvetor.ULife.presenter.MessagePresenter;
import com.garvetor.ULife.view.DividerItemDecoration;

public class RemoteMessageFragment extends LoadingFragment implements MessageContract.View {

    private MessagePresenter presenter;

    private MessageSystemAdapter adapter;

    /**
     * Shared by the retry listener and showMessages; loadPage's parameter shadows it.
     */
    private int page = 1;

    public static RemoteMessageFragment newInstance() {
        RemoteMessageFragment fragment = new RemoteMessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onCreateView's first loadPage needs it.
        presenter = new MessagePresenter(this, getActivity());
        setDestroyListener(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        Drawable divider = getResources().getDrawable(R.drawable.divider_base);
        recyclerView.addItemDecoration(new DividerItemDecoration(divider));

        adapter = new MessageSystemAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setRetryListener(new BaseRecyclerAdapter.OnRetryListener() {
            @Override
            public void onRetry() {

                // The counter moves before the request, so each retry callback asks for the next
                // page, never the same one again.
                page++;
                loadPage(page);
            }
        });

        loadPage(page);
    }

    private void loadPage(int page) {

        presenter.loadMessages(page);
    }

    /**
     * The first page's loading dialog.
     */
    @Override
    public void showLoading() {
        showLoading(getActivity(), null, null);
    }

    @Override
    public void showMessages(MessageQueryResponse data) {

        // The empty state is turned on when the first page's result arrives, whether or not it
        // holds records.
        if (page == 1) {
            adapter.setShowEmpty(true);
        }

        // A null or empty record list ends paging by hiding "load more".
        if (data.push_record_list == null || data.push_record_list.isEmpty()) {
            adapter.setShowLoadMore(false);
            return;
        }

        adapter.addAll(data.push_record_list);

        // 满一页（20条）时才可能还有更多
        if (data.push_record_list.size() == 20) {
            // Example: 20 records keep "load more" on, 7 turn it off. If the last page holds
            // exactly 20, one more request follows and ends in the empty branch above.
            adapter.setShowLoadMore(true);
        } else {
            adapter.setShowLoadMore(false);
        }
    }
}
