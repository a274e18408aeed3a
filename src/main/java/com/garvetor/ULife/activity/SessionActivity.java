/*
 * Base for screens that need a signed-in session. When UApplication.token is null on create, it
 * starts LoadingActivity. It also keeps one presenter, whose start method is called from
 * onDestroy.
 */
package com.garvetor.ULife.activity;

import android.os.Bundle;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.BaseContract;

public class SessionActivity extends BaseActivity {
    /**
     * Only the last presenter passed to setDestroyListener is kept.
     */
    private BaseContract.Presenter destroyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UApplication.token == null) {
            // This activity is not finished here, so it stays beneath LoadingActivity in the back
            // stack.
            startActivity(LoadingActivity.newIntent(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setDestroyListener(BaseContract.Presenter presenter) {
        destroyListener = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (destroyListener != null)
            destroyListener.start();
    }
}
