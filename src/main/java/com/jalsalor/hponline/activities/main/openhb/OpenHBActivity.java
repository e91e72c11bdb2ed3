/*
 * Shows the red-packet state of one loan with the list of people who claimed it, and lets the user
 * go on to invest. initView takes the loan number from the LN_NO entry of the selectInvestmap
 * extra, or else from the ln_no extra. initData and a pull-down refresh both call getdata, which
 * fetches on a worker thread into mapReturn and then sends message 210 to dataLoadHandler.
 * refreshItfData reads mapReturn: initTextview fills the packet summary from PACKETINFO and
 * HAS_RED_PACKET, and addView rebuilds the claim rows from listdata. pageno and isAllFlag are
 * shared by the refresh listeners and refreshItfData, and decide whether the list is replaced or
 * extended.
 */
package com.jalsalor.hponline.activities.main.openhb;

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
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenHBActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener

{
	private LinearLayout list_df;
	private LinearLayout container;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Claim rows gathered across pages; cleared only when page 1 arrives with data, and redrawn
	 * whole by addView each time.
	 */
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
	private String ln_no;
	/**
	 * Result of the last fetch, written by the worker thread in getdata; the keys read are
	 * returnCode, returnMsg, listData, PACKETINFO, HAS_RED_PACKET and OPEN_PACKET_AMT.
	 */
	private HashMap<String, Object> mapReturn;
	private TextView title_two_name;
	private Button btn_back;
	private int pageno = 1, pagesize = 15;
	/**
	 * Set once a fetch returns no rows, so onFooterRefresh requests no further pages until a
	 * pull-down resets it.
	 */
	private boolean isAllFlag = false;
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();
	/**
	 * Packet totals from the last successful response; initTextview reads CD, TAMT, TCOUNT, LCOUNT
	 * and LAMT from it.
	 */
	private HashMap<String, String> PACKETINFO = new HashMap<String, String>();

	private Button btn_confirm;
	private TextView tv_open;
	private TextView tv_open_je;
	private TextView tv_open_ylq;
	private TextView tv_open_ay;
	private TextView tv_open_tip;
	private LinearLayout lin_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	protected void initView() {
		super.initView();

		this.baseSetContentView(R.layout.open_hb);
		// Null when this extra is absent, and then the invest button in onClick does nothing.
		selectInvestmap = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectInvestmap");
		if (selectInvestmap != null && !selectInvestmap.isEmpty()) {
			ln_no = selectInvestmap.get("LN_NO");
		} else {
			ln_no = getIntent().getStringExtra("ln_no");
		}

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("拆红包");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		list_df = (LinearLayout) findViewById(R.id.list_df);
		container = (LinearLayout) findViewById(R.id.container);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// Pull-up loading is switched off, and only the header listener is registered on the view.
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		container = (LinearLayout) findViewById(R.id.container);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_open_je = (TextView) findViewById(R.id.tv_open_je);
		tv_open_ylq = (TextView) findViewById(R.id.tv_open_ylq);
		tv_open_ay = (TextView) findViewById(R.id.tv_open_ay);
		tv_open_tip = (TextView) findViewById(R.id.tv_open_tip);
		btn_confirm.setOnClickListener(this);

		lin_btn = (LinearLayout) findViewById(R.id.lin_btn);

	}

	protected void initData() {
		super.initData();
		getdata();
	}

	private void getdata() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only the result is stored on the worker thread; view updates wait for the
					// handler message, because Android views must be touched on the UI thread.
					mapReturn = GetDataMethod.OpenHB(context, ln_no
					);
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		this.CancelProgressDialog();
		pullToRefreshView.setVisibility(View.VISIBLE);
		if (mapReturn != null) {
			// A returnCode of "1" is success; any other code shows returnMsg instead.
			if ("1".equals(mapReturn.get("returnCode"))) {
				List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				PACKETINFO = (HashMap<String, String>) mapReturn
						.get("PACKETINFO");

				initTextview();
				// An empty page marks the list as complete but leaves the rows already shown in
				// place.
				if (data == null || data.size() == 0) {
					isAllFlag = true;
				} else {
					// Page 1 replaces the list and later pages append; for example, a first page
					// of 15 rows followed by a second page of 10 leaves 25 rows drawn.
					if (pageno == 1 && listdata != null) {
						listdata.clear();
					}
					listdata.addAll(data);
					addView(listdata, container);
				}
				// The placeholder list_df and the row container are shown one at a time, depending
				// on whether any rows exist.
				if (listdata.size() > 0) {
					list_df.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				} else {
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}
			} else {
				showToast((String) mapReturn.get("returnMsg"));
				// After a failed response the placeholder appears only if nothing was shown
				// before, so earlier rows survive an error.
				if (listdata == null || listdata.size() == 0) {
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		// pageno tells which spinner started this load, so the matching one is stopped; every path
		// through this method reaches this point.
		if (pageno == 1) {
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	private void initTextview() {
		// HAS_RED_PACKET picks the headline: 1 offers the packet at the minimum investment CD and
		// shows the invest button, 2 says all are taken, 3 or 4 show OPEN_PACKET_AMT, and any
		// other value says no packet was set.
		String HAS_RED_PACKET = mapReturn.get("HAS_RED_PACKET").toString();
		// Tip and button are hidden first, so only state 1 ends with the button visible.
		tv_open_tip.setVisibility(View.GONE);
		lin_btn.setVisibility(View.GONE);
		if ("1".equalsIgnoreCase(HAS_RED_PACKET)) {
			tv_open.setText("投资满" + PACKETINFO.get("CD").toString()
					+ "元可参与抢红包！");
			lin_btn.setVisibility(View.VISIBLE);
		} else if ("2".equalsIgnoreCase(HAS_RED_PACKET)) {
			tv_open.setText("您来晚了，红包已抢光！");
		} else if ("3".equalsIgnoreCase(HAS_RED_PACKET)
				|| "4".equalsIgnoreCase(HAS_RED_PACKET)) {
			tv_open.setText("您抢到" + mapReturn.get("OPEN_PACKET_AMT").toString()
					+ "元");
		} else {
			tv_open.setText("借款人没有设置红包");
		}

		if (!PACKETINFO.isEmpty()) {
			tv_open_je.setText("总金额:" + PACKETINFO.get("TAMT") + "元");

			// Count text that does not parse, including a missing key, falls back to 0.
			String stcount = PACKETINFO.get("TCOUNT");
			int inttcount = 0;
			try {
				inttcount = Integer.valueOf(stcount);
			} catch (Exception e) {

			}
			int intlcount = 0;
			try {
				intlcount = Integer.valueOf(PACKETINFO.get("LCOUNT"));
			} catch (Exception e) {

			}

			// The claimed count is the total minus the remaining count; for example, TCOUNT 10 and
			// LCOUNT 3 display 已领取:7/10.
			tv_open_ylq.setText("已领取:" + (inttcount - intlcount) + "/"
					+ inttcount);
			tv_open_ay.setText("剩" + PACKETINFO.get("LAMT") + "元");
		}
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm:
			BaiDuUtil.onEventAdd(this, "invest", "投资");
			// Investing needs a logged-in user, that is, a non-empty UskyApplication.CI_NO;
			// otherwise the login screen opens and this screen stays.
			if (selectInvestmap != null) {
				if (UskyApplication.CI_NO == null
						|| UskyApplication.CI_NO.equals("")) {
					showToast("您还没登录，请登录...");
					Intent intenta = new Intent(context, LoginActivity.class);
					context.startActivity(intenta);
				} else {
					// The inherited checkInvestment gets the QITJE entry and decides whether to go
					// on; when it refuses, nothing happens here.
					if (checkInvestment(selectInvestmap.get("QITJE"), null)) {
						Intent intent = new Intent(context,
								InvestmentActivity.class);
						intent.putExtra("selectInvestmap", selectInvestmap);
						// An ISZZ key sends four flags to InvestmentActivity; without it only
						// isunitW is sent.
						if (selectInvestmap.containsKey("ISZZ")) {
							intent.putExtra("isunitW", false);
							intent.putExtra("isDecimal", true);
							intent.putExtra("isMultiple", false);
							intent.putExtra("assignment", true);
						} else {
							intent.putExtra("isunitW", false);
						}
						startActivity(intent);
						// This screen closes after the handover, so going back from the investment
						// screen skips it.
						finish();
					}
				}
			}
			break;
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
			// Stops the spinner at once, since no request will finish it.
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			// Resetting pageno and isAllFlag makes the next response replace the list instead of
			// appending to it.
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
			// The page number advances before the check, and no request is made once isAllFlag is
			// set.
			pageno++;
			if (!isAllFlag) {
				getdata();
			}
		}

	}

	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// Clears and redraws every row from datas on each call, so callers pass the full list
		// gathered so far rather than only the new page.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.openhb_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

			TextView tv_investor_name = (TextView) ll
					.findViewById(R.id.tv_investor_name);
			TextView tv_invest_time = (TextView) ll
					.findViewById(R.id.tv_invest_time);
			TextView tv_invest_money = (TextView) ll
					.findViewById(R.id.tv_invest_money);

			tv_investor_name
					.setText(TextUtil.setreplace0(itemMap.get("CI_NAME")));
			tv_invest_time.setText(DateUtils.changeDateFormat(
					"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
					itemMap.get("CDATE")));
			tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("AMT")));

			// A one-pixel light gray divider follows each row, including the last one.
			View dark_greyview = new View(context);
			ViewGroup.LayoutParams lps = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			dark_greyview.setLayoutParams(lps);
			dark_greyview.setBackgroundColor(getResources().getColor(R.color.light_gray));
			lls.addView(ll);
			lls.addView(dark_greyview);
		}
	}

}
