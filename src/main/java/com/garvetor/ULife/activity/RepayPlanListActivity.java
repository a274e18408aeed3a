/*
 * Hosts a single RepayPlanFragment in layout_content, under a title bar with a back button.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.RepayPlanFragment;

public class RepayPlanListActivity extends TitleBarActivity {
    /**
     * Needs no extras, and nothing is read from the intent.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, RepayPlanListActivity.class);
    }

    /**
     * Points at the fragment in layout_content, whether the fragment manager restored it or
     * onCreate added it.
     */
    private RepayPlanFragment planFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_list);
        setTitle(R.string.title_bill_list);
        showBackButton();

        // A recreated activity gets its fragment back from the manager; only a first start adds one.
        planFragment = (RepayPlanFragment) getSupportFragmentManager().findFragmentById(R.id.layout_content);
        if (planFragment == null) {
            planFragment = RepayPlanFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, planFragment)
                    .commit();
        }
    }
}
