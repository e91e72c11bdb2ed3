/*
 * Shows one project's bid records as a paged list with pull-to-refresh. initData reads the project
 * id and an ISZZ flag from the launching intent and loads page 1. getdata fetches pagesize rows on
 * a worker thread, picking getBidRecord_ZZ or getBidRecord by that flag, stores the response in
 * mapReturn and posts 210 to dataLoadHandler. refreshItfData reads mapReturn, appends rows to
 * listdata and redraws the container with addView. Header pulls restart at page 1, and footer
 * pulls advance pageno until an empty page sets isAllFlag.
 */
package com.jalsalor.hponline.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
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

/** 投标记录界面 */
public class BidRecordActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private Button btn_back;
	private TextView title_two_name;
	private LinearLayout container, list_df;
	// 下拉刷新控件
	private PullToRefreshView pullToRefreshView;

	/**
	 * Holds every row loaded so far across pages; addView redraws all of it each time.
	 */
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();

	/**
	 * pageno is the page being requested, not the last one received; refreshItfData rolls it back
	 * when a later page fails.
	 */
	private int pageno = 1, pagesize = 15;

	private HashMap<String, Object> mapReturn;

	// 由Intent传入的项目id
	private String proId;
	// 判断是否已经获取全部数据了
	private boolean isAllFlag = false;
	/**
	 * Selects which GetDataMethod call getdata makes; false unless the intent carries ISZZ.
	 */
	private boolean iszz = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bidding_record);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投标记录");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		list_df = (LinearLayout) findViewById(R.id.list_df);
		container = (LinearLayout) findViewById(R.id.container);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);

		// Hidden until the first response is processed; refreshItfData makes it visible whatever
		// the outcome.
		pullToRefreshView.setVisibility(View.GONE);
	};

	protected void initData() {
		super.initData();
		Intent intent = this.getIntent();
		proId = intent.getStringExtra("proId");
		if (intent.hasExtra("ISZZ")) {
			iszz = intent.getBooleanExtra("ISZZ", false);
		}
		getdata();

	};

	/**
	 * 获取投标记录列表信息
	 */
	private void getdata() {
		// On the initial load with no connection nothing is fetched, so the refresh view stays
		// hidden.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(BidRecordActivity.this);

			new Thread(new Runnable() {

				@Override
				public void run() {
					if (iszz) {
						mapReturn = GetDataMethod
								.getBidRecord_ZZ(BidRecordActivity.this,
										Constants.getCurTime(),
										UskyApplication.CI_NO, proId, ""
												+ pageno, "" + pagesize);
					} else {
						mapReturn = GetDataMethod.getBidRecord(
								BidRecordActivity.this,
								Constants.getCurTime(),
								UskyApplication.CI_NO, proId, "" + pageno, ""
										+ pagesize);
					}
					dataLoadHandler
							.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	/**
	 * 数据加载完成后，要refresh
	 */
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		pullToRefreshView.setVisibility(View.VISIBLE);
		if (mapReturn != null) {
			// Only returnCode "1" counts as success, and a successful but empty page is how the
			// end of the list is detected.
			if ("1".equals(mapReturn.get("returnCode"))) {
				List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				if (data == null || data.size() == 0) {
					isAllFlag = true;
				} else {
					// 当重新下拉刷新时，先清除集合里面的数据
					if (pageno == 1 && listdata != null) {
						listdata.clear();
					}
					// Later pages are appended, so with pagesize 15 two pages give 30 rows and the
					// container is rebuilt with all 30.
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
			} else {
				showToast((String) mapReturn.get("returnMsg"));
				if (listdata == null || listdata.size() == 0) {
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);

				}

			}

		} else {
			showToast(getString(R.string.load_data_error));
		}
		// The initial load also uses pageno 1, so it completes the header spinner too.
		if (pageno == 1) {
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			pullToRefreshView.onFooterRefreshComplete();
			// Undoes the increment from onFooterRefresh so the failed page is asked for again: a
			// footer pull after page 2 requests 3, and if that fails pageno returns to 2 so the
			// next pull retries 3. An empty but successful page is not rolled back; isAllFlag
			// stops further pulls instead.
			if (mapReturn == null || !"1".equals(mapReturn.get("returnCode"))) {
				pageno--;
			}
		}
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			// Clearing isAllFlag lets footer paging resume after the list had reached its end.
			pageno = 1;
			isAllFlag = false;
			getdata();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			// pageno is incremented only when a request is sent; otherwise the footer spinner is
			// stopped.
			if (!isAllFlag) {
				pageno++;
				getdata();
			} else {
				pullToRefreshView.onFooterRefreshComplete();
			}
		}

	}

	private void addView(List<HashMap<String, String>> datas,
			LinearLayout lls) {
		// Clears and re-inflates every accumulated row, each followed by a one-pixel divider view,
		// so each page redraws the whole list.
		lls.removeAllViews();

		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.bid_record_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView tv_investor_name = (TextView) ll
					.findViewById(R.id.tv_investor_name);
			TextView tv_invest_time = (TextView) ll
					.findViewById(R.id.tv_invest_time);
			TextView tv_invest_money = (TextView) ll
					.findViewById(R.id.tv_invest_money);
			TextView tv_invest_way = (TextView) ll
					.findViewById(R.id.tv_invest_way);
			tv_investor_name.setText(TextUtil.setreplace0(itemMap
					.get("PET_NM")));
			// The bid time is reparsed from yyyy-MM-dd HH:mm:ss into MM-dd HH:mm, dropping the
			// year and seconds.
			tv_invest_time.setText(DateUtils.changeDateFormat(
					"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", itemMap.get("BID_DT")));
			tv_invest_money
					.setText(PublicUtil.keep2Diget(itemMap.get("BID_AMT")));
			// The bid type is shown as received, while the other three fields pass through
			// formatting helpers.
			tv_invest_way.setText(itemMap.get("BID_TYP"));
			View dark_greyview = new View(context);
			// 这里创建线条的大小
			ViewGroup.LayoutParams lps = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
			dark_greyview.setLayoutParams(lps);
			dark_greyview.setBackgroundColor(getResources().getColor(R.color.light_gray));
			lls.addView(ll);
			lls.addView(dark_greyview);

		}

	}
}
