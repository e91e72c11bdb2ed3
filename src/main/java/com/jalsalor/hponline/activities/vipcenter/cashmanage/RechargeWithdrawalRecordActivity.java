/*
 * Shows a paged list of recharge and withdrawal records, filtered by flow type (all, expense or
 * income) and by a time period. Each load calls GetDataMethod.RechargeWithdrawalRecord on a new
 * thread with the current txtype, datetype, date range, page and ip_flg fields, and keeps the map
 * it returns in mapReturn. It then posts a message so the views are changed on the main thread.
 * The radio group, the period dialog, the custom range result and the header pull each reset
 * pageno to 1 and reload. The footer pull fetches the next page, appends it to listDatas and
 * redraws the whole list, and isAllFlag records that the last page was reached.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RechargeWithdrawalRecordActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private TextView title_two_name,tv_select_time,tv_income_sum, tv_expense_sum;  //标题名称
	private LinearLayout container,list_df;
	private Button btn_back;//返回
	private PullToRefreshView refresh_root;
	private List<HashMap<String, String>> listDatas;
	private RadioGroup radio_g_change;
	private RadioButton rb_expense_flow,rb_input_flow,rb_all_fund_flow;

	/**
	 * Latest request result, written by worker threads and read on the main thread: returnCode,
	 * returnMsg, listData and the CTX_AMT and DTX_AMT totals.
	 */
	private HashMap<String, Object> mapReturn;
	private String datetype = "1";//1,近一周;2,近一个月;3,近三个月;4,自定义
	/**
	 * txtype and ip_flg always change together in checkListener: "201,204" with an empty flag,
	 * "204" with P, and "201" with I.
	 */
	private String timestart, timeend, txtype = "201,204", ip_flg = "";//201充值,204提现

	/**
	 * pageno is sent with each request and recnum is the number of rows asked for per page; only
	 * the footer pull raises pageno above 1.
	 */
	private int pageno = 1, recnum = 10;
	//是否到了最后一页
	private boolean isAllFlag=false,isChangetext=true;

	/**
	 * Message codes for mHandler: a page was loaded, or no more pages are left.
	 */
	private static final int GET_MORE_DATA = 4097;
	private static final int GETDATA_ALL = 4098;

	/**
	 * Index 0 clears datetype, indexes 1 to 3 set datetype 1 to 3, and index 4 opens the custom
	 * range screen; index 1 is the starting label and matches the default datetype "1".
	 */
	private String[] data={"全部","一周内","一个月内","三个月内","自定义"};//时间段
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.recharge_withdrawal_record);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("充提记录");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		tv_select_time=(TextView)findViewById(R.id.tv_select_time);
		tv_select_time.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.container);
		list_df=(LinearLayout) findViewById(R.id.list_df);
		
		radio_g_change=(RadioGroup)findViewById(R.id.radio_g_change);
		radio_g_change.setOnCheckedChangeListener(checkListener);
		rb_all_fund_flow=(RadioButton)findViewById(R.id.rb_all_fund_flow);
		rb_expense_flow=(RadioButton)findViewById(R.id.rb_expense_flow);
		rb_input_flow=(RadioButton)findViewById(R.id.rb_input_flow);

		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);

		tv_expense_sum = (TextView) findViewById(R.id.tv_expense_sum);
		tv_income_sum = (TextView) findViewById(R.id.tv_income_sum);

		tv_select_time.setText(data[1]);
	}
	/**
	 * Each choice resets paging and isAllFlag, then reloads. Only the all choice sets
	 * isChangetext, so the income and expense totals are rewritten only on an all load; the
	 * filtered choices leave the totals from the last all load on screen.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int rbId) {
			if(rb_all_fund_flow.getId()==rbId){
				isChangetext=true;
				txtype = "201,204";
				ip_flg = "";
				pageno = 1;
				isAllFlag=false;
				getData();
				
			}else if(rb_expense_flow.getId()==rbId){
				isChangetext=false;
				txtype = "204";
				ip_flg = "P";
				pageno = 1;
				isAllFlag=false;
				getData();
			}else if(rb_input_flow.getId()==rbId){
				isChangetext=false;
				txtype = "201";
				ip_flg = "I";
				pageno = 1;
				isAllFlag=false;
				getData();
			}
		}
	};

	@Override
	protected void initData() {
		getData();
	}

	/**
	 * Shows a progress dialog and runs the first-page request on a new thread.
	 */
	private void getData() {
		isAllFlag=false;
		showProgressDialog(RechargeWithdrawalRecordActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.RechargeWithdrawalRecord(context, UskyApplication.CI_NO, txtype, datetype, timestart, timeend, pageno + "", recnum + "", ip_flg);
				// Posts code 210 (100 * 2 + 10) to the base class handler instead of touching
				// views from this thread.
				dataLoadHandler.sendEmptyMessage(100 * 2 + 10);
			}
		}).start();
	}

	/**
	 * Draws the first page from mapReturn. On returnCode "1" it replaces listDatas and rebuilds
	 * the container. On any other code it shows returnMsg, and on a null map it shows the load
	 * error text; in both of those cases listDatas keeps its earlier value, and the empty-state
	 * check below uses that value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			Object returnCode = mapReturn.get("returnCode");
			if ("1".equals(returnCode)) {
				listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
				if(isChangetext){//全部
					tv_expense_sum.setText(PublicUtil.keep2Diget((String) mapReturn.get("CTX_AMT")));
					tv_income_sum.setText(PublicUtil.keep2Diget((String) mapReturn.get("DTX_AMT")));
				}
				addView(listDatas, container);
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		// A null or empty list shows the list_df placeholder in place of the container.
		if(listDatas==null||listDatas.size()==0){
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}else{
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
		// The header pull is closed with an update stamp after every first-page load, whether or
		// not a pull started it.
		refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
	}

	/**
	 * Rebuilds lls from scratch on each call, so callers pass the whole accumulated list, not only
	 * the new page. datas must not be null.
	 */
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		lls.removeAllViews();

		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			// Each row is inflated from my_fund_flow_item at full width with weight 1, and its
			// label joins TX_TYPD and TX_TM through the loan_id_time string.
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.my_fund_flow_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ll.setLayoutParams(params);
			TextView flow_operation = (TextView) ll.findViewById(R.id.flow_operation);
			TextView operate_amount = (TextView) ll.findViewById(R.id.operate_amount);

			String operateName = itemMap.get("TX_TYPD");
			String operateTime = itemMap.get("TX_TM");
			flow_operation.setText(getString(R.string.loan_id_time, operateName, operateTime));

			String operateAmount = PublicUtil.keep2Diget(itemMap.get("TX_AMT"));
			String DC_FLG = itemMap.get("DC_FLG");
			// DC_FLG "P", in any letter case, shows a minus sign in the default colour. Any other
			// value, null included, shows a plus sign in in_color.
			if ("P".equalsIgnoreCase(DC_FLG)) { //支出
				operate_amount.setText("-" + operateAmount);
			} else {
				operate_amount.setTextColor(getResources().getColor(R.color.in_color));
				operate_amount.setText("+" + operateAmount);
			}
			lls.addView(ll);

			// For n rows, n-1 one-pixel dividers are added; for example, 3 rows get 2 dividers.
			if (i != datas.size() - 1) { //添加分割线，最后一条数据下面不添加
				TextView tv_border = new TextView(this);
				LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				tv_border.setLayoutParams(tv_params);
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}

		}
	}
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_select_time:
			showselect_time(data);
			break;
		case R.id.title_two_back:
			this.finish();
			break;
		}
	}
	/**
	 * Shows the labels in banklist in a dialog and applies the chosen period.
	 */
	public void showselect_time( String[] banklist) {
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(RechargeWithdrawalRecordActivity.this);
			builder.setTitle(Html.fromHtml("<font color='black'>请选择时间段</font>"));
				builder.setAdapter(new MyMKPoiInfoAdapter(RechargeWithdrawalRecordActivity.this, banklist), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Index 0 clears datetype and both dates, so the request carries no
							// period at all.
							datetype = "";
							timestart = "";
							timeend = "";
							pageno = 1;
							tv_select_time.setText(data[which]);
							// If another flow type is checked, checking the all button fires
							// checkListener, which reloads. Otherwise getData is called here.
							// Either way each choice loads once, and always with the all flow
							// type.
							if(!rb_all_fund_flow.isChecked()){
								rb_all_fund_flow.setChecked(true);
							}else{
								getData();
							}
							
							dialog.dismiss();
							break;
						case 1:
							datetype = "1";
							timestart = "";
							timeend = "";
							pageno = 1;
							tv_select_time.setText(data[which]);
							if(!rb_all_fund_flow.isChecked()){
								rb_all_fund_flow.setChecked(true);
							}else{
								getData();
							}
							dialog.dismiss();
							break;
						case 2:
							datetype = "2";
							timestart = "";
							timeend = "";
							pageno = 1;
							tv_select_time.setText(data[which]);
							if(!rb_all_fund_flow.isChecked()){
								rb_all_fund_flow.setChecked(true);
							}else{
								getData();
							}
							dialog.dismiss();
							break;
						case 3:
							datetype = "3";
							timestart = "";
							timeend = "";
							pageno = 1;
							tv_select_time.setText(data[which]);
							if(!rb_all_fund_flow.isChecked()){
								rb_all_fund_flow.setChecked(true);
							}else{
								getData();
							}
							dialog.dismiss();
							break;
						case 4:
							// No reload happens here; the custom range comes back through
							// onActivityResult with request code 1100.
							Intent intent = new Intent(RechargeWithdrawalRecordActivity.this, MakeCustomTimeActivity.class);
							startActivityForResult(intent, 1100);
							break;
						}
					}
					
				});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Redraws the whole accumulated list after a footer load and closes the footer pull. isAllFlag
	 * is set when fewer rows are held than pageno full pages: with pageno 3 and recnum 10, 25 rows
	 * gives 25 < 30, so later footer pulls only show the finished toast.
	 */
	private void handleMoreData() {
		if(listDatas!=null){
			addView(listDatas, container);
		}
		refresh_root.onFooterRefreshComplete();
		if(listDatas!=null&&listDatas.size()<(pageno * recnum)){
			isAllFlag=true;
		};
	}

	/**
	 * Takes the custom range from MakeCustomTimeActivity; a cancel or another request code changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1100 && resultCode == RESULT_OK) {
			timestart = data.getStringExtra("startTime");
			timeend = data.getStringExtra("endTime");
			tv_select_time.setText(getString(R.string.starttime2endtime, timestart, timeend));
			// The label shows the dates as they were returned. The request gets them with every
			// '-' removed, and datetype "4" marks a custom range.
			timestart = timestart.replace("-", "");
			timeend = timeend.replace("-", "");
			datetype = "4";
	
			pageno = 1;
			// Same single-reload choice as in the period dialog.
			if(!rb_all_fund_flow.isChecked()){
				rb_all_fund_flow.setChecked(true);
			}else{
				getData();
			}
		}
	}

	/**
	 * Loads the next page unless the network is down or isAllFlag is set. The footer pull is
	 * closed either by the offline branch here or through mHandler.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(RechargeWithdrawalRecordActivity.this)){
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
		}else{
			new Thread(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					// pageno is increased before the request and set back if the request returns
					// nothing, so the next footer pull asks for the same page again.
					if(!isAllFlag){
						pageno++;
						mapReturn = GetDataMethod.RechargeWithdrawalRecord(context, UskyApplication.CI_NO, txtype, datetype, timestart, timeend, pageno + "", recnum + "", ip_flg);
						List<HashMap<String, String>> data = mapReturn != null ? (List<HashMap<String, String>>) mapReturn.get("listData") : null;
						if (mapReturn == null) {
							pageno--;
						}
						// New rows are appended to listDatas so that handleMoreData can redraw
						// everything; a null listData leaves the list unchanged.
						if(data!=null){
							if(listDatas==null){
								listDatas = data;
							}else{
								listDatas.addAll(data);
							}
						}
						mHandler.sendEmptyMessage(GET_MORE_DATA);
					}else{
						mHandler.sendEmptyMessage(GETDATA_ALL);
					}
				}
			}).start();
		}
	}
	/**
	 * Created together with the activity, so it handles messages on the main thread and turns
	 * footer results into view updates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_MORE_DATA:
					handleMoreData();
					break;
				case GETDATA_ALL:
					refresh_root.onFooterRefreshComplete();
					showToast("已全部加载完毕");
					break;
			}
		}
	};
	/**
	 * Online, reloads from page 1 with isAllFlag cleared; offline, it only shows a toast and
	 * closes the pull.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(RechargeWithdrawalRecordActivity.this)){
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();
		}else{
			pageno=1;
			isAllFlag=false;
			getData();
		}
	}
}
