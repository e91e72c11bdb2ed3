/*
 * Lists the signed-in user's loans page by page in a pull-to-refresh view, and opens an apply or
 * repay detail screen for each row. A full reload (on resume or a header pull) sets pageno to 1,
 * fetches on a worker thread into mapReturn and posts 210 to the inherited dataLoadHandler;
 * refreshItfData then draws that page. A footer pull fetches the next page on another thread,
 * appends it to listDatas and posts 4097 to mHandler, which redraws every row loaded so far.
 * pageno, isAllFlag, mapReturn and listDatas are shared between those threads and the main thread.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.more.BorrowIntentionVipActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 办理借款界面
 */
public class MyLoanInfoActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private Button btn_back;
	private TextView title_two_name;
	private LinearLayout container;
	private LinearLayout list_df;
	private Button title_two_ok;
	private PullToRefreshView refresh_root;

	private HashMap<String, Object> mapReturn;
	/**
	 * Every loan row shown so far: replaced by page 1 on a full reload and extended by each later
	 * page.
	 */
	private List<HashMap<String, String>> listDatas;

	private String apldt = "";
	private String lnsts = "";
	private String startdate;
	private String enddate;
	private int pageno = 1;
	private int pagesize = 10;
	private boolean isAllFlag = false;  // 是否全部加载完成
	/**
	 * True only when the third authentication bit is "1"; it gates the borrow button in onClick.
	 */
	private boolean bankcard ;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4097: // 加载更多数据完成
					handleMoreData();
					break;

				case 4098: // 已无更多数据
					refresh_root.onFooterRefreshComplete();
					showToast("已全部加载完毕");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_loan_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的借款");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setText("我要借款");
		title_two_ok.setVisibility(View.VISIBLE);
		title_two_ok.setOnClickListener(this);

		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnFooterRefreshListener(this);
		refresh_root.setOnHeaderRefreshListener(this);
		getTitle(title_two_name, "我的借款");
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);

		try{
			// 认证状态位第三位为1表示银行卡已认证
			String  auhstsbit = UskyApplication.USERINFO.getAuh_sts_bit();
			// Starting false means an empty string or an exception keeps borrowing locked;
			// substring(2,3) throws on strings shorter than three characters, and the empty catch
			// leaves bankcard false.
			bankcard = false;
			int length = auhstsbit.length();
			if (length > 0){
				if (auhstsbit.substring(2,3).equals("1")){
					bankcard = true;
				}else {
					bankcard = false;
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the screen returns to the front, so a status changed on a
		// detail screen shows up. The reload starts again from page 1, so paging state is reset.
		pageno = 1;
		isAllFlag = false;
		getLoanList();
	}

	private void getLoanList() {
		// Without a network no thread starts and no progress dialog appears, so the list keeps
		// what it showed before.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast(getString(R.string.network_error));
			return;
		}

		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageno and pagesize go out as strings; with pageno 1 and pagesize 10 the first
				// ten loans are requested.
				mapReturn = GetDataMethod.getLoanList(MyLoanInfoActivity.this, Constants.getCurTime(), UskyApplication.CI_NO, apldt, Constants.getSystemTime(), lnsts,
						startdate, enddate, String.valueOf(pageno), String.valueOf(pagesize));
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		// There are three outcomes: no reply at all, a reply whose returnCode is not "1" (its
		// returnMsg is shown), or a success whose listData replaces listDatas.
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				// Replacing rather than appending drops the rows added by earlier footer pulls,
				// which matches pageno having been reset to 1.
				listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
				if (listDatas != null && listDatas.size() > 0) {
					addView(listDatas, container);
				}
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}

		// Visibility follows listDatas, not this reply alone: after a failed reload the earlier
		// rows stay visible, and with no rows the empty-state layout list_df is shown.
		if (listDatas == null || listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}

		refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
	}

	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// Clearing first means each call redraws the full list it is given; handleMoreData relies
		// on this by passing every accumulated row.
		lls.removeAllViews();
		String loanId = null, loanTime = null, loanSum = null, loanInterest = null, loanStatus = null;

		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);

			LinearLayout ll;
			ll = (LinearLayout) getLayoutInflater().inflate(R.layout.loan_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			TextView loan_id = (TextView) ll.findViewById(R.id.loan_id);
			TextView loan_sum = (TextView) ll.findViewById(R.id.loan_sum);
			TextView loan_status = (TextView) ll.findViewById(R.id.loan_status);

			// 借款编号
			loanId = itemMap.get("lnNm");
			// 申请日期
			loanTime = itemMap.get("aplDt");
			loan_id.setText(getString(R.string.loan_id_time, loanId, loanTime));

			// 借款本金
			loanSum = itemMap.get("aplLnAmt");
			// 借款利率
			loanInterest = itemMap.get("aplLnRrate");
			loan_sum.setText(getString(R.string.loan_id_time, PublicUtil.formatMoney(loanSum), loanInterest + "％"));

			// 借款状态
			loanStatus = itemMap.get("CLnSts");
			// The shown text comes from CLnSts, while the screen opened on click depends on the
			// separate code lnSts.
			loan_status.setText(loanStatus);

			// 状态点击跳到相应的页面，申请到下单信息跳转到申请界面
			final Bundle bundle = new Bundle();
			bundle.putSerializable("itemMap", itemMap);
			// Codes "0" and "01" through "05" open the application details screen; any other code,
			// for example "06", opens the repayment screen. Either way the whole row travels in
			// the bundle.
			if (itemMap.get("lnSts").equals("0") || itemMap.get("lnSts").equals("01") || itemMap.get("lnSts").equals("02") || itemMap.get("lnSts").equals("03") || itemMap.get("lnSts").equals("04")
					|| itemMap.get("lnSts").equals("05")) {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intent = new Intent(MyLoanInfoActivity.this, MyLoanDetailsApplyActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intent = new Intent(MyLoanInfoActivity.this, MyLoanDetailsRepayActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

			lls.addView(ll);
			// A one-pixel divider goes only between rows, so three loans give three rows and two
			// dividers.
			if (i != datas.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}
		}
	}

	private void handleMoreData() {
		addView(listDatas, container);
		refresh_root.onFooterRefreshComplete();
		// listDatas holds every page so far, so it is compared with the total expected. On page 2
		// with pagesize 10, 15 rows are fewer than 20 and paging stops; exactly 20 keeps paging on
		// until a later page comes back short.
		if (listDatas.size() < pageno * pagesize) {
			isAllFlag = true;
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
			case R.id.title_two_ok:
				// 银行卡已认证才能借款
				if (bankcard){
					Intent it= new Intent(context, BorrowIntentionVipActivity.class);
					startActivity(it);
				}else {
					showToast("您的银行卡还没有认证");
				}
				break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageno is raised before the request, and it is set back when the request
				// fails.
				if (!isAllFlag) {
					pageno++;
					HashMap<String, Object> mapMoreData = GetDataMethod.getLoanList(MyLoanInfoActivity.this, Constants.getCurTime(), UskyApplication.CI_NO, apldt, Constants.getSystemTime(),
							lnsts, startdate, enddate, String.valueOf(pageno), String.valueOf(pagesize));
					List<HashMap<String, String>> datas = mapMoreData == null ? null : (List<HashMap<String, String>>) mapMoreData.get("listData");
					// Only a missing reply undoes the increment; a reply without listData keeps
					// the new page number.
					if (mapMoreData == null) {
						pageno--;
					}
					// Created when no full reload has succeeded yet, so handleMoreData can read
					// its size.
					if (listDatas == null) {
						listDatas = new ArrayList<HashMap<String, String>>();
					}
					if (datas != null) {
						listDatas.addAll(datas);
					}
					// Sent even after a failed or empty fetch, so the footer spinner is closed in
					// every case.
					mHandler.sendEmptyMessage(4097);
				} else {
					mHandler.sendEmptyMessage(4098);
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

		pageno = 1;
		isAllFlag = false;
		getLoanList();
	}
}
