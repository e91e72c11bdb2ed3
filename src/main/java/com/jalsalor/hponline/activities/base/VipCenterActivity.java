/*
 * Shows the member center: nickname, real-name status, VIP level icon, available balance,
 * accumulated and daily revenue, next collection date, and links to member sub-screens. initView
 * binds the views and copies user fields from the shared UskyApplication.USERINFO. Every onResume
 * and every pull-down refresh starts a worker thread that stores a summary map in mapReturn and
 * then sends message 210 to the base class handler. refreshItfData reads mapReturn to fill the
 * views, so mapReturn is state shared between the worker thread and the UI. onRestart copies the
 * user fields again and redraws the name and real-name label.
 */
package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.CashManageActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.datereminder.DateReminderActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestTypeActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandActivity;
import com.jalsalor.hponline.activities.vipcenter.news.NewsActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipLevActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.CalendarView;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * vip中心
 *
 */
public class VipCenterActivity extends TableBaseActivity implements View.OnClickListener,
		CalendarView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private TextView title_two_name;// 标题
	// 个人信息栏
	private RelativeLayout lin_user_name;// 个人中心
	private TextView tv_vip_name;// 用户昵称
	private TextView tv_vip_isrealname;// 是否实名
	private ImageView vip_lev_icon;// vip等级图标
	private Button title_two_Remind;// 提醒
	private Button title_two_ok;// 充值
	// 功能栏目列表
	private RelativeLayout rel_money_manage;// 资金管理
	private RelativeLayout rel_my_loan_money;// 我借的
	private RelativeLayout rel_my_invest;// 我投资的
	private RelativeLayout rel_my_recommand;// 我的推荐
	// 底部信息
	private RelativeLayout rel_vip_timenotice;// 投资日历
	private TextView asset_balance;// 累计收益
	private TextView tv_availuable_money;// 可用余额
	private TextView tv_timenotice;// 投资日历
	private ImageView tip_sy;
	private TextView tv_mrsy;// 每日收益

	private String strtlrid = null;// tlrid

	private PullToRefreshView refresh_root;
	private RelativeLayout rel_investments;// 我的投资卷
	private Button btn_last_month;// 数据提前一月
	private Button btn_next_month;// 数据推后一月

	private String curTime;// 当前时间
	private String AUH_STS_BIT;// 授权状态码
	/**
	 * Holds the fourth character of AUH_STS_BIT. The value '1' is shown as verified.
	 */
	private char vipVerify;// 实名认证

	private String userid = null;
	private String userName = null;

	private String startDay;// 起始日期
	private String endDay;// 截止日期
	/**
	 * Written by the worker thread in getMyHpInfos and read in refreshItfData. Keys used:
	 * returnCode, returnMsg, latestMstRtnDt, availBal, accumulateRevenue, dailyRevenue, memLvlNo,
	 * memLvlNm.
	 */
	private HashMap<String, String> mapReturn;
	private boolean isLoginFlag = false;// 登陆状态信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_vip);
		// Runs before the views are bound so that userName is already set when the name TextView
		// is filled below.
		getSavedData();
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的合拍");

		rel_money_manage = (RelativeLayout) findViewById(R.id.rel_money_manage);
		rel_money_manage.setOnClickListener(this);
		rel_my_loan_money = (RelativeLayout) findViewById(R.id.rel_my_loan_money);
		rel_my_loan_money.setOnClickListener(this);
		rel_my_invest = (RelativeLayout) findViewById(R.id.rel_my_invest);
		rel_my_invest.setOnClickListener(this);
		rel_my_recommand = (RelativeLayout) findViewById(R.id.rel_my_recommand);
		rel_my_recommand.setOnClickListener(this);
		tv_vip_isrealname = (TextView) findViewById(R.id.tv_vip_isrealname);
		tv_timenotice = (TextView) findViewById(R.id.tv_timenotice);
		asset_balance = (TextView) findViewById(R.id.asset_balance);
		tv_availuable_money = (TextView) findViewById(R.id.tv_availuable_money);
		tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
		rel_vip_timenotice = (RelativeLayout) findViewById(R.id.rel_vip_timenotice);
		lin_user_name = (RelativeLayout) findViewById(R.id.lin_user_name); // 个人中心
		title_two_Remind = (Button) findViewById(R.id.title_two_Remind);
		title_two_Remind.setVisibility(View.VISIBLE); // 消息提醒
		title_two_Remind.setOnClickListener(this);

		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setVisibility(View.VISIBLE); // 充值
		title_two_ok.setText("充值");
		tip_sy = (ImageView) findViewById(R.id.tip_sy);
		tv_mrsy = (TextView) findViewById(R.id.tv_mrsy);
		tip_sy.setOnClickListener(this);
		vip_lev_icon = (ImageView) findViewById(R.id.vip_lev_icon);

		title_two_ok.setOnClickListener(this);
		lin_user_name.setOnClickListener(this);
		rel_vip_timenotice.setOnClickListener(this);

		rel_investments = (RelativeLayout) findViewById(R.id.rel_investments);
		rel_investments.setOnClickListener(this);

		tv_vip_name.setText(userName);

		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		// Only pull-down refresh is enabled. Load-more is turned off, which matches the empty
		// onFooterRefresh.
		refresh_root.setEnablePullTorefresh(true);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setEnablePullLoadMoreDataStatus(false);

		btn_last_month = (Button) findViewById(R.id.btn_last_month);
		btn_next_month = (Button) findViewById(R.id.btn_next_month);

		btn_last_month.setOnClickListener(this);
		btn_next_month.setOnClickListener(this);
		
		setTitleProgress((ProgressBar)findViewById(R.id.title_progress));
	}

	@Override
	protected void initData() {
		super.initData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume, so balances are fresh after returning from recharge or other
		// sub-screens.
		getMyHpInfos();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getMyHpInfos() {
		// The dialog opens on the UI thread and is dismissed from the worker thread once the
		// message has been sent.
		showProgressDialog(VipCenterActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A network call kept off the main thread. A null result is reported as a load
				// error in refreshItfData.
				mapReturn = GetDataMethod.newMyHp(context);
				// Sent only after mapReturn has been assigned, so handling of message 210 sees
				// this fetch's result.
				dataLoadHandler.sendEmptyMessage(210);
				CancelProgressDialog();
			}

		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			if (mapReturn != null) {
				// "1" marks success. Any other code shows the server's returnMsg as a toast.
				if ("1".equals(mapReturn.get("returnCode"))) {
					// Concatenating with "" turns a missing value into the text "null", which is
					// why the check below also compares against "null".
					String latestRtnDt = "" + mapReturn.get("latestMstRtnDt");
					if (!TextUtils.isEmpty(latestRtnDt) && !latestRtnDt.equalsIgnoreCase("null")) {
						latestRtnDt = "下一个查收日 " + latestRtnDt;
						tv_timenotice.setText(latestRtnDt);
					}
					String balance = mapReturn.get("availBal");
					// Null, empty or a literal "null" is shown as a formatted 0.
					if (TextUtils.isEmpty(balance) || "null".equalsIgnoreCase(balance)) {
						balance = "0";
					}
					tv_availuable_money.setText(PublicUtil.formatMoney(balance));

					String accumulateRevenue = mapReturn.get("accumulateRevenue");
					if (TextUtils.isEmpty(accumulateRevenue) || "null".equalsIgnoreCase(accumulateRevenue)) {
						accumulateRevenue = "0";
					}
					asset_balance.setText(PublicUtil.formatMoney(accumulateRevenue));

					String dailyRevenue = mapReturn.get("dailyRevenue");
					// Only null or empty values default to 0 here. A literal "null" is passed
					// unchanged to formatMoney.
					if (null == dailyRevenue || TextUtils.isEmpty(dailyRevenue)) {
						dailyRevenue = "0";
					}
					tv_mrsy.setText(PublicUtil.formatMoney(dailyRevenue));
					// Stored in the shared USERINFO so other screens can read the level number and
					// name.
					UskyApplication.USERINFO.setVipLev(mapReturn.get("memLvlNo"));
					UskyApplication.USERINFO.setVipLevName(mapReturn.get("memLvlNm"));
				} else {
					showToast(mapReturn.get("returnMsg"));
				}
			} else {
				showToast(getResources().getString(R.string.load_data_error));
			}
			// These lines run whatever returnCode is. When mapReturn is null, the exception is
			// caught below, and the refresh header is still completed in finally.
			tv_vip_isrealname.setText(mapReturn.get("memLvlNm"));
			// Maps the level number to a drawable resource id for the level icon.
			int vipImage = VipLevActivity.getVipLevIcID(mapReturn.get("memLvlNo"));
			vip_lev_icon.setImageDrawable(getResources().getDrawable(vipImage));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally so the pull header always stops and shows the update time, even after an
			// error.
			refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		}
	}

	private void getSavedData() {
		// 根据当前时间获取月份
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curTime = simpleDateFormat.format(curDate);
		Calendar cal = Calendar.getInstance();
		// 获取起始日期的当前时间
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMM");
		// startDay is the current year and month followed by "01", in yyyyMMdd form.
		startDay = simpleDateFormat1.format(curDate) + "01";

		// 获取截止日期的当前时间
		cal.set(Calendar.DATE, 1);
		// Setting the day to 1 and then rolling back one day wraps within the same month to its
		// last day, because roll never changes the month. For a 30-day month maxDate is 30, and
		// endDay becomes yyyyMM followed by "30".
		cal.roll(Calendar.DATE, -1);
		int maxDate = cal.get(Calendar.DATE);
		endDay = simpleDateFormat1.format(curDate) + maxDate;
		try {
			// 用户昵称
			userName = UskyApplication.USERINFO.getPet_nm();
			strtlrid = UskyApplication.USERINFO.getCi_no();
			userid = UskyApplication.USERINFO.getCi_nm();
			// 授权状态
			AUH_STS_BIT = UskyApplication.USERINFO.getAuh_sts_bit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Records the click for tracking, then lets the base class handle its own ids before the
		// switch below.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		Intent intent;

		switch (v.getId()) {
		// 用户信息栏
		case R.id.lin_user_name:// 用户信息
			intent = new Intent(this, MemberInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.tip_sy:
			// Information-only dialog explaining how daily revenue is calculated.
			showConfirmDialog("计算所有待收项目每日收益，各项目累积收益还款时转至账户", null, null, null);
			break;
		case R.id.rel_vip_timenotice:// 投资日历
			BaiDuUtil.onEventAdd(context,"investCalendar", "投资日历");
			intent = new Intent(this, DateReminderActivity.class);
			startActivity(intent);
			break;

		// 资金管理
		case R.id.rel_money_manage:
			BaiDuUtil.onEventAdd(context,"fundsMng", "资金管理");
			intent = new Intent(this, CashManageActivity.class);
			startActivity(intent);
			break;
		// 我借的
		case R.id.rel_my_loan_money:
			intent = new Intent(this, MyLoanInfoActivity.class);
			startActivity(intent);
			break;
		// 我投资的
		case R.id.rel_my_invest:
			BaiDuUtil.onEventAdd(context,"myInvests", "我的投资");
			intent = new Intent(this, MyInvestTypeActivity.class);
			startActivity(intent);
			break;
		// 转让的资产
		case R.id.rel_loan_transfer:
			intent = new Intent(this, MyAssignmentInfoActivity.class);
			startActivity(intent);
			break;
		// 我的推荐
		case R.id.rel_my_recommand:
			BaiDuUtil.onEventAdd(context,"myRecommend", "我的推荐");
			intent = new Intent(this, MyRecommandActivity.class);
			startActivity(intent);
			break;
		// 我的投资卷
		case R.id.rel_investments: // 我的投资卷
			BaiDuUtil.onEventAdd(context,"myVolume", "我的投资卷");
			intent = new Intent(this, MyInvestmenActivity.class);
			startActivity(intent);
			break;
		case R.id.title_two_ok:// 充值
			BaiDuUtil.onEventAdd(context,"recharge", "充值");
			// Only an is_trs value of "0" blocks recharge. Any other value, including null, opens
			// RechargeActivity.
			if (!"0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
				intent = new Intent(VipCenterActivity.this, RechargeActivity.class);
				startActivity(intent);
			} else {
				showConfirmDialog("您尚未设置交易密码，请设置后再充值", null, "立即设置", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intents = new Intent(VipCenterActivity.this.context, SetTransaPassActivity.class);
						// Tells the set-password screen which tab it was opened from.
						intents.putExtra("tab", "MemberInfo");
						startActivity(intents);
					}
				});
			}
			break;

		case R.id.title_two_Remind:// 消息提醒
			intent = new Intent(VipCenterActivity.this, NewsActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down refresh reuses the same fetch as onResume.
		getMyHpInfos();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 根据当前时间获取月份
		getSavedData();
		tv_vip_name.setText(userName);
		// Requires AUH_STS_BIT to be non-null and at least 4 characters long. onRestart runs
		// before onResume, so the fetch in onResume follows this update.
		vipVerify = AUH_STS_BIT.charAt(3);
		if (vipVerify == '1') {
			tv_vip_isrealname.setText("已实名认证");
		} else {
			tv_vip_isrealname.setText("未实名认证");
		}
	}
}
