/*
 * Hosts a four-tab project detail screen for the plan_id in the launching intent. Each tab is the
 * decor view of a child activity started through a LocalActivityManager: the description page, the
 * planned and invested project lists (one activity with tab "1" or "2"), and an investment record
 * page. The decor views feed a ViewPager through a fixed-list adapter. A click on a tab label
 * selects its page. The page listener slides a cursor image under the chosen label, highlights
 * that label and greys the others. The activity forwards its own resume, pause and destroy calls
 * to the manager so the child activities follow the host's lifecycle.
 */
package com.jalsalor.hponline.activities.main.wlyprojectdetail;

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
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailItem3Activity;

import java.util.ArrayList;
import java.util.List;

public class WlyProjectDetailsActivity extends BaseActivity {
	

	private TextView tv_detail,tv_security,tv_repayment,tv_records;
	private ImageView cursor;
	private ViewPager mPager;// 页卡内容
	private int bmpW;// 横线图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int PageSelected = 0;
	/**
	 * Owns the four child activities; the pages are only views, so their activities live as long
	 * as this manager does.
	 */
	private LocalActivityManager manager;
	private String status = "0";
	private boolean GETDATA = false;
	
	private String plan_id="";
	
	private Button title_two_back;
	private TextView title_two_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.project_detail_new);
		plan_id = getIntent().getStringExtra("plan_id");
		// The true argument keeps at most one child activity resumed at a time.
		manager = new LocalActivityManager(this, true);
		// Passes saved state to the manager before any child is started in InitViewPager.
		manager.dispatchCreate(savedInstanceState);

		// InitImageView must run before InitViewPager: the page listener created there copies
		// offset and bmpW into its own fields, and they would be 0 otherwise.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing lets the manager tell a final pause from a temporary one.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Child activities are destroyed before the host itself.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				WlyProjectDetailsActivity.this.finish();
			}
		});
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("项目详情");
		
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_security = (TextView) findViewById(R.id.tv_security);
		tv_repayment = (TextView) findViewById(R.id.tv_repayment);
		tv_records = (TextView) findViewById(R.id.tv_records);

		tv_detail.setOnClickListener(new MyOnClickListener(0));
		tv_security.setOnClickListener(new MyOnClickListener(1));
		tv_repayment.setOnClickListener(new MyOnClickListener(2));
		tv_records.setOnClickListener(new MyOnClickListener(3));
		
		tv_detail.setText("项目详情");
		tv_security.setText("计划项目");
		tv_repayment.setText("已投项目");
		tv_records.setText("投资记录");
		
		getTitle(title_two_name, "项目详情");
	}

	protected List<View> listViews;

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		Intent intent = new Intent(context, WlyProjectDetailItem0Activity.class);
		intent.putExtra("plan_id", plan_id);
		listViews.add(getView("A", intent));

		//计划项目
		Intent intent2 = new Intent(context,WlyProjectDetailItem1Activity.class);
		intent2.putExtra("plan_id", plan_id);
		intent2.putExtra("tab", "1");
		listViews.add(getView("B", intent2));

		Intent intent3 = new Intent(context,WlyProjectDetailItem1Activity.class);
		intent3.putExtra("plan_id", plan_id);
		intent3.putExtra("tab", "2");
		listViews.add(getView("C", intent3));
		
		// This page uses the key "proId" and the tab value "wly", unlike the other three pages,
		// which read "plan_id".
		Intent intent4 = new Intent(context, ProjectDetailItem3Activity.class);
		intent4.putExtra("proId", plan_id);
		intent4.putExtra("tab", "wly");
		// The ids "A" to "D" must be distinct, since the manager identifies each started activity
		// by its id.
		listViews.add(getView("D", intent4));

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 通过activity获取视图
	 */
	private View getView(String id, Intent intent) {
		// Starts or resumes the child activity under the id and returns its window's root view to
		// be used as a page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/** ViewPager 适配器 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the view from the pager but keeps it in mListViews, so instantiateItem can add
		 * the same view again later.
		 */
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
		public Object instantiateItem(ViewGroup view, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject only
			// compares identity.
			view.addView(mListViews.get(position), 0);
			View view1 = mListViews.get(position);
			return (view1);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return (view == obj);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; pages are rebuilt from the child activities.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.line_yellow).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor image within one quarter of the screen. With a width of 1080 and an
		// image 60 wide: (270 - 60) / 2 = 105.
		offset = ((screenW / 4) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Shifts the image by offset so that it starts under the first label.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 头标点击监听 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Selecting the page here also fires onPageSelected, so the cursor and label colours
			// are updated by the same path as a swipe.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between two adjacent tab positions. With offset 105 and bmpW 60: one = 270, two
		 * = 540, three = 810, which is a quarter of a 1080 screen each.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			System.out.println("onPageSelected = ------" + arg0);
			PageSelected = arg0;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					// The animation starts from the previous tab's position, read from currIndex
					// before it is updated below.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				tv_detail.setTextColor(getResources().getColor(R.color.out_color));
				tv_security.setTextColor(getResources().getColor(R.color.gray));
				tv_repayment.setTextColor(getResources().getColor(R.color.gray));
				tv_records.setTextColor(getResources().getColor(R.color.gray));
				status = "0";
				// The sliding finish layout is enabled only on the first page and disabled on
				// pages 1 to 3.
				setSildingFinishLayout(true);
				break;
			case 1:
				setSildingFinishLayout(false);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				tv_security.setTextColor(getResources().getColor(R.color.out_color));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
				tv_repayment.setTextColor(getResources().getColor(R.color.gray));
				tv_records.setTextColor(getResources().getColor(R.color.gray));
				status = "1";
				break;
			case 2:
				setSildingFinishLayout(false);
				if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				}
				tv_repayment.setTextColor(getResources().getColor(R.color.out_color));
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
				tv_records.setTextColor(getResources().getColor(R.color.out_color));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
				tv_security.setTextColor(getResources().getColor(R.color.gray));
				tv_repayment.setTextColor(getResources().getColor(R.color.gray));
				break;

			}
			// Updated only after the animation is built, because each case needs the previous page
			// as its start point.
			currIndex = arg0;
			if (animation != null) {
				// Without fill-after, the cursor would jump back to its matrix position when the
				// 300 ms animation ends.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}

		}
	}

	
}
