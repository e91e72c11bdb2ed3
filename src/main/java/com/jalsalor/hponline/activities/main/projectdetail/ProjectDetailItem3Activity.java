/*
 * Shows one project's investment records as a paged list with pull-to-refresh. initData reads
 * proId and tab from the intent and calls getdata, which fetches one page on a worker thread,
 * stores the response in mapReturn and signals dataLoadHandler with code 210. refreshItfData then
 * reads mapReturn, merges the page into listdata and rebuilds all rows with addView. pageno,
 * isAllFlag and listdata are shared by the pull gestures and refreshItfData. A pull down resets
 * paging to page 1, and a pull up asks for the next page.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目投资记录
 */
public class ProjectDetailItem3Activity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Placeholder shown instead of container when there are no records to display.
	 */
	private LinearLayout list_df;
	/**
	 * Written by the worker thread in getdata and read by refreshItfData; keys used are
	 * returnCode, returnMsg and listData.
	 */
	private HashMap<String, Object> mapReturn;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout container;
	// 列表数据
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
	// 当前页
	private int pageno = 1;
	// 每一页数据量
	private int pagesize = 15;
	// 是否是最后一页的标志
	private boolean isAllFlag = false;
	private String proId;
	/**
	 * When equal to "wly" ignoring case, it selects the other fetch call in getdata and the
	 * lower-case field keys in addView; any other value, including null, takes the bid-record
	 * path.
	 */
	private String tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.project_detail_item3);

		list_df = (LinearLayout) findViewById(R.id.list_df);
		container = (LinearLayout) findViewById(R.id.container);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		// Hidden until the first response; refreshItfData makes it visible whatever the outcome.
		pullToRefreshView.setVisibility(View.GONE);

		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
	}

	@Override
	protected void initData() {
		super.initData();
		proId = getIntent().getStringExtra("proId");
		tab = getIntent().getStringExtra("tab");
		getdata();
	}

	/**
	 * 获取数据
	 */
	private void getdata() {
		// Without a connection only a toast is shown: no request is made and no progress dialog is
		// opened.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// This branch passes only the page number; pagesize, the customer number and
					// the current time go only to getBidRecord.
					if ("wly".equalsIgnoreCase(tab)) {
						mapReturn=GetDataMethod.WLYInvestedRecord(context, pageno+"", proId);
					} else {
						mapReturn = GetDataMethod.getBidRecord(context,
						Constants.getCurTime(), UskyApplication.CI_NO, proId,
						pageno + "", pagesize + "");
					}
					// The worker thread touches no views; it only leaves the result in mapReturn
					// and posts code 210.
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	/**
	 * 加载请求数据后刷新UI
	 */
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		pullToRefreshView.setVisibility(View.VISIBLE);
		if (mapReturn != null) {
			// A returnCode of "1" is success; any other value shows returnMsg.
			if ("1".equals(mapReturn.get("returnCode"))) {
				List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				// An empty page marks the end: pull-up loading is disabled and isAllFlag stops
				// onFooterRefresh from requesting again, while rows already shown stay.
				if (data == null || data.size() == 0) {
					pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					isAllFlag = true;
				} else {
					// Page 1 replaces the list and later pages append, e.g. 15 rows plus a second
					// page of 15 gives 30, all redrawn by addView.
					if (pageno == 1 && listdata != null) {
						listdata.clear();
					}
					listdata.addAll(data);
					addView(listdata, container);
				}
				if (listdata.size() > 0) {
					list_df.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				} else {
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}
			} else {// 失败
				showToast((String) mapReturn.get("returnMsg"));
				// On failure, loaded rows stay visible; the placeholder appears only when nothing
				// has been loaded.
				if (listdata == null || listdata.size() == 0) {
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}

		// Ends whichever gesture started the load: header for page 1, footer for later pages.
		if (pageno == 1) {
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			Log.e("pullToRefreshView", "onFooterRefreshComplete");
			pullToRefreshView.onFooterRefreshComplete();
			// A failed later page rolls pageno back, so the next pull up asks for the same page
			// again, e.g. 3 fails, back to 2, next pull gives 3.
			if (mapReturn == null || !"1".equals(mapReturn.get("returnCode"))) {
				pageno--;
			}
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			// Paging is reset and load-more re-enabled before page 1 is fetched.
			pageno = 1;
			isAllFlag = false;
			pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			getdata();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			// The page advances before the fetch; refreshItfData steps it back if that page fails.
			pageno++;
			if (!isAllFlag)
				getdata();
		}
	}

	/**
	 * Rebuilds lls from scratch for the whole list, not just the new page: each record adds an
	 * inflated bid_record_item row and then a 1-pixel light-gray divider, so lls holds two
	 * children per record.
	 */
	private void addView(List<HashMap<String, String>> datas,
			LinearLayout lls) {
		lls.removeAllViews();
		HashMap<String, String> itemMap;
		for (int i = 0; i < datas.size(); i++) {
			itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.bid_record_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView tv_investor_name = (TextView) ll
					.findViewById(R.id.tv_investor_name);
			TextView tv_invest_time = (TextView) ll.findViewById(R.id.tv_invest_time);
			TextView tv_invest_money = (TextView) ll.findViewById(R.id.tv_invest_money);
			TextView tv_invest_way = (TextView) ll.findViewById(R.id.tv_invest_way);
			
			// The two sources use different keys for the same columns; times are reformatted from
			// "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm".
			if ("wly".equalsIgnoreCase(tab)) {
				tv_investor_name.setText(TextUtil.setreplace0(itemMap.get("ci_nm")));
				tv_invest_time.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", itemMap.get("ivs_time")));
				tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("ivs_amt")));
				tv_invest_way.setText(itemMap.get("ivs_source"));
				
			} else {
				tv_investor_name.setText(TextUtil.setreplace0(itemMap.get("PET_NM")));
				tv_invest_time.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", itemMap.get("BID_DT")));
				tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("BID_AMT")));
				tv_invest_way.setText(itemMap.get("BID_TYP"));
			}
			
			View dark_greyview = new View(context);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			dark_greyview.setLayoutParams(lps);
			dark_greyview.setBackgroundColor(getResources().getColor(R.color.light_gray));
			lls.addView(ll);
			lls.addView(dark_greyview);
		}
	}

}
