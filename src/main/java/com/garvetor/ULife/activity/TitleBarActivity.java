/*
 * Hooks setContentView so the title, back icon, right text and split line are looked up right
 * after the layout is inflated. It also offers helpers to set the title and to show a back arrow
 * that runs the back action.
 */
package com.garvetor.ULife.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * 标题类Activity
 */
public class TitleBarActivity extends SessionActivity {
	private TextView tvTitle;
	private ImageView ivLeft;
	private TextView tvRight;
	private View vSplitLine;

	/**
	 * The title fields stay null until this runs, so the null-checked helpers do nothing when
	 * called earlier or when the layout has no title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTitleBar();
	}

	/**
	 * 初始化title bar
	 */
	private void initTitleBar() {
		tvTitle = findViewById(R.id.tv_title);
		ivLeft = findViewById(R.id.iv_left);
		tvRight = findViewById(R.id.tv_right);
		vSplitLine = findViewById(R.id.v_split_line);
	}

	/**
	 * 返回
	 */
	public void goBack() {
		onBackPressed();
	}

	public void showBackButton() {
		if (ivLeft != null) {
			// Each call sets a fresh listener on the icon, replacing any earlier one.
			ivLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
			ivLeft.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String value) {
		if (tvTitle != null) {
			tvTitle.setText(value);
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (tvTitle != null) {
			tvTitle.setText(titleId);
		}
	}

	public void hideSplitLine() {
		vSplitLine.setVisibility(View.GONE);
	}

}
