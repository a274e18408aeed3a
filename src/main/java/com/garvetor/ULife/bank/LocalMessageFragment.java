/*
 * Lists the messages kept on the device: each JSON string from LocalMessageStore is parsed with
 * Gson into a Message and added to a MessageActionAdapter in a vertical RecyclerView. Tapping an
 * item that has a news_url opens it in WebActivity. The list is built once, when the view is
 * created, and is not reloaded afterwards.
 */
package com.garvetor.ULife.bank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.MessageActionAdapter;
import com.garvetor.ULife.helper.LocalMessageStore;
import com.garvetor.ULife.model.Message;

import java.util.ArrayList;

/**
 * 本地消息
 */

public class LocalMessageFragment extends LoadingFragment {

    private MessageActionAdapter adapter;

    public static LocalMessageFragment newInstance() {
        return new LocalMessageFragment();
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

        adapter = new MessageActionAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The store is read once per view creation, so messages saved later show only after the
        // view is recreated.
        LocalMessageStore store = new LocalMessageStore(getActivity());
        ArrayList<String> messages = store.getMessages();

        adapter.setShowEmpty(true);
        ArrayList<Message> messageList = new ArrayList<>();
        Gson gson = new Gson();
        // One Message per stored string; a string that isn't valid JSON makes Gson throw and stops
        // the view from being created.
        for (String msg : messages) {
            messageList.add(gson.fromJson(msg, Message.class));
        }
        adapter.addAll(messageList);

        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {

                Message item = adapter.getItem(index);

                // Items without a news_url do nothing when tapped.
                if (item.news_url != null) { //外链网页

                    Intent intent = WebActivity.newIntent(getActivity(), item.news_url,
                            getActivity().getString(R.string.title_message));
                    startActivity(intent);
                }
            }
        });
    }
}
