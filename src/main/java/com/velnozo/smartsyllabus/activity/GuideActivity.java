/*
 * Shows a fixed series of guide images in a ViewPager, one stretched ImageView per page. An
 * anonymous PagerAdapter creates each page on demand and removes it when the pager discards it.
 * The open button only finishes this activity, so the user returns to the screen that started it.
 * onResume and onPause pair the statistics calls around the time the screen is visible.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;

/**
 * 使用指南，一页一张图，按钮关闭后回到主界面
 */
public class GuideActivity extends Activity {

	/**
	 * Page order follows this array, and getCount uses its length, so adding a drawable here adds
	 * a page.
	 */
	private static final int[] guides = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.contentPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return guides.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GuideActivity.this);
				// FIT_XY stretches each image to fill the page and ignores its aspect ratio.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(guides[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
