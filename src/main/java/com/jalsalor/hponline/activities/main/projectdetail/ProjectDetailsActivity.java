/*
 * Hosts four child activities as pages of a ViewPager, under four tab labels and a sliding cursor
 * image. onCreate reads proId and payercino and creates a LocalActivityManager. InitImageView then
 * sizes the cursor, InitTextView wires the title and the tab labels, and InitViewPager starts each
 * child and uses its decor view as a page. The host's lifecycle callbacks are forwarded to the
 * manager so the children follow it. A tap on a tab label selects its page, and the page-change
 * listener recolors the labels and animates the cursor.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情（包含投资记录，还款计划等）
 * 
 */
public class ProjectDetailsActivity extends BaseActivity {
	private ViewPager mPager;// 页卡内容
	protected List<View> listViews;
	/**
	 * Owns the four child activities started in InitViewPager; created with the single-mode flag
	 * set to true.
	 */
	private LocalActivityManager manager = null;

	private ImageView cursor;// 动画图片
	private TextView tv_detail, tv_security, tv_repayment, tv_records;
	private Button title_two_back;
	private TextView title_two_name;

	/**
	 * Left margin that centers the cursor under the first quarter of the screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	private int PageSelected = 0;
	/**
	 * Selected tab number as a string, written by onPageSelected for tabs 0 to 2.
	 */
	private String status = "0";
	private boolean GETDATA = false;
	private String proId = "";
	/**
	 * Both ids are forwarded as intent extras to the child pages.
	 */
	private String payercino = "";

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.project_detail_new);
		proId = getIntent().getStringExtra("proId");
		payercino=getIntent().getStringExtra("payercino");
		manager = new LocalActivityManager(this, true);
		// The manager must receive dispatchCreate before InitViewPager starts activities in it.
		manager.dispatchCreate(savedInstanceState);
		// InitImageView must run before InitViewPager, because MyOnPageChangeListener reads offset
		// and bmpW in its field initializers when it is constructed.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle events are passed on so the child activities resume, pause and are destroyed
		// with the host.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Children are destroyed before the host's own teardown.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/**
	 * 初始化标题
	 */
	private void InitTextView() {
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("项目详情");

		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_security = (TextView) findViewById(R.id.tv_security);
		tv_repayment = (TextView) findViewById(R.id.tv_repayment);
		tv_records = (TextView) findViewById(R.id.tv_records);
		// Indexes match the page order built in InitViewPager: 0 detail, 1 security, 2 repayment,
		// 3 records.
		tv_detail.setOnClickListener(new MyOnClickListener(0));
		tv_security.setOnClickListener(new MyOnClickListener(1));
		tv_repayment.setOnClickListener(new MyOnClickListener(2));
		tv_records.setOnClickListener(new MyOnClickListener(3));

		getTitle(title_two_name, "项目详情");
	}

	/**
	 * Binds one tab label to a fixed page index; changing the page through setCurrentItem fires
	 * onPageSelected, which restyles the tabs.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * ViewPager初始化
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		Intent ProjectDetailItem0Activity = new Intent(context,
				ProjectDetailItem0Activity.class);
		// Only pages 0 and 2 receive payercino, and page 3 receives no "tab" extra, so
		// ProjectDetailItem3Activity reads tab as null and takes its bid-record path.
		ProjectDetailItem0Activity.putExtra("proId", proId);
		ProjectDetailItem0Activity.putExtra("payercino", payercino);
		// "A" to "D" are the manager's ids for the children; each startActivity returns the
		// child's window, whose decor view becomes the page.
		listViews.add(getView("A", ProjectDetailItem0Activity));

		Intent ProjectDetailItem1Activity = new Intent(context,
				ProjectDetailItem1Activity.class);
		ProjectDetailItem1Activity.putExtra("proId", proId);
		listViews.add(getView("B", ProjectDetailItem1Activity));

		Intent ProjectDetailItem2Activity = new Intent(context,
				ProjectDetailItem2Activity.class);
		ProjectDetailItem2Activity.putExtra("proId", proId);
		ProjectDetailItem2Activity.putExtra("payercino", payercino);
		listViews.add(getView("C", ProjectDetailItem2Activity));
		
		Intent ProjectDetailItem3Activity = new Intent(context,
				ProjectDetailItem3Activity.class);
		ProjectDetailItem3Activity.putExtra("proId", proId);
		listViews.add(getView("D", ProjectDetailItem3Activity));
		
		// No listener is attached yet when page 0 is set, so the cursor keeps the position set in
		// InitImageView.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Cursor width is the pixel width of the decoded line_yellow bitmap.
		bmpW = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.line_yellow).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, with a 1080-pixel screen and a 60-pixel bitmap: 1080 / 4 = 270 and (270 -
		// 60) / 2 = 105.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * One tab width, about screenW / 4 after integer rounding; in the example, 105 * 2 + 60 =
		 * 270, so two is 540 and three is 810.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		/**
		 * X translation for the fourth tab.
		 */
		int three = one * 3;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			System.out.println("onPageSelected = ------" + arg0);
			PageSelected = arg0;
			switch (arg0) {
			// The sliding-finish layout is switched on only while the first tab is shown; each
			// other tab switches it off.
			case 0:
				// 实现动画效果
				if (currIndex == 1) {
					// Each animation starts from the cursor's previous tab position and ends at
					// the selected tab.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				tv_detail.setTextColor(getResources().getColor(
						R.color.out_color));
				tv_security.setTextColor(getResources().getColor(R.color.gray));
				tv_repayment.setTextColor(getResources().getColor(R.color.gray));
				tv_records.setTextColor(getResources().getColor(R.color.gray));
				status = "0";
				setSildingFinishLayout(true);
				break;
			case 1:
				setSildingFinishLayout(false);
				// 实现动画效果
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				tv_security.setTextColor(getResources().getColor(
						R.color.out_color));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
				tv_repayment.setTextColor(getResources().getColor(R.color.gray));
				tv_records.setTextColor(getResources().getColor(R.color.gray));
				status = "1";
				break;
			case 2:
				setSildingFinishLayout(false);
				// 实现动画效果
				if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				}
				tv_repayment.setTextColor(getResources().getColor(
						R.color.out_color));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
				tv_security.setTextColor(getResources().getColor(R.color.gray));
				tv_records.setTextColor(getResources().getColor(R.color.gray));
				status = "2";
				break;
			case 3:
				setSildingFinishLayout(false);
				if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				}
				tv_records.setTextColor(getResources().getColor(
						R.color.out_color));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
				tv_security.setTextColor(getResources().getColor(R.color.gray));
				tv_repayment.setTextColor(getResources().getColor(R.color.gray));
				break;
			}
			// Updated only after the switch, because each case reads the previous tab to choose
			// the start point.
			currIndex = arg0;
			// Reselecting the current page matches no branch, so the animation stays null and the
			// cursor does not move.
			if (animation != null) {
				// fillAfter keeps the cursor at the end point, and each new animation starts from
				// an explicit position.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 定义适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the prebuilt page views; pages are attached and detached, never recreated.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int arg1) {
			// Inserts the prebuilt view at child index 0 and returns the view itself as the page
			// key, which isViewFromObject compares by identity.
			container.addView(mListViews.get(arg1), 0);
			View mview = mListViews.get(arg1);
			return mview;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
