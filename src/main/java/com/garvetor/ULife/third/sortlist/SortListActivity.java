/*
 * Shows a titled list of strings sorted with a Chinese-locale Collator and returns the tapped one.
 * newIntent packs the title and items, and onCreate sorts the list in place and binds it. A tap
 * sets result code 200 with RESULT_DATA and finishes. Callers must check for 200, not RESULT_OK.
 */
package com.garvetor.ULife.third.sortlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.TitleBarActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the given items in Chinese collation order; a tap returns the item as RESULT_DATA with
 * result code 200.
 */
public class SortListActivity extends TitleBarActivity {

    /**
     * items must not be null, since onCreate sorts the list without a null check.
     */
    public static Intent newIntent(Context context, String title, ArrayList<String> items) {
        Intent intent = new Intent(context, SortListActivity.class);
        intent.putExtra("TITLE", title);
        intent.putStringArrayListExtra("ITEMS", items);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        setTitleText(getIntent().getStringExtra("TITLE"));
        showBackButton();
        final ArrayList<String> items = getIntent().getStringArrayListExtra("ITEMS");
        // Sorting the same list the adapter shows keeps adapter positions aligned with items, so
        // items.get(position) returns the tapped text.
        Collections.sort(items, Collator.getInstance(Locale.CHINA));
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result code is the literal 200, not Activity.RESULT_OK, which is -1.
                setResult(200, new Intent().putExtra("RESULT_DATA", items.get(position)));
                finish();
            }
        });
    }
}
