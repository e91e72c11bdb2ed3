/*
 * Shows one page of either the plan's projects or its invested projects for a plan_id, chosen by
 * the intent extra "tab" ("2" means invested). Pulling the header reloads page 1, and pulling the
 * footer requests the next page. getData fetches on a worker thread into mapReturn. refreshItfData
 * then rebuilds the row list from its listData and ends the refresh animations. pageNo is rolled
 * back whenever a request is skipped or fails, so the next footer pull asks for the same page
 * again.
 */
package com.jalsalor.hponline.activities.main.wlyprojectdetail;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

//项目详情 计划项目 / 已投项目
public class WlyProjectDetailItem1Activity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private LinearLayout container;

	/**
	 * Reply from the server, holding returnCode, returnMsg, listData (a list of string maps, one
	 * per row), and p_num on the invested tab.
	 */
	private HashMap<String, Object> mapReturn;
	/** 查询或者刷新后的起始页  */
	private int pageNo = 1;

	private PullToRefreshView pullToRefreshView;
	
	private TextView tv_ytxm,tv_many;
	
	private String plan_id;
	private String tab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	
	@Override
	protected void initView()
	{
		super.initView();
		setContentView(R.layout.wlyproject_detail_item1);
		plan_id = getIntent().getStringExtra("plan_id");
		tab = getIntent().getStringExtra("tab");
		tv_ytxm = (TextView) findViewById(R.id.tv_ytxm);
		tv_many = (TextView) findViewById(R.id.tv_many);
		container = (LinearLayout) findViewById(R.id.container);
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.title_progress);
		setTitleProgress(progressBar);
		
	
		// 下拉刷新控件
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		// Only the invested tab shows the project count line and relabels the amount column.
		if("2".equalsIgnoreCase(tab)){
			tv_ytxm.setVisibility(TextView.VISIBLE);
			tv_many.setText("投资金额");
		}else{
			tv_ytxm.setVisibility(TextView.GONE);
		}
		Log.e("test", "initView---------"+tab);
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("test", "onResume");
	}



	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// Existing rows are cleared first, so each loaded page replaces the shown rows rather than
		// appending to them.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			
			LinearLayout ll = (LinearLayout) WlyProjectDetailItem1Activity.this
					.getLayoutInflater().inflate(R.layout.wlyp_item, null);
			// Set explicitly because the row is inflated with a null parent, so the layout params
			// of its root are not applied.
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			
			TextView tv_name = (TextView) ll.findViewById(R.id.tv_name);
			TextView tv_je = (TextView) ll.findViewById(R.id.tv_je);
			
			tv_name.setText(itemMap.get("ln_nm"));
			if("2".equalsIgnoreCase(tab)){
				// A missing or non-numeric amount falls back to 0.0 instead of stopping the list.
				double add_amt = 0.0f;
				try {
					add_amt = Double.valueOf(itemMap.get("add_amt"));
				} catch (Exception e) {
				}
				tv_je.setText(""+PublicUtil.keep2DigetForDouble(add_amt));
			}else{
				
				double ln_amt = 0.0f;
				try {
					ln_amt = Double.valueOf(itemMap.get("ln_amt"));
				} catch (Exception e) {
				}
				
				tv_je.setText(""+PublicUtil.keep2DigetForDouble(ln_amt));
			}
			
			// A 2-pixel-high view with the dotted_line background follows every row as a divider.
			TextView tv_border = new TextView(WlyProjectDetailItem1Activity.this);
			tv_border.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					2));
			tv_border.setBackgroundResource(R.drawable.dotted_line);
			
			lls.addView(ll);
			lls.addView(tv_border);
			
		}
		Log.e("test", "addView--------"+tab);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			// Ends pending header and footer animations even when no request is made, so the
			// control does not stay in its loading state.
			pullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
			pullToRefreshView.onFooterRefreshComplete();
			// Undoes the footer's increment: if page 3 was requested, pageNo returns to 2. Page 1
			// is never lowered.
			if (pageNo > 1) {
				pageNo--;
			}
			return;
		}

		showProgressDialog(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if("2".equalsIgnoreCase(tab)){
						// The page number is sent as a string, and tab "2" selects the
						// invested-projects call.
						mapReturn = GetDataMethod.WLYProjectInvested(context, "" + pageNo,plan_id);
					}else{
						mapReturn = GetDataMethod.WLYProjectplan(context, "" + pageNo,plan_id);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Reset to null so that refreshItfData shows the load error instead of data
					// from an earlier page.
					mapReturn = null;
				}
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	/**
	 * 显示数据
	 */
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				if ("1".equals(mapReturn.get("returnCode"))) {

					List<HashMap<String, String>> datas = (List<HashMap<String, String>>) mapReturn.get("listData");
					// A page with fewer than 15 rows is treated as the last one and further
					// pull-to-load is disabled; a full page enables it again.
					if (datas.size()<15) {
						pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					} else {
						pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
					if("2".equalsIgnoreCase(tab)){
						// p_num is only read on the invested tab.
						tv_ytxm.setText("已投项目："+mapReturn.get("p_num").toString());
					}

					addView(datas, container);

				} else if (!"0".equals(mapReturn.get("returnCode"))) {
					showToast((String) mapReturn.get("returnMsg"));
					if (pageNo > 1) {
						pageNo--;
					}
				}
			} else {
				showToast(getString(R.string.load_data_error));
				if (pageNo > 1) {
					pageNo--;
				}
			}
			// Reached on success and on failure, so both header and footer leave their loading
			// state.
			pullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
			pullToRefreshView.onFooterRefreshComplete();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances before fetching; getData and refreshItfData step back if that page cannot be
		// loaded.
		pageNo++;
		getData();
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always restarts at page 1, so the shown list is the first page again.
		pageNo = 1;
		getData();
	}
}
