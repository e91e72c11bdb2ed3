/*
 * Shows the user's fixed-term plan investments as a pull-to-refresh list, filtered by a status
 * chosen from R.xml.planstatus and by an optional date range. Every query goes through
 * GetDataMethod.WLYRegularplan using the fields ln_sts, beginTm, endTm and pageno, so each filter
 * change resets pageno to 1 and calls getData. getData fills mapReturn on a worker thread and
 * signals dataLoadHandler with 210, and refreshItfData reads mapReturn to build the list. Later
 * pages are appended to listDatas by onFooterRefresh and redrawn through mHandler, while addView
 * always rebuilds the whole container from the list it is given.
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
import com.jalsalor.hponline.activities.vipcenter.cashmanage.MakeCustomTimeActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.AnalysisXML;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.entity.Selection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投资 定期计划
 * 
 */
public class MyInvestRegularInfoActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

	private TextView title_two_name;
	private Button btn_back;
	
	private PullToRefreshView refresh_root;
	private LinearLayout container;
	
	private TextView tv_select_time;
	private TextView tv_select_status;
	
	/**
	 * Status filter sent to the server. It holds the name of the chosen Selection, while the
	 * Selection's value is the text the user sees.
	 */
	private String ln_sts = "";
	private String beginTm;
	private String endTm;
	/**
	 * Page index sent to the server, starting at 1. Together with pagesize it lets handleMoreData
	 * decide when the last page has been reached.
	 */
	private int pageno = 1;
	private int pagesize = 10;
	private LinearLayout list_df;

	/**
	 * Rows currently shown. Each first-page load replaces them and each footer load extends them.
	 */
	private List<HashMap<String, String>> listDatas;
	
	//标识所有的数据已经加载完毕了
	private boolean isAllFlag = false;

	/**
	 * Written by the getData worker thread and read by refreshItfData. It carries returnCode,
	 * returnMsg and listData.
	 */
	private HashMap<String, Object> mapReturn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_invest_info);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("定期计划");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		//时间
		tv_select_time = (TextView) findViewById(R.id.tv_select_time);
		tv_select_time.setOnClickListener(this);
		//状态
		tv_select_status = (TextView) findViewById(R.id.tv_select_status);
		tv_select_status.setOnClickListener(this);

		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);
		container = (LinearLayout)findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		
		// The first status entry becomes the default filter. If the XML list is empty, ln_sts
		// stays empty.
		unit_listdata = (ArrayList<Selection>) AnalysisXML.readXML(this, R.xml.planstatus);
		if(unit_listdata.size()>0){
			Selection selection = unit_listdata.get(0);
			tv_select_status.setText(selection.getValue());
			ln_sts = selection.getName();
		}
		// The starting label is data[0], meaning no range. beginTm and endTm stay null until a
		// range is chosen or cleared.
		tv_select_time.setText(data[0]);
	}

	@Override
	protected void initData() {
		super.initData();
		getData();
	}
	
	private void getData(){
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread and passes the current filters and page as strings.
				mapReturn = GetDataMethod.WLYRegularplan( 
						context, ln_sts, beginTm, endTm,""+pageno);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		
		CancelProgressDialog();
		
		if(mapReturn!=null){
			// Codes 1 and 0 both count as success. A missing listData becomes an empty list, so
			// the empty-state view is shown.
			if("1".equals(mapReturn.get("returnCode"))||"0".equals(mapReturn.get("returnCode"))){
				listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
				if(listDatas==null){
					listDatas = new ArrayList<HashMap<String,String>>();
				}
				addView(listDatas,container);
			}else{
				showToast((String)mapReturn.get("returnMsg"));
			}
		}else{
			// On a failed request listDatas keeps its earlier rows, so the visibility check below
			// decides from those rows.
			showToast(getString(R.string.load_data_error));
		}
		
		//准备显示列表的数据 
		if(listDatas==null||listDatas.size()==0){
			//显示没有数据的界面
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}else{
			//隐藏没有数据的界面
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
		
		// The header spinner is stopped in every branch, including error branches.
		refresh_root.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
	}
	
	private void addView(List<HashMap<String, String>> datas,LinearLayout lls){
		//去除所有的孩子
		lls.removeAllViews();
		//循环遍历添加数据
		for(int i=0;i<datas.size();i++){
			final HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.my_invest_item, null);
			LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			ll.setLayoutParams(paras);
			
			TextView loan_id = (TextView)ll.findViewById(R.id.loan_id);
			TextView loan_rate = (TextView)ll.findViewById(R.id.loan_rate);
			TextView loan_status = (TextView)ll.findViewById(R.id.loan_status);
			
			//计划名称
			String loanId = itemMap.get("planName");
			//加入日期
			String loanTime = itemMap.get("joinDate");
			// The row title joins the plan name and join date through the loan_id_time format
			// string.
			loan_id.setText(getString(R.string.loan_id_time, loanId,loanTime));
			//年化率
			String loanRate = itemMap.get("rate");
			// The rate is cut to two decimals by keep2Diget and shown with a full-width percent
			// sign.
			loanRate = PublicUtil.keep2Diget(loanRate);
			loan_rate.setText(loanRate+"％");
			//状态
			loan_status.setText(itemMap.get("statusDesc"));

			//增加监听
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent(MyInvestRegularInfoActivity.this,MyInvestRegularDetailActivity.class);
					// Hands the whole row map to the detail screen.
					intent.putExtra("itemMap", itemMap);
					startActivity(intent);
				}
			});
			lls.addView(ll);
			
			//做最后一个控件的时候 不要添加
			if(i!=datas.size()-1){
				//如果不是最后一个可以添加上边框
				TextView tv_border = new TextView(this);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
				tv_border.setLayoutParams(para);
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result is read as a range chosen in MakeCustomTimeActivity, which is the
		// only screen started for a result here.
		if(resultCode==RESULT_OK){
			beginTm = data.getStringExtra("startTime");
			endTm = data.getStringExtra("endTime");
			
			tv_select_time.setTextSize(14);
			tv_select_time.setText(getString(R.string.starttime2endtime,beginTm,endTm));
			
			// The label keeps the dashed dates, but the request gets them with the dashes removed.
			beginTm = beginTm.replace("-", "");
			endTm = endTm.replace("-", "");
			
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
			showUnitDialog();
			break;
		case R.id.tv_select_status:
			showselect_status();
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
	}
	// 选择状态
	private void showselect_status() {
		AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
		builder.setTitle(Html.fromHtml("<font color='black'>" + "请选择借款标状态" + "</font>"));
		builder.setAdapter(new MyMKPoiInfoAdapter(this, unit_listdata), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Selection selection = unit_listdata.get(which);
				ln_sts = selection.getName();
				tv_select_status.setText(selection.getValue());
				
				// 重新加载数据
				isAllFlag = false;
				pageno = 1;
				getData();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	
	private String[] data = { "全部", "自定义"};
	private ArrayList<Selection> unit_listdata = new ArrayList<Selection>();
	private void showUnitDialog() {
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html.fromHtml("<font color='black'>" + "请选择时间段" + "</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(this, data), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					isAllFlag = false;
					// Index 1 opens the custom range screen, whose answer arrives in
					// onActivityResult. Index 0 clears the range and reloads page 1.
					switch (which) {
					case 1:
						Intent intent = new Intent(MyInvestRegularInfoActivity.this,MakeCustomTimeActivity.class);
						startActivityForResult(intent, 1100);
						break;
					case 0:
						beginTm = "";
						endTm = "";
						pageno = 1;
						tv_select_time.setText(data[which]);
						tv_select_time.setTextSize(16);
						getData();
						dialog.dismiss();
						break;
					}
				}
			});
			AlertDialog ad = builder.create();
			ad.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 数据已全部加载 */
	private static final int CONN_ERROR = 4098;
	/** 加载更多数据 */
	private static final int LOAD_MORE = 4097;
	
	/**
	 * Created on the UI thread, so messages sent from the footer worker are handled there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MORE: //加载更多数据
				handleMoreData();
				break;
			case CONN_ERROR: //数据已全部加载
				refresh_root.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;
			}
		}
	};
	
	private void handleMoreData(){
		addView(listDatas,container);
		refresh_root.onFooterRefreshComplete();
		// Example: with pagesize 10 and pageno 2, a total of 17 rows is below 20, so no further
		// pages are requested.
		if(listDatas.size()<pagesize*pageno){
			isAllFlag = true;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When offline, the footer spinner is stopped and pageno is left unchanged.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
			return;
		}
		// 如果是全部数据的情况
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!isAllFlag){
					// 页数增加一
					pageno++;
					// A null response or a missing listData appends nothing, but LOAD_MORE is
					// still sent, so the footer spinner stops.
					HashMap<String, Object> moreMap = GetDataMethod
							.WLYRegularplan( context, ln_sts, beginTm, endTm,""+pageno);
					List<HashMap<String, String>> moreData = moreMap == null ? null
							: (List<HashMap<String, String>>) moreMap.get("listData");
					if(listDatas==null){
						listDatas = new ArrayList<HashMap<String,String>>();
					}
					if(moreData!=null){
						listDatas.addAll(moreData);
					}
					mHandler.sendEmptyMessage(LOAD_MORE);
				}else{
					// 数据已全部加载
					mHandler.sendEmptyMessage(CONN_ERROR);
				}
			}
		}).start();
		
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();
			return;
		}
		// 加载数据
		pageno = 1;
		isAllFlag = false;
		getData();
	}
	
}
