/*
 * Shows the investment list for UskyApplication.CI_NO, filtered by a loan-status code and a
 * bid-date range, and pages through it as the user pulls the footer. The filter fields ln_sts,
 * bid_dt, ct_tm_s and ct_tm_e are rewritten by the status dialog, the time dialog and the
 * custom-time result, each of which resets pageno to 1 and calls getData. getData fetches on a
 * background thread into mapReturn and posts message 210, and refreshItfData redraws the whole
 * list from that result. Footer pulls fetch the next page on a worker thread, append it to
 * listDatas and post to mHandler, which redraws on the UI thread. isAllFlag stops further paging
 * once a page comes back short.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.MakeCustomTimeActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyInvestInfoActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	private Button btn_back;
	private TextView title_two_name;
	private PullToRefreshView					 refresh_root;
	private HashMap<String, Object> mapReturn;
	private LinearLayout container,list_df;
	private List<HashMap<String, String>> listDatas;
	private TextView tv_select_time,tv_select_status;
	/**
	 * ln_sts holds the fdatacode of the chosen status and is empty for the "全部" entry. bid_dt
	 * selects the range: "" is all, "1" one week, "2" one month, "3" three months and "4" custom.
	 * It starts at "3" to match the data[3] label that initView sets. ct_tm_s and ct_tm_e are only
	 * non-empty for the custom range.
	 */
	private String ln_sts = "",ct_tm_s,ct_tm_e,bid_dt = "3";
	/**
	 * pageno is 1-based and counts the pages already held in listDatas; each page holds up to
	 * pagesize rows.
	 */
	private int pageno = 1;
	private int pagesize = 10;
	/**
	 * Set when the last footer load left fewer rows than pageno full pages would hold; while set,
	 * footer pulls only report that everything is loaded.
	 */
	private boolean isAllFlag = false;
	/**
	 * The labels for the time dialog; each index matches a case in the showUnitDialog switch.
	 */
	private String[] data = {"全部","一周内","一个月内","三个月内","自定义"};
	private List<String> unit_list;
	/**
	 * Index 0 is a made-up "全部" entry with an empty code, followed by the database rows. unit_list
	 * holds the display names at the same indices, so one dialog position indexes both lists.
	 */
	private List<HashMap<String, String>>  unit_listdata=new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_invest_info);
		title_two_name = (TextView) this.findViewById(R.id.title_two_name);
		title_two_name.setText("我的投资");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_select_time = (TextView) findViewById(R.id.tv_select_time);
		tv_select_time.setOnClickListener(this);
		tv_select_status = (TextView) findViewById(R.id.tv_select_status);
		tv_select_status.setOnClickListener(this);
		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		/** 获取借款状态 */
		DBService db = new DBService(context);
		// Loads the active LN_STS rows from the local base-data table, leaving out five listed
		// codes, to fill the status dialog.
		String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdataType = 'LN_STS' "
				+"AND fparCode = 'LN_STS' and fdatastate='1' and fdatacode!='02' "
				+"and   fdatacode!='99' and   fdatacode!='98'  "
				+"and   fdatacode!='01'  and   fdatacode!='03'";
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("fdataname", "全部");
		map.put("fdatacode", "");
		unit_listdata.add(map);
		unit_listdata.addAll(db.query(sql));
		unit_list = new ArrayList<String>();
		for(int i=0;i<unit_listdata.size();i++){
			HashMap<String, String> unitmap=unit_listdata.get(i);
			unit_list.add(unitmap.get("fdataname"));
		}
		// This is always true because the made-up entry was added first, so the first filter is
		// the empty code.
		if(unit_listdata.size()>0){
			tv_select_status.setText(unit_list.get(0));
			ln_sts = unit_listdata.get(0).get("fdatacode");
		}
		tv_select_time.setText(data[3]);
	}
	@Override
	protected void initData() {
		super.initData();
		getData();
	}

	/**
	 * The request reads the filter fields and pageno when the thread runs, not when getData is
	 * called. Its result replaces mapReturn, and message 210 goes to the inherited
	 * dataLoadHandler.
	 */
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getInvestList(MyInvestInfoActivity.this,
						Constants.getCurTime(), UskyApplication.CI_NO,ln_sts,ct_tm_s,
						ct_tm_e, ""+pageno, ""+pagesize,bid_dt);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();

	}

	/**
	 * A returnCode of "1" or "0" counts as success, and a null listData becomes an empty list; any
	 * other code shows returnMsg. If the call fails, listDatas and the container keep their last
	 * contents, so the empty-state check below reflects the last successful load.
	 */
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))|| "0".equals(mapReturn.get("returnCode"))) {
				listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
				if(listDatas==null){
					listDatas = new ArrayList<HashMap<String,String>>();
				}
				addView(listDatas,container);
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		if(listDatas==null||listDatas.size()==0){
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}else{
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
		// Runs on every path, so the header spinner stops even after an error.
		refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
	}

	/**
	 * Replaces every child of lls with one inflated row per map, adding a 1px divider after each
	 * row except the last. An empty list leaves lls empty.
	 */
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) this.getLayoutInflater().inflate(
					R.layout.my_invest_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView loan_id = (TextView) ll.findViewById(R.id.loan_id);
			TextView loan_rate = (TextView) ll.findViewById(R.id.loan_rate);
			TextView loan_status = (TextView) ll.findViewById(R.id.loan_status);
			String loanId = itemMap.get("LN_NM");
			String loanTime = itemMap.get("BID_DT");
			loan_id.setText(this.getString(R.string.loan_id_time, loanId,loanTime));
			String loanSum = itemMap.get("loan_sum");
			String loanRate = PublicUtil.keep2Diget(itemMap.get("LN_RATE"));
			loan_rate.setText(loanRate + "％");
			// When MoreProActivity.isZZB accepts PRD_TYP, the status text comes from the
			// z_-prefixed field instead.
			if(MoreProActivity.isZZB(itemMap.get("PRD_TYP"))){
				String loanStatus = itemMap.get("z_LN_STS_DESC");
				loan_status.setText(loanStatus);
			}else{
				String loanStatus = itemMap.get("LN_STS_DESC");
				loan_status.setText(loanStatus);
			}
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Rows whose LN_STS is "98" do not open the detail screen.
					if("98".equalsIgnoreCase((String)itemMap.get("LN_STS"))){
						return;
					}
					Intent intent = new Intent(MyInvestInfoActivity.this,
							MyInvestDetailActivity.class);
					intent.putExtra("ln_no", (String)itemMap.get("LN_NO"));
					intent.putExtra("tx_no", (String)itemMap.get("TX_NO"));
					intent.putExtra("PRD_TYP", (String)itemMap.get("PRD_TYP"));
					// PRD_TYP "1" passes LNAMT as ln_amt; any other type passes TRF_AMT along with
					// the z_ term, term-unit and loan-number fields.
					if("1".equalsIgnoreCase((String)itemMap.get("PRD_TYP"))){
						intent.putExtra("ln_amt", (String)itemMap.get("LNAMT"));
					}else{
						intent.putExtra("ln_amt", (String)itemMap.get("TRF_AMT"));
						intent.putExtra("Z_LN_TERM", (String)itemMap.get("z_LN_TERM"));
						intent.putExtra("Z_LN_TERM_UNIT", (String)itemMap.get("z_LN_TERM_UNIT"));
						intent.putExtra("z_LN_NO", (String)itemMap.get("z_LN_NO"));
					}
					MyInvestInfoActivity.this.startActivity(intent);
				}
			});
			lls.addView(ll);
			if (i != datas.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(
						R.color.line_border));
				lls.addView(tv_border);
			}
		}
	}
	/**
	 * Takes the custom range from MakeCustomTimeActivity (-1 is Activity.RESULT_OK). The dates are
	 * shown as returned, then have their dashes removed before they go into the request with
	 * bid_dt "4".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode== -1) {
			ct_tm_s = data.getStringExtra("startTime");
			ct_tm_e = data.getStringExtra("endTime");
			// Size 14 fits the longer start-to-end text; the preset choices set 16.
			tv_select_time.setTextSize(14);
			tv_select_time.setText(getString(R.string.starttime2endtime, ct_tm_s,ct_tm_e));
			ct_tm_s = ct_tm_s.replace("-", "");
			ct_tm_e = ct_tm_e.replace("-", "");
			bid_dt = "4";
			pageno = 1;
			getData();
		}
	}
	@Override
	public void onClick(View v) {	
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_select_time:
			// 选择借款时间
			showUnitDialog();
			break;
		case R.id.tv_select_status:
			// 选择借款状态
			showselect_status();
			break;
		case R.id.title_two_back:
			this.finish();
			break;
		}
	}

	/**
	 * Choosing a position sets ln_sts from unit_listdata and the label from unit_list at the same
	 * index, then reloads from page 1.
	 */
	private void showselect_status() {
		AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
		builder.setTitle(Html.fromHtml("<font color='black'>请选择借款标状态</font>"));
		builder.setAdapter(new MyMKPoiInfoAdapter(this, unit_list),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ln_sts = unit_listdata.get(which).get("fdatacode");
						tv_select_status.setText(unit_list.get(which));
						isAllFlag = false;
						pageno = 1;
						getData();
					}
		}); 
		builder.create().show();
	}
	/**
	 * Cases 0 to 3 set a preset bid_dt, clear the custom dates and reload. Case 4 opens
	 * MakeCustomTimeActivity with request 1100 and leaves the filters as they are until
	 * onActivityResult. isAllFlag is cleared for every choice, including 4.
	 */
	private void showUnitDialog() {
		try{
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html.fromHtml("<font color='black'>请选择时间段</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(this, data),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							isAllFlag = false;
							switch (which) {
							case 0:
								//全部
								bid_dt = "";
								ct_tm_s              = "";
								ct_tm_e              = "";
								pageno = 1;
								tv_select_time.setText(data[which]);
								tv_select_time.setTextSize(16);
								getData();
								dialog.dismiss();
								break;
							case 1:
								//一周内
								bid_dt = "1";
								ct_tm_s              = "";
								ct_tm_e              = "";
								pageno = 1;
								tv_select_time.setText(data[which]);
								tv_select_time.setTextSize(16);
								getData();
								dialog.dismiss();
								break;
							case 2:
								//一月内
								bid_dt = "2";
								ct_tm_s              = "";
								ct_tm_e              = "";
								pageno = 1;
								tv_select_time.setText(data[which]);
								tv_select_time.setTextSize(16);
								getData();
								dialog.dismiss();
								break;
							case 3:
								//三月内
								bid_dt = "3";
								ct_tm_s              = "";
								ct_tm_e              = "";
								pageno = 1;
								tv_select_time.setText(data[which]);
								tv_select_time.setTextSize(16);
								getData();
								dialog.dismiss();
								break;
								//自定义时间
							case 4:
								Intent intent = new Intent(
										MyInvestInfoActivity.this,
										MakeCustomTimeActivity.class);
								MyInvestInfoActivity.this.startActivityForResult(intent, 1100);
								break;
							}
						}
					});
			builder.create().show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Built in a field initializer of the activity, so it handles messages on the UI thread;
	 * footer workers post here instead of touching views.
	 */
	private Handler  mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				handleMoreData();
				break;
			case 4098:
				// 4098 is sent only when isAllFlag was already set before the pull.
				refresh_root.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;
			}
		}
	};
	/**
	 * Redraws the whole accumulated list. For example, with pageno 3 and 25 rows, 25 < 30, so
	 * isAllFlag is set and paging stops.
	 */
	private void handleMoreData(){
		addView(listDatas,container);
		refresh_root.onFooterRefreshComplete();
		if(listDatas.size()<(pageno*pagesize)){
			isAllFlag = true;
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The network check runs on the UI thread. The worker reads isAllFlag and the filters when
		// it runs, and changes pageno and listDatas off the UI thread.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
		} else {
			new Thread (new Runnable() {
				@Override
				public void run() {
					if (!isAllFlag) {
						// pageno is advanced before the request and is rolled back if the call
						// fails, so the next pull asks for the same page again.
						pageno++;
						HashMap<String, Object> result = GetDataMethod.getInvestList(MyInvestInfoActivity.this,
								Constants.getCurTime(), UskyApplication.CI_NO,ln_sts,ct_tm_s,
								ct_tm_e, ""+pageno, ""+pagesize,bid_dt);
						List<HashMap<String, String>> data = result == null ? null
								: (List<HashMap<String, String>>) result.get("listData");
						// Only a null result rolls pageno back; a non-null result without listData
						// keeps the advanced page and adds no rows.
						if (result == null) {
							pageno--;
						}
						if (listDatas == null) {
							listDatas = new ArrayList<HashMap<String,String>>();
						}
						if (data != null) {
							listDatas.addAll(data);
						} 
						// Sent even when no rows were added, so the footer spinner always
						// completes.
						mHandler.sendEmptyMessage(4097);
					} else {
						mHandler.sendEmptyMessage(4098);
					}
				}
			}).start();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();
		} else {
			// Resetting pageno and isAllFlag makes getData reload page 1, which replaces the list
			// rather than adding to it.
			pageno = 1;
			isAllFlag = false;
			getData();
		}
	}
}
