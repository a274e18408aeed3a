/*
 * Hosts a two-step flow for adding a bank card. Step 1 is added when the screen is created, and
 * the step 1 fragment calls showSecondStep with the request it has built, which puts step 2 on the
 * back stack. A back press pops back to step 1 or finishes the screen. Each back press logs a
 * cancel event named after the visible step plus addType, and the analytics session follows
 * onResume and onPause.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.bank.BankAddStep1Fragment;
import com.garvetor.ULife.bank.BankAddStep2Fragment;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;

public class BankAddActivity extends SessionActivity {

    /**
     * Set from the ADD_TYPE extra in onCreate before any fragment is shown, and appended to every
     * cancel event name.
     */
    public int addType;

    public static Intent newIntent(Context context, int addType) {
        Intent intent = new Intent(context, BankAddActivity.class);
        intent.putExtra("ADD_TYPE", addType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_add);
        readAddType();
        showFirstStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.resumeSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pauseSession(this);
    }

    private void readAddType() {
        // Falls back to 3 when the intent carries no ADD_TYPE extra.
        addType = getIntent().getIntExtra("ADD_TYPE", 3);
    }

    private void showFirstStep() {
        // Added without a back stack entry, so a back press on step 1 finishes the activity.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_main, BankAddStep1Fragment.newInstance())
                .commit();
    }

    public void showSecondStep(BankCardAddRequest request) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.layout_main, BankAddStep2Fragment.newInstance(request))
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Only showSecondStep adds to the back stack, so a non-zero count means step 2 is showing;
        // for example, addType 3 logs "BankAddStep2Fragment3" and returns to step 1.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            Analytics.trackCancelEvent(this, "BankAddStep2Fragment" + addType);
            getSupportFragmentManager().popBackStack();
        } else {
            Analytics.trackCancelEvent(this, "BankAddStep1Fragment" + addType);
            super.onBackPressed();
        }
    }
}
