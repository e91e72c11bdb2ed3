/*
 * Lists the bids placed on one project, identified by the proId intent extra, page by page with
 * pull-to-refresh. getData checks the network, then fetches page pageNo through
 * GetDataMethod.WLYinvested on a worker thread into mapReturn and signals dataLoadHandler with
 * 210. refreshItfData reads mapReturn, switches load-more on or off and passes the rows to
 * addView. Header pulls reset pageNo to 1, footer pulls raise it, and each failure path lowers it
 * again so the same page is requested on the next pull.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 已投项目明细
 */
public class MyInvestedActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout container;
	private PullToRefreshView pullToRefreshView;

	private HashMap<String, Object> mapReturn;
	
	private String proId;
	/**
	 * Page last requested. The rollback checks never take it below 1.
	 */
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.my_invested);

		// Sent unchanged with every page request.
		proId = getIntent().getStringExtra("proId");
		
		//列表容器
		container = (LinearLayout) findViewById(R.id.container);
		
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("已投项目");
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		//进度条设置
		setTitleProgress((ProgressBar)findViewById(R.id.title_progress));
		
		// The first load starts here, with pageNo at 1.
		getData();
	}
	
	private void addView(List<HashMap<String, String>> datas,LinearLayout lls){
		//去除所有的孩子
		if(pageNo == 1){
			lls.removeAllViews();
		}
		
		//循环遍历添加数据
		for(int i=0;i<datas.size();i++){
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.wlyp_item, null);
			
			LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			ll.setLayoutParams(paras);
			
			//标题
			TextView tv_name = (TextView)ll.findViewById(R.id.tv_name);
			//标价格
			TextView tv_je = (TextView)ll.findViewById(R.id.tv_je);
			
			tv_name.setText(itemMap.get("lnNm"));
			// The bid amount is formatted by formatMoney. The dotted separator below follows every
			// row, the last one included.
			tv_je.setText(PublicUtil.formatMoney(itemMap.get("bidAmt")));
			
			TextView tv_border = new TextView(this);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,2);
			tv_border.setLayoutParams(para);
			tv_border.setBackgroundResource(R.drawable.dotted_line);
			
			lls.addView(ll);
			lls.addView(tv_border);
			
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
	
	private void getData() {
		if(!NetUtil.isNetworkConnected(context)){
			showToast("亲，您的网络不给力哦");
			// Without a network, both the header and the footer spinners are stopped.
			pullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
			pullToRefreshView.onFooterRefreshComplete();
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
					// An exception clears mapReturn, so the previous response is not shown again.
					mapReturn = GetDataMethod.WLYinvested(context,proId,""+pageNo);
				} catch (Exception e) {
					e.printStackTrace();
					mapReturn = null;
				}
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			
			if(mapReturn!=null){
				// Only returnCode 1 renders rows. Code 0 leaves both the list and pageNo as they
				// are.
				if("1".equals(mapReturn.get("returnCode"))){
					List<HashMap<String, String>> datas = (List<HashMap<String, String>>)mapReturn.get("listData");
					
					// A page of fewer than 15 rows is taken as the last page and turns off
					// pull-to-load-more; a full page turns it on again.
					if(datas.size()<15){
						//隐藏 pullToRefreshview 底部的刷新
						pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					} else {
						pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
					
					// addView clears the container only for the first page; later pages are
					// appended.
					addView(datas,container);
				}else if("0".equals(mapReturn.get("returnCode"))){
					
				}else{
					showToast((String)mapReturn.get("returnMsg"));
					// Example: a failed page 3 sets pageNo back to 2, so the next footer pull asks
					// for page 3 again.
					if (pageNo > 1) {
						pageNo--;
					}
				}
			}else{
				showToast(getString(R.string.load_data_error));
				if (pageNo > 1) {
					pageNo--;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Both spinners are stopped whatever the outcome, including after a caught
		// NumberFormatException.
		pullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the network check in getData, which sets it back when
		// offline.
		pageNo ++ ;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reloads page 1, and addView then clears the container before adding rows.
		pageNo = 1;
		getData();
	}
	
}
