/*
 * Lists the user's bank cards in a vertical RecyclerView. Any list already held by AppCache is
 * drawn at once, and then the presenter loads the list again, calling back showBankCards with the
 * result or showReload on failure. To add a card, the screen registers on the event bus just
 * before opening BankAddActivity. A posted BankCard is put at the top of the list, and the screen
 * unregisters when it comes back to the front or is destroyed.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BankCardAdapter;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.contract.BankCardListContract;
import com.garvetor.ULife.databinding.ActivityBankListBinding;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.presenter.BankListPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class BankListActivity extends TitleBarActivity implements
        BankCardListContract.View {

    private ActivityBankListBinding binding;
    private BankCardAdapter adapter;
    private BankListPresenter presenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, BankListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bank_list);
        setTitle(R.string.title_banklist);
        showBackButton();
        presenter = new BankListPresenter(this, this);
        setDestroyListener(presenter);
        adapter = new BankCardAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // A cached response fills the list right away so the screen isn't blank while the
        // presenter works.
        BankListQueryResponse response = AppCache.getInstance(this).getBankList();
        if (response != null) {
            showBankCards(response.bankcard_list);
        }
        // The flag is true only when nothing was cached; retry from showReload always passes true.
        presenter.loadBankList(response == null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens only in onClickAddCard, so this limits event delivery to the time
        // the add screen is in front; unregistering here also covers the first resume, when
        // nothing was registered.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public void onClickAddCard(View view) {
        // Registers before the add screen starts so a card posted from there arrives while this
        // screen is in the background.
        EventBusHelper.register(this);
        startActivity(BankAddActivity.newIntent(this, 3));
    }

    @Subscribe
    public void onAddSuccess(BankCard card) {
        // Position 0 puts the newly added card at the top of the list.
        adapter.insertCard(card, 0);
    }

    @Override
    public void showReload() {
        // Retry repeats the load with the flag set; cancel closes this screen.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.loadBankList(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showBankCards(ArrayList<BankCard> banks) {
        adapter.replaceCards(banks);
    }

}
