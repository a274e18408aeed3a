/*
 * Shows a three-page intro in a ViewPager with a page indicator: two full-screen images and an
 * inflated last layout whose button closes the screen. initPages builds the pages once, before the
 * adapter is set. GuidePagerAdapter hands out those same view instances, adding them to the pager
 * and removing them as the user pages. Back presses are ignored, so this button is the way out.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.databinding.ActivityGuideBinding;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends SessionActivity {

    private ActivityGuideBinding binding;
    private List<View> pages;

    public static Intent createIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        initPages();
        binding.viewPager.setAdapter(new GuidePagerAdapter());
        binding.indicator.setViewPager(binding.viewPager);
        binding.indicator.setFillColor(getResources().getColor(R.color.text_green));
    }

    private void initPages() {
        pages = new ArrayList<>(2);
        ImageView guide1 = createPageImage();
        guide1.setImageResource(R.drawable.bg_guide_1);
        ImageView guide2 = createPageImage();
        guide2.setImageResource(R.drawable.bg_guide_2);
        // Inflated with no parent; the pager adds it later in instantiateItem.
        View guideLayout = LayoutInflater.from(this).inflate(R.layout.layout_guide_3, null);
        Button btnExperience = (Button) guideLayout.findViewById(R.id.btn_experience);
        btnExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pages.add(guide1);
        pages.add(guide2);
        pages.add(guideLayout);
    }

    /**
     * Each image page fills the pager and crops its picture to cover it.
     */
    private ImageView createPageImage() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBackPressed() {
        // 引导页不响应返回键
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so comparing identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is reused, so destroyItem must remove it before it can be
            // added again.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

}
