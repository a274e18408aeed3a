/*
 * Shows a title-barred screen with the fixed red-packet layout and no data of its own; newIntent
 * needs no extras.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvetor.ULife.R;

public class RedPacketActivity extends TitleBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, RedPacketActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_packet);

        setTitle(R.string.my_red_packet);
        showBackButton();
    }

    /************************** events *******************************/

    public void onClickBack(View view) {
        // Click handler that delegates to the base class's goBack.
        goBack();
    }
}
