/*
 * Shows a bottom sheet listing bank cards in a divided vertical list, with an "add card" entry and
 * an empty area. Tapping a card marks it selected in the adapter, reports it through
 * OnBankCardActionListener and closes the sheet. Tapping add reports onAddCard and closes, and
 * tapping the empty area only closes. The adapter is the state that the card click handler and
 * insertCard share, so a caller can put a newly added card into the list already built and mark it
 * selected.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.RepayCardAdapter;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.view.DividerItemDecoration;

import java.util.List;

public class BankCardDialog extends Dialog{
    /**
     * Callbacks for the two actions; both are skipped when the listener passed in is null.
     */
    public interface OnBankCardActionListener{
        void onCardSelected(BankCard bankCard);
        void onAddCard();
    }

    private OnBankCardActionListener listener;
    private RepayCardAdapter adapter;

    public BankCardDialog(final Context context, List<BankCard> cardList, OnBankCardActionListener listener) {
        super(context, R.style.BottomListDialog);

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_repay_way, null, false);
        // A minimum width far beyond any screen makes the content stretch to the full width the
        // window allows.
        root.setMinimumWidth(10000);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        // Bottom gravity anchors the window to the lower screen edge, which suits the bottom-list
        // style passed to the constructor.
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);

        setContentView(root);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        Drawable drawable = context.getResources().getDrawable(R.drawable.divider_base);
        recyclerView.addItemDecoration(new DividerItemDecoration(drawable));

        adapter = new RepayCardAdapter(context);
        adapter.addAll(cardList);
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setSelectedIndex(position);
                // getItem returns a general type here, so the cast relies on the list holding only
                // BankCard entries from cardList and insertCard.
                BankCard card = (BankCard) adapter.getItem(position);
                if(BankCardDialog.this.listener != null){
                    BankCardDialog.this.listener.onCardSelected(card);
                }
                BankCardDialog.this.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        TextView addBank = (TextView) root.findViewById(R.id.tv_add_bank);
        addBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the add tap does nothing and the dialog stays open, unlike a
                // card tap, which closes it in every case.
                if(BankCardDialog.this.listener != null) {
                    BankCardDialog.this.listener.onAddCard();
                    BankCardDialog.this.dismiss();
                }
            }
        });

        root.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inserts at position and marks that row selected, without calling the listener or closing;
     * position must be a valid insert index for the adapter's current list.
     */
    public void insertCard(BankCard bankCard, int position){
        adapter.insert(position, bankCard);
        adapter.setSelectedIndex(position);
    }
}
