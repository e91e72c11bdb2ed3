package com.jalsalor.hponline.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.custom.view.MyThread;

/**
 * 广告轮播图翻页时点亮对应的小圆点，并让自动轮播从下一页接着走
 */
public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
	private final ImageView[] dotViews;
	private final MyThread myThread;

	public AdPageChangeListener(ImageView[] dotViews, MyThread myThread) {
		this.dotViews = dotViews;
		this.myThread = myThread;
	}

	@Override
	public void onPageSelected(int position) {
		// Dot i matches page i. If position is beyond the dots, every dot is dark.
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i].setBackgroundResource(i == position ? R.drawable.red_dot : R.drawable.dark_dot);
		}
		// Passes the page after the selected one.
		myThread.seti(position + 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
