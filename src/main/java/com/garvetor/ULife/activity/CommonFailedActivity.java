/*
 * Shows a title and a message passed in the TITLE and CONTENT extras, with a back action that just
 * closes the screen.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class CommonFailedActivity extends TitleBarActivity {

    public static Intent createIntent(Context context,String title,String des) {
        Intent intent = new Intent(context, CommonFailedActivity.class);
        intent.putExtra("TITLE",title);
        intent.putExtra("CONTENT",des);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_failed);
        // Extras that are missing come back as null here.
        setTitleText(getIntent().getStringExtra("TITLE"));
        ((TextView)findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("CONTENT"));

    }

    public void onClickBack(View view) {
        finish();
    }
}
