/*
 * Shows the user's investment vouchers on three swipeable pages (unused, used, expired), with a
 * cursor image under the tab titles that slides to the selected tab, and loads each page's list
 * from the server ten rows at a time. Selecting a page sets status, points container, list_df and
 * pullToRefreshView at that page's views, resets paging and calls getInvestmentList. That method
 * fetches on a background thread and posts 4098 (first page) or 4097 (later page) to mHandler. On
 * the main thread, mHandler replaces or extends listData and rebuilds the page through addView.
 * Pull-down reloads page one, and pull-up asks for the next page until isAllFlag is set; status,
 * pageno and the page view fields are shared by all of these steps.
 */
package com.jalsalor.hponline.activities.vipcenter.investment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyInvestmenActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private ViewPager mPager;// 页卡内容
	protected List<View> listViews; // Tab页面列表
	private ImageView cursor;// 动画图片
	private TextView tv_unused, tv_haveused,tv_hasExpired;// 页卡头标
	/**
	 * Left margin that centres the cursor image inside the first third of the screen width; set in
	 * InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private Button title_two_back;
	private TextView title_two_name;
	private LinearLayout container, list_df;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Index of the page whose data is being shown; addView reads it to choose item styling, while
	 * currIndex keeps the previously selected page until the animation has been chosen.
	 */
	private int PageSelected = 0;
	/**
	 * Written by the background thread and read by mHandler after the message arrives; the handler
	 * reads the keys returnCode, returnMsg and listData.
	 */
	private HashMap<String, Object> mapInvestList = new HashMap<String, Object>();
	/**
	 * Rows accumulated across every page loaded for the current tab; replaced on a first-page load
	 * and appended to on later pages.
	 */
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private String strtlrid;// 用户ID
	private String status = "0";// 投资券状态：0未使用，1已使用，2已过期
	/**
	 * 1-based page number sent with the request; each page is assumed to hold at most 10 rows.
	 */
	private int pageno = 1;
	/**
	 * Set once a response shows fewer rows than pageno * 10, which stops further pull-up requests.
	 */
	private boolean isAllFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.my_investment);
		// If decoding throws, strtlrid stays null and later requests are sent with a null user ID.
		try {
			strtlrid = ThreeDes.decode(UskyApplication.preferences.getString(
					"CI_NO", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// InitImageView must run before InitViewPager, because MyOnPageChangeListener copies
		// offset and bmpW into its fields when it is created, and InitTextView must also come
		// first because the first onPageSelected call sets the tab title colours.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * 初始化文本控件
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
		title_two_name.setText("投资券");
		tv_unused = (TextView) findViewById(R.id.tv_unused);
		tv_haveused = (TextView) findViewById(R.id.tv_haveused);
		tv_hasExpired = (TextView) findViewById(R.id.tv_hasExpired);
		tv_unused.setOnClickListener(new MyOnClickListener(0));
		tv_haveused.setOnClickListener(new MyOnClickListener(1));
		tv_hasExpired.setOnClickListener(new MyOnClickListener(2));
		getTitle(title_two_name, "投资券");
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.my_investment_layout1, null));
		listViews.add(mInflater.inflate(R.layout.my_investment_layout1, null));
		listViews.add(mInflater.inflate(R.layout.my_investment_layout1, null));
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// ViewPager calls onPageSelected only when the index changes, so moving to item 1 before
		// attaching the listener and then back to 0 makes it fire for page 0 and load the first
		// tab; currIndex is still 0, so no cursor animation starts.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				R.drawable.line_yellow).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, with a 1080 px screen and a 120 px image: 1080 / 3 = 360, and (360 - 120) /
		// 2 = 120, so the cursor sits centred under the first tab.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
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
			container.addView(mListViews.get(arg1), 0);
			View view = mListViews.get(arg1);
			return view;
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
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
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
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Width of one tab slot; in the example above, 120 * 2 + 120 = 360, which makes two 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			System.out.println("onPageSelected = ------" + arg0);
			PageSelected = arg0;
			// The animation's start point is taken from currIndex, the page being left; if the
			// same page is selected again, animation stays null and the cursor does not move.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				tv_unused.setTextColor(getResources().getColor(R.color.out_color));
				tv_haveused.setTextColor(getResources().getColor(R.color.gray));
				tv_hasExpired.setTextColor(getResources().getColor(R.color.gray));
				status = "0";
				setSildingFinishLayout(true);
				break;
			case 1:
				setSildingFinishLayout(false);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				tv_haveused.setTextColor(getResources().getColor(R.color.out_color));
				tv_unused.setTextColor(getResources().getColor(R.color.gray));
				tv_hasExpired.setTextColor(getResources().getColor(R.color.gray));
				status = "1";
				break;
			case 2:
				setSildingFinishLayout(false);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				tv_hasExpired.setTextColor(getResources().getColor(R.color.out_color));
				tv_haveused.setTextColor(getResources().getColor(R.color.gray));
				tv_unused.setTextColor(getResources().getColor(R.color.gray));
				status = "2";
				break;
			}
			// The three pages inflate the same layout, so each has its own copy of these IDs; the
			// fields are repointed here, and every later response renders into the page selected
			// last.
			View view = listViews.get(arg0);
			container = (LinearLayout) view.findViewById(R.id.container);
			list_df = (LinearLayout) view.findViewById(R.id.list_df);
			pullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.refresh_root);
			pullToRefreshView.setOnHeaderRefreshListener(MyInvestmenActivity.this);
			pullToRefreshView.setOnFooterRefreshListener(MyInvestmenActivity.this);
			// Switching tabs always reloads that tab from its first page instead of keeping
			// earlier results.
			pageno = 1;
			isAllFlag = false;
			getInvestmentList();
			// Updated only after the switch above, because the switch needs the previous index to
			// pick the animation's start point.
			currIndex = arg0;
			if (animation != null) {
				animation.setFillAfter(true);// true:图片停在动画结束位置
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
	 * 动态添加布局文件
	 * 
	 * @param listContainer
	 *            放置动态布局文件的容器
	 */
	private void addView(LinearLayout listContainer) {
		// Clears and inflates every row again, so loading more pages redraws the whole accumulated
		// list, not just the new rows.
		listContainer.removeAllViews();
		int size = listData.size();
		for (int i = 0; i < size; i++) {
			HashMap<String, String> itemMap = listData.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.my_investment_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			LinearLayout relayou_item = (LinearLayout) ll
					.findViewById(R.id.relayou_item);
			TextView tv_money = (TextView) ll.findViewById(R.id.tv_money);
			TextView tv_instructions = (TextView) ll
					.findViewById(R.id.tv_instructions);
			TextView tv_source = (TextView) ll.findViewById(R.id.tv_source);
			TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
			ImageView imageview_icon = (ImageView) ll.findViewById(R.id.imageview_icon);
			tv_money.setText(PublicUtil.formatMoney(itemMap.get("valBal")));
			String useRuleDec = "(1)"+itemMap.get("useRuleDec");
			// A second rule line is added when either bound is present; for example, limitBegin
			// "3" and limitEnd "6" produce "(2)限3至6个月内期限借款标使用".
			if(!TextUtils.isEmpty(itemMap.get("limitBegin")) || !TextUtils.isEmpty(itemMap.get("limitEnd"))){
				useRuleDec += "\n(2)限"+itemMap.get("limitBegin")+"至"+itemMap.get("limitEnd")+"个月内期限借款标使用";
			}
			tv_instructions.setText(useRuleDec);
			tv_source.setText(itemMap.get("source"));
			tv_time.setText(itemMap.get("hpbValidays"));

			// All rows in one call share the style of the currently selected tab.
			switch (PageSelected) {
			case 0:
				relayou_item.setBackgroundResource(R.drawable.investment_unused);
				imageview_icon.setImageResource(R.drawable.investment_icon1);
				break;
			case 1:
				relayou_item.setBackgroundResource(R.drawable.investment_haveuesed);
				imageview_icon.setImageResource(R.drawable.investment_icon2);
				break;
			case 2:
				relayou_item.setBackgroundResource(R.drawable.investment_hasexpired);
				imageview_icon.setImageResource(R.drawable.investment_icon2);
				break;
			}
			listContainer.addView(ll);
		}
	}

	/**
	 * 投资券列表
	 */
	private void getInvestmentList() {
		if (!NetUtil.isNetworkConnected(MyInvestmenActivity.this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(MyInvestmenActivity.this);
			// status and pageno are read when the thread runs, so they reflect the tab and page
			// that were current when the request started.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapInvestList = GetDataMethod.InvestmentSecurities(
							context, strtlrid, status, "" + pageno);
					// 第一页为刷新，其余为加载更多
					if (pageno == 1) {
						// The two message codes tell the handler whether to replace the list
						// (4098) or append to it (4097).
						mHandler.sendEmptyMessage(4098);
					} else {
						mHandler.sendEmptyMessage(4097);
					}
				}
			}).start();
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Closes the progress dialog for both message codes before the result is handled.
			CancelProgressDialog();
			switch (msg.what) {
			case 4098:// 刷新
				pullToRefreshView.onHeaderRefreshComplete();
				if (mapInvestList != null) {
					// returnCode "1" means rows were returned, "0" shows the empty-state view, and
					// any other value shows the server's returnMsg while leaving the current list
					// on screen.
					if ("1".equals(mapInvestList.get("returnCode"))) {
						listData.clear();
						// The clear() above empties the old list object, and this line then
						// replaces it with the list from the response.
						listData = (ArrayList<HashMap<String, String>>) mapInvestList
								.get("listData");
						if (listData.size() == 0) {
							list_df.setVisibility(View.VISIBLE);
						} else {
							list_df.setVisibility(View.GONE);
						}
						addView(container);
						// Example: on page 1, 7 rows is less than 10, so everything is loaded; on
						// page 2, a total of 20 rows leaves more to fetch, but 15 rows marks the
						// end.
						if (listData.size() < pageno * 10) {
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
					} else if("0".equals(mapInvestList.get("returnCode"))) {
						listData.clear();
						addView(container);
						list_df.setVisibility(View.VISIBLE);
					} else{
						showToast((String)mapInvestList.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4097:// 加载更多
				pullToRefreshView.onFooterRefreshComplete();
				if (mapInvestList != null) {
					if ("1".equals(mapInvestList.get("returnCode"))) {
						// New rows are appended, so the size check below compares the running
						// total against pageno * 10.
						listData.addAll((ArrayList<HashMap<String, String>>) mapInvestList
								.get("listData"));
						addView(container);
						if (listData.size() < pageno * 10) {
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
					} else{
						// In the load-more path, any returnCode other than "1", including "0", is
						// handled as a failed request.
						pageno--;
						showToast((String)mapInvestList.get("returnMsg"));
					}
				}else{
					pageno--;
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(MyInvestmenActivity.this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			// Once everything is loaded, the footer spinner is closed at once and no request is
			// sent.
			if (isAllFlag) {
				pullToRefreshView.onFooterRefreshComplete();
				showToast("没有更多的数据了！");
			} else {
				// pageno is incremented before the request. If that request fails, the handler
				// sets it back, so the next pull asks for the same page.
				pageno++;
				getInvestmentList();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(MyInvestmenActivity.this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			pageno = 1;
			isAllFlag = false;
			getInvestmentList();
		}
	}
}
