/*
 * Shows the detail screen of one investment item and starts investment, red-packet, share or
 * further-detail flows from it. The "tab" extra picks the mode: "10" loads a plan by plan_id, and
 * any other value loads a loan by a proId taken from the "itemMap" extra. initData sets button
 * state from the intent, then getProDetails fetches on a worker thread into mapReturn.
 * refreshItfData renders mapReturn and copies its fields into selectInvestmap under one common set
 * of keys, which onClick hands to InvestmentActivity and OpenHBActivity. Returning from any screen
 * started for a result reloads the details.
 */
package com.jalsalor.hponline.activities.main;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailsActivity;
import com.jalsalor.hponline.activities.main.wlyprojectdetail.WlyProjectDetailsActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.ShareWindow;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Overrides initView, initData and refreshItfData of NomalBaseActivity, calling super at the start
 * of each, and routes clicks of every registered view through onClick.
 */
public class BiddingDetailActivity extends NomalBaseActivity {

	// 计算器,投资按钮,红包
	private Button btn_Calculator, btn_submit;
	/**
	 * Red packet text and action label, filled only in loan mode and hidden there unless
	 * HAS_RED_PACKET is one of the four known states.
	 */
	private TextView tv_hbcontext, tv_hbbut;
	private RelativeLayout title, rel_pro_detail, rel_bid_record;
	private Button title_two_ok, btn_back;
	private TextView title_two_name;
	/**
	 * Bar holding the invest button; it is hidden together with btn_submit whenever the item's
	 * status does not allow investing.
	 */
	private RelativeLayout lin_btn;

	// 金额,年化利率,期限
	private TextView tv_money, tv_rate, tv_endline;

	// 标题,时间
	private TextView tv_title, tv_time;

	// 还款方式,起投金额,担保公司,剩余可投金额
	private TextView tv_payback_way, tv_least_money, tv_guard_company,
			tv_surplus_investment,
			// 投资进度百分比,标签
			tv_percent, tv_icon;
	/**
	 * Row for MIN_FULL_AMT; hidden in plan mode, and in loan mode when the key is absent or empty.
	 */
	private RelativeLayout rel_min_investment;
	// 计息时间
	private TextView tv_jx_time;
	// 退出时间
	private TextView tv_back_time;

	// 最低投资额
	private TextView tv_min_investment;
	/**
	 * Filled with the whole-number floor of the bid progress percentage.
	 */
	private ProgressBar pb;

	private SharedPreferences sharedpreferences;

	/**
	 * User-info response written by the getMyHpInfos worker thread and read by case 100 of
	 * mHandler.
	 */
	private HashMap<String, String> mapHpInfos;
	/**
	 * The "itemMap" extra; initData reads it without a null check, so the caller must always
	 * supply it.
	 */
	private HashMap<String, String> mapIntent;
	/**
	 * Item data built by refreshItfData with loan-style keys (LN_NO, LN_STS, QITJE and so on) in
	 * both modes, so InvestmentActivity and OpenHBActivity receive one shape. It stays empty until
	 * the first successful load, so a click before then finds no LN_STS.
	 */
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();
	/**
	 * Latest detail response, replaced by each getProDetails run; null means the request failed or
	 * has not finished yet.
	 */
	private HashMap<String, String> mapReturn;
	/**
	 * Investment response checked by case 1 of mHandler; its returnCode and returnMsg entries are
	 * read there.
	 */
	private HashMap<String, Object> mapInvestList;
	/**
	 * A tab of "10" selects plan mode; proId is the loan number used for loading and for the bid
	 * record screen, and is set only in loan mode.
	 */
	private String tab, KSTS, proId;

	// 标题名称
	private String name;

	// 计息时间,退出时间
	private RelativeLayout rel_jx_time, rel_back_time;
	/**
	 * Rows swapped by mode in refreshItfData: plans show interest-start and exit rows, loans show
	 * repayment method and guarantor.
	 */
	private RelativeLayout rel_payback_way, rel_guard_company,
			rl_risk_assessment_agency;
	private TextView tv_risk_assessment_agency;

	// 当前系统时间
	private String curTime;
	// 提示
	private ImageView image_min_tip;
	/**
	 * Its input dialog is dismissed by mHandler once an investment reply arrives.
	 */
	private InvestUtil investUtil;

	private DBService db;
	private AlarmManager alarmManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DBService(this);
	}

	@Override
	protected void initView() {
		super.initView();
		// The layout is set first because every findViewById below looks up views from it.
		baseSetContentView(R.layout.bidding_detail);
		name = getIntent().getStringExtra("name");
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title = (RelativeLayout) findViewById(R.id.title);
		// A null or empty name falls back to the generic title; a name "X" gives the title "X详情".
		if (name != null && !TextUtils.isEmpty(name)) {
			title_two_name.setText(name + "详情");
		} else {
			title_two_name.setText("借款标详情");
		}
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setText("分享");
		title_two_ok.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		// 投资的按钮
		btn_submit = (Button) findViewById(R.id.btn_submit);
		lin_btn = (RelativeLayout) findViewById(R.id.lin_btn);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_endline = (TextView) findViewById(R.id.tv_endline);

		rel_pro_detail = (RelativeLayout) findViewById(R.id.rel_pro_detail);
		rel_pro_detail.setOnClickListener(this);
		// 投资记录点击
		rel_bid_record = (RelativeLayout) findViewById(R.id.rel_bid_record);
		// Label that initData shows and hides together with rel_bid_record.
		tt3 = (TextView) findViewById(R.id.tt3);
		rel_bid_record.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_payback_way = (TextView) findViewById(R.id.tv_payback_way);
		tv_least_money = (TextView) findViewById(R.id.tv_least_money);
		tv_guard_company = (TextView) findViewById(R.id.tv_guard_company);
		tv_surplus_investment = (TextView) findViewById(R.id.tv_surplus_investment);

		pb = (ProgressBar) findViewById(R.id.pb);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		tv_icon = (TextView) findViewById(R.id.tv_icon);
		tv_min_investment = (TextView) findViewById(R.id.tv_min_investment);
		image_min_tip = (ImageView) findViewById(R.id.image_min_tip);
		image_min_tip.setOnClickListener(this);
		// Current time as a 14-digit yyyyMMddHHmmss string, taken once when the view is built.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		Date curDate = new Date(System.currentTimeMillis());// 获取系统时间
		curTime = sdf.format(curDate);// 转换为指定格式的字符串

		investUtil = new InvestUtil();
		btn_Calculator = (Button) findViewById(R.id.btn_Calculator);
		btn_Calculator.setOnClickListener(this);
		// 红包内容
		tv_hbcontext = (TextView) findViewById(R.id.tv_hbcontext);
		// 红包拆开按钮
		tv_hbbut = (TextView) findViewById(R.id.tv_hbbut);
		tv_hbbut.setOnClickListener(this);

		rel_min_investment = (RelativeLayout) findViewById(R.id.rel_min_investment);
		rel_jx_time = (RelativeLayout) findViewById(R.id.rel_jx_time);
		rel_back_time = (RelativeLayout) findViewById(R.id.rel_back_time);
		rel_payback_way = (RelativeLayout) findViewById(R.id.rel_payback_way);
		rel_guard_company = (RelativeLayout) findViewById(R.id.rel_guard_company);
		tv_jx_time = (TextView) findViewById(R.id.tv_jx_time);
		tv_back_time = (TextView) findViewById(R.id.tv_back_time);

		tv_risk_assessment_agency = (TextView) findViewById(R.id.tv_risk_assessment_agency);
		rl_risk_assessment_agency = (RelativeLayout) findViewById(R.id.rel_risk_assessment_agency);
	}

	@Override
	protected void initData() {
		super.initData();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		sharedpreferences = getSharedPreferences("hepai_remind",
				MODE_PRIVATE);
		// Unchecked cast: the caller must put a HashMap<String, String> under "itemMap", as the
		// lookups below use it directly.
		mapIntent = (HashMap<String, String>) getIntent()
				.getSerializableExtra("itemMap");
		tab = getIntent().getStringExtra("tab");

		// Plan mode: sharing is never offered, the button label comes from plan_status_desc, and
		// the invest button is active only while plan_status is "0".
		if ("10".equalsIgnoreCase(tab)) {
			title_two_ok.setVisibility(View.GONE);
			btn_submit.setText(mapIntent.get("plan_status_desc"));
			if (!"0".equalsIgnoreCase(mapIntent.get("plan_status"))) {
				btn_submit.setVisibility(View.GONE);
				lin_btn.setVisibility(View.GONE);
			} else {
				btn_submit
						.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setOnClickListener(this);
			}

		} else {
			// Loan mode: items from the creditor transfer screen are looked up by their source
			// loan number SRC_LN_NO, all others by LN_NO.
			if ("CreditorTransDetailActivity".equalsIgnoreCase(tab)) {
				KSTS = mapIntent.get("KSTS");
				proId = mapIntent.get("SRC_LN_NO");
			} else {
				KSTS = mapIntent.get("KSTS");
				proId = mapIntent.get("LN_NO");
			}
			// The bid record entry and its label appear only when IS_NEW_PRO_DTL is "0"; the same
			// flag later picks ProDetailActivity in onClick.
			if ("0".equalsIgnoreCase(mapIntent.get("IS_NEW_PRO_DTL"))) {
				rel_bid_record.setVisibility(View.VISIBLE);
				tt3.setVisibility(View.VISIBLE);
			} else {
				rel_bid_record.setVisibility(View.GONE);
				tt3.setVisibility(View.GONE);
			}
			// Only status "04" keeps investing and sharing available; refreshItfData repeats this
			// check against the server's LN_STS after loading.
			if (!"04".equalsIgnoreCase(mapIntent.get("LN_STS"))) {// LN_STS 借款状态
				btn_submit.setVisibility(View.GONE);
				lin_btn.setVisibility(View.GONE);
				title_two_ok.setVisibility(View.GONE);
			} else {
				title_two_ok.setVisibility(View.VISIBLE);
				btn_submit
						.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setOnClickListener(this);
			}
			btn_submit.setText(mapIntent.get("LN_STS_DESC"));

			// Badge from ISNEW: "0", "2" and "3" each show a different drawable, while "1" or any
			// other value hides it; without the key the badge keeps its layout state.
			if (mapIntent.containsKey("ISNEW")) {
				String ISNEW = mapIntent.get("ISNEW");
				if ("1".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.GONE);
				} else if ("2".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setBackgroundResource(R.drawable.investment1);
				} else if ("3".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setBackgroundResource(R.drawable.investment0);
				} else if ("0".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setBackgroundResource(R.drawable.investment2);
				} else {
					tv_icon.setVisibility(View.GONE);
				}
			}
		}
		// Loading starts only after tab, proId and mapIntent are set, since the worker thread
		// reads all three.
		getProDetails();
	}

	// 获取标详情
	private void getProDetails() {
		// Shows the progress dialog, then fetches on a new thread so the network call stays off
		// the main thread; the result is stored in mapReturn and message 210 goes to the inherited
		// dataLoadHandler, while refreshItfData dismisses the dialog.
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if ("10".equalsIgnoreCase(tab)) {
					mapReturn = GetDataMethod.WLYDetails(BiddingDetailActivity.this,
							mapIntent.get("plan_id"));
				} else {
					// Loan mode sends the current time and the stored CI_NO along with proId.
					mapReturn = GetDataMethod.getProDetails(BiddingDetailActivity.this,
							Constants.getCurTime(), UskyApplication.CI_NO,
							proId);
				}
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	/**
	 * Dismisses the progress dialog, then on returnCode "1" fills the views and selectInvestmap
	 * for the current mode; any other code shows returnMsg, and a null mapReturn shows the generic
	 * load error.
	 */
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				if ("1".equals(mapReturn.get("returnCode"))) {

					// Plan fields are mapped onto loan keys; fields a plan lacks get fixed values
					// (ISNEW "1", SIGN_VENDOR "02", PRD_TYP "10") or empty strings, so later
					// readers find every key present.
					if ("10".equalsIgnoreCase(tab)) {
						selectInvestmap.put("LN_NO",
								mapReturn.get("plan_id"));// 借款编号
						selectInvestmap.put("LN_STS",
								mapReturn.get("plan_status"));// 借款状态
						selectInvestmap.put("LN_RATE",
								mapReturn.get("rate"));// 年化利率
						selectInvestmap.put("PRD_TYP", tab);// 产品类型
						selectInvestmap.put("LN_TERM",
								mapReturn.get("term"));// 借款期限
						selectInvestmap.put("LN_TERM_UNIT",
								mapReturn.get("term_unit"));// "借款期限单位类型
						selectInvestmap.put("LN_TERM_UNIT_DESC",
								mapReturn.get("term_unit_desc"));// "借款期限单位
						selectInvestmap.put("LN_AMT",
								mapReturn.get("total_amt"));// 借款金额
						selectInvestmap.put("JIEKBKTYE",
								mapReturn.get("can_bid_bal"));// 剩余可投额度
						selectInvestmap.put("QITJE",
								mapReturn.get("min_amt"));// 起投金额
						selectInvestmap.put("BD_PRC",
								mapReturn.get("bid_schd"));// 投标进度
						selectInvestmap.put("PAY_METH", "");// 还款方式类型
						selectInvestmap.put("LN_NM",
								mapReturn.get("plan_name"));// 借款标题
						selectInvestmap.put("MEM_END_TM",
								mapReturn.get("deadline"));// 投标结束时间
						selectInvestmap.put("ISNEW", "1");
						selectInvestmap.put("has_red_packet", "");
						selectInvestmap.put("ALLOWANCE_RATE", "");
						selectInvestmap.put("OVER_LN_RATE", "");
						selectInvestmap.put("SIGN_VENDOR", "02");
						tv_title.setText(mapReturn.get("plan_name"));
						// begin_time_end_time takes start and end reformatted to yyyy-MM-dd HH:mm;
						// plans use release_date and deadline, loans use MEM_BEG_TM and
						// MEM_END_TM.
						tv_time.setText(getString(R.string.begin_time_end_time,
								DateUtils.format(mapReturn.get("release_date"),
										"yyyy-MM-dd HH:mm"),
								DateUtils.format(mapReturn.get("deadline"),
										"yyyy-MM-dd HH:mm")));

						tv_least_money.setText(mapReturn.get("min_amt") + "元");
						tv_surplus_investment.setText(mapReturn
								.get("can_bid_bal") + "元");
						// Plan amounts use the bid_money_w string while loans use bid_money; both
						// results are parsed as HTML.
						tv_money.setText(Html.fromHtml(getString(
								R.string.bid_money_w,
								PublicUtil.formatMoney(mapReturn
										.get("total_amt")))));
						// The term is built as a label line followed by the styled value from term
						// and its unit description.
						SpannableStringBuilder endline = new SpannableStringBuilder(
								"计划期限" + "\n");
						endline.append(TextUtil.setNumColorAndSize2(
								mapReturn.get("term_unit_desc"),
								mapReturn.get("term"), 1.5f, 0xffff814d));
						tv_endline.setText(endline);

						// Plans always accrue interest on the same day, so that row shows fixed
						// text and the exit row shows exit_date.
						rel_jx_time.setVisibility(View.VISIBLE);
						rel_back_time.setVisibility(View.VISIBLE);
						rel_payback_way.setVisibility(View.GONE);
						rel_guard_company.setVisibility(View.GONE);
						tv_jx_time.setText("当日计息");
						tv_back_time.setText(mapReturn.get("exit_date"));
						SpannableStringBuilder suidler = new SpannableStringBuilder(
								"年化利率" + "\n");
						suidler.append(TextUtil.setNumColorAndSize3("%",
								PublicUtil.keep2Diget(mapReturn.get("rate")),
								1.5f, 0xffff814d));
						tv_rate.setText(suidler);

						// 投标进度条
						int progress = 0;
						// Progress is the floor of bid_schd, so "37.8" gives 37; any parse
						// failure, a missing value included, leaves it at 0 while the text still
						// shows the raw string.
						try {
							progress = (int) Math.floor(Double
									.parseDouble(mapReturn.get("bid_schd")));// 向下取整
						} catch (Exception e) {
							e.printStackTrace();
						}
						pb.setProgress(progress);
						tv_percent.setText(mapReturn.get("bid_schd") + "％");
						rel_min_investment.setVisibility(View.GONE);

					} else {
						// Loan mode copies response fields under the same keys and also adds KSTS,
						// MEM_BEG_TM and LN_STS_DESC, which plan mode does not set.
						selectInvestmap.put("LN_STS",
								mapReturn.get("LN_STS"));// 借款状态
						selectInvestmap.put("KSTS",
								mapReturn.get("KSTS"));// 标识
						selectInvestmap.put("LN_RATE",
								mapReturn.get("LN_RATE"));// 年化利率
						selectInvestmap.put("LN_TERM",
								mapReturn.get("LN_TERM"));// 借款期限
						selectInvestmap.put("QITJE",
								mapReturn.get("MIN_BID_AMT"));// 起投金额
						selectInvestmap.put("LN_AMT",
								mapReturn.get("LN_AMT"));// 借款金额
						selectInvestmap.put("BD_PRC",
								mapReturn.get("BID_SCHD"));// 投标进度
						selectInvestmap.put("LN_TERM_UNIT",
								mapReturn.get("LN_TERM_UNIT"));// "借款期限单位类型
						selectInvestmap.put("LN_TERM_UNIT_DESC",
								mapReturn.get("LN_TERM_UNIT_DESC"));// "借款期限单位
						selectInvestmap.put("PAY_METH",
								mapReturn.get("PAY_METH"));// 还款方式类型
						selectInvestmap.put("LN_NM",
								mapReturn.get("LN_NM"));// 借款标题
						selectInvestmap.put("JIEKBKTYE",
								mapReturn.get("CAN_BID_BAL"));// 剩余可投额度
						selectInvestmap.put("MEM_BEG_TM",
								mapReturn.get("MEM_BEG_TM"));// 投标开始时间
						selectInvestmap.put("MEM_END_TM",
								mapReturn.get("MEM_END_TM"));// 投标结束时间
						selectInvestmap.put("LN_NO",
								mapReturn.get("LN_NO"));// 借款编号
						selectInvestmap.put("has_red_packet",
								mapReturn.get("HAS_RED_PACKET"));// 是否有红包可拆
						selectInvestmap.put("LN_STS_DESC",
								mapReturn.get("LN_STS_DESC"));// 状态描述
						selectInvestmap.put("SIGN_VENDOR",
								mapReturn.get("SIGN_VENDOR"));
						// Status is checked again with the server value, so a loan that left
						// status "04" after the list was loaded loses its invest button here.
						if (!"04".equalsIgnoreCase(mapReturn.get("LN_STS"))) {// LN_STS 借款状态
							btn_submit.setVisibility(View.GONE);
							lin_btn.setVisibility(View.GONE);

						} else {
							btn_submit
									.setBackgroundResource(R.drawable.invest_imme_selector);
							btn_submit.setOnClickListener(this);
						}
						btn_submit.setText(mapReturn.get("LN_STS_DESC"));
						// ISNEW, ALLOWANCE_RATE and PRD_TYP come from the intent item, not from
						// the response; PRD_TYP is copied from it only when ALLOWANCE_RATE is
						// present.
						if (mapIntent.containsKey("ISNEW")) {
							selectInvestmap.put("ISNEW",
									mapIntent.get("ISNEW"));
						} else {
							selectInvestmap.put("ISNEW", mapIntent.get(""));
						}
						if (mapIntent.containsKey("ALLOWANCE_RATE")) {
							selectInvestmap.put("ALLOWANCE_RATE",
									mapIntent.get("ALLOWANCE_RATE"));// 优惠利率
							selectInvestmap.put("PRD_TYP",
									mapIntent.get("PRD_TYP"));// 产品类型
						} else {
							selectInvestmap.put("ALLOWANCE_RATE",
									mapIntent.get(""));// 优惠利率
							selectInvestmap.put("PRD_TYP", mapIntent.get(""));// 产品类型
						}

						// HAS_RED_PACKET 红包状态：1 可领取 2 已抢完 3 未拆 4 已领取
						tv_hbcontext.setVisibility(View.VISIBLE);
						tv_hbbut.setVisibility(View.VISIBLE);
						// Each known state sets both the text and the button label: "1" quotes
						// RED_PACKET_CD as the amount to invest, "3" offers to open the packet,
						// and any unknown value hides both views.
						if ("1".equalsIgnoreCase(mapReturn
								.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("投满"
									+ mapReturn.get("RED_PACKET_CD")
									+ "元可额外领取红包");
							tv_hbbut.setText("【领取详情】");
						} else if ("2".equalsIgnoreCase(mapReturn
								.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("您来晚了，红包已经抢完");
							tv_hbbut.setText("【领取详情】");
						} else if ("3".equalsIgnoreCase(mapReturn
								.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("您有一个未拆的红包");
							tv_hbbut.setText("【立即拆红包】");
						} else if ("4".equalsIgnoreCase(mapReturn
								.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("您已经领取红包");
							tv_hbbut.setText("【领取详情】");
						} else {
							tv_hbcontext.setVisibility(View.GONE);
							tv_hbbut.setVisibility(View.GONE);
						}

						tv_title.setText(mapReturn.get("LN_NM"));

						tv_time.setText(getString(
								R.string.begin_time_end_time,
								DateUtils.format(
										mapReturn.get("MEM_BEG_TM"),
										"yyyy-MM-dd HH:mm"),
								DateUtils.format(
										mapReturn.get("MEM_END_TM"),
										"yyyy-MM-dd HH:mm")));
						tv_payback_way.setText(mapReturn.get("PAY_METH_DESC"));
						tv_least_money
								.setText(mapReturn.get("MIN_BID_AMT") + "元");
						tv_guard_company.setText(mapReturn.get("ORG_NM"));
						tv_surplus_investment.setText(mapReturn
								.get("CAN_BID_BAL") + "元");

						// 风险评估机构
						if (mapReturn.containsKey("RISK_ORG_NM")) {
							tv_risk_assessment_agency.setText(mapReturn
									.get("RISK_ORG_NM"));
							rl_risk_assessment_agency.setVisibility(View.VISIBLE);
						}

						tv_money.setText(Html.fromHtml(getString(
								R.string.bid_money,
								PublicUtil.formatMoney(mapReturn
										.get("LN_AMT")))));
						SpannableStringBuilder endline = new SpannableStringBuilder(
								"借款期限" + "\n");
						endline.append(TextUtil.setNumColorAndSize2(
								mapReturn.get("LN_TERM_UNIT_DESC"),
								mapReturn.get("LN_TERM"), 1.5f, 0xffff814d));
						tv_endline.setText(endline);

						rel_jx_time.setVisibility(View.GONE);
						rel_back_time.setVisibility(View.GONE);
						rel_payback_way.setVisibility(View.VISIBLE);
						rel_guard_company.setVisibility(View.VISIBLE);

						SpannableStringBuilder suidler = new SpannableStringBuilder(
								"年化利率" + "\n");
						suidler.append(TextUtil.setNumColorAndSize3("%",
								PublicUtil.keep2Diget(mapReturn.get("LN_RATE")),
								1.5f, 0xffff814d));
						// A non-empty allowance rate from the intent is appended after "+" in the
						// same style, so the rate reads as the base rate plus the bonus rate.
						if (mapIntent.containsKey("ALLOWANCE_RATE")
								&& !TextUtils.isEmpty(mapIntent
										.get("ALLOWANCE_RATE"))) {
							suidler.append("+");
							suidler.append(TextUtil.setNumColorAndSize3("%",
									mapIntent.get("ALLOWANCE_RATE"), 1.5f,
									0xffff814d));
						}
						tv_rate.setText(suidler);

						// 投标进度条
						int progress = (int) Math.floor(Double
								.parseDouble(mapReturn.get("BID_SCHD")));// 向下取整
						pb.setProgress(progress);

						tv_percent.setText(mapReturn.get("BID_SCHD") + "％");
						// When MIN_FULL_AMT is present but empty the row is hidden but its text is
						// still set; when the key is absent the row is just hidden.
						if (mapReturn.containsKey("MIN_FULL_AMT")) {
							String MIN_FULL_AMT = mapReturn
									.get("MIN_FULL_AMT");
							if (TextUtils.isEmpty(MIN_FULL_AMT)) {
								rel_min_investment.setVisibility(View.GONE);
							}
							tv_min_investment.setText(PublicUtil
									.formatMoneynohas$(MIN_FULL_AMT) + "元");
						} else {
							rel_min_investment.setVisibility(View.GONE);
						}
					}

				} else {
					// Any returnCode other than "1" only shows the server message; the views keep
					// their earlier content.
					showToast(mapReturn.get("returnMsg"));
				}
			} else {
				showToast(getString(R.string.load_data_error));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Click tracing runs first, then the base class handler, then this switch on the view id.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_Calculator:
			intent = new Intent(context, CalculatorActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_submit:
			// Invest flow: a status check, then a login check, then checkInvestment on the minimum
			// amount and SIGN_VENDOR; only when all three pass does InvestmentActivity open with
			// request code 100.
			BaiDuUtil.onEventAdd(this, "invest", "投资");
			if ("10".equalsIgnoreCase(tab)) {

				// Plan status was copied into LN_STS, so plans can be invested in at "0" while
				// loans need "04"; with no data loaded LN_STS is null and the click does nothing.
				if (!"0".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
					return;
				}
				// A null or empty CI_NO means no user is logged in; the login screen opens and the
				// flow stops.
				if (UskyApplication.CI_NO == null
						|| UskyApplication.CI_NO.equals("")) {
					showToast("您还没登录，请登录...");
					Intent intenta = new Intent(context, LoginActivity.class);
					context.startActivity(intenta);
					return;
				}

				if (checkInvestment(selectInvestmap.get("QITJE"), selectInvestmap.get("SIGN_VENDOR"))) {
					intent = new Intent(context, InvestmentActivity.class);
					intent.putExtra("selectInvestmap", selectInvestmap);
					// Plans pass a fixed set of flags (isDecimal, isMultiple, isunitW, isFromLst
					// and isWLY true, assignment false); loans pass isunitW false and add isSYD
					// only when isSYD accepts the product type.
					intent.putExtra("isDecimal", true);
					intent.putExtra("isMultiple", true);
					intent.putExtra("assignment", false);
					intent.putExtra("isunitW", true);
					intent.putExtra("isFromLst", true);
					intent.putExtra("isWLY", true);
					startActivityForResult(intent, 100);
				}

			} else {
				if (!"04".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {// LN_STS 借款状态
					return;
				}
				if (UskyApplication.CI_NO == null
						|| UskyApplication.CI_NO.equals("")) {
					showToast("您还没登录，请登录...");
					Intent intenta = new Intent(context, LoginActivity.class);
					context.startActivity(intenta);
					return;
				}

				if (checkInvestment(selectInvestmap.get("QITJE"), selectInvestmap.get("SIGN_VENDOR"))) {
					intent = new Intent(context, InvestmentActivity.class);
					intent.putExtra("selectInvestmap", selectInvestmap);
					intent.putExtra("isunitW", false);
					// The product type is read from the intent item, not from selectInvestmap.
					if (isSYD(mapIntent.get("PRD_TYP"))) {
						intent.putExtra("isSYD", true);
					}
					startActivityForResult(intent, 100);
				}

			}
			break;
		case R.id.tv_hbbut: // 红包领取
			// The red packet screen gets the same selectInvestmap with request code 101; like 100,
			// its result triggers a reload in onActivityResult.
			intent = new Intent(context, OpenHBActivity.class);
			intent.putExtra("selectInvestmap", selectInvestmap);
			startActivityForResult(intent, 101);
			break;
		case R.id.image_min_tip:
			// Before a response arrives there is no MIN_FULL_AMT to put into the tip_zdme message,
			// so the click is ignored.
			if (mapReturn == null) {
				break;
			}
			showConfirmDialog(getResources().getString(R.string.tip_zdme, mapReturn.get("MIN_FULL_AMT")), null, null, null);
			break;
		case R.id.rel_pro_detail:
			BaiDuUtil.onEventAdd(context, "investInfo", "投资详情");
			// The detail entry needs a login; after it the target depends on the mode: plan detail
			// by plan_id, ProDetailActivity with GETDATA when IS_NEW_PRO_DTL is "0", otherwise
			// ProjectDetailsActivity with the loan number and the response's CI_NO.
			if (UskyApplication.CI_NO == null
					|| UskyApplication.CI_NO.equals("")) {
				showToast("您还没登陆，请登录...");
				Intent intents = new Intent(this, LoginActivity.class);
				startActivity(intents);
			} else {
				if (mapReturn == null) {
					break;
				}
				if ("10".equalsIgnoreCase(tab)) {
					intent = new Intent(this, WlyProjectDetailsActivity.class);
					intent.putExtra("plan_id", mapReturn.get("plan_id"));
				} else if ("0".equalsIgnoreCase(mapIntent
						.get("IS_NEW_PRO_DTL"))) {
					intent = new Intent(this, ProDetailActivity.class);
					intent.putExtra("GETDATA", true);
					intent.putExtra("proId", mapReturn.get("LN_NO"));
				} else {
					intent = new Intent(this, ProjectDetailsActivity.class);
					intent.putExtra("proId", mapReturn.get("LN_NO"));
					intent.putExtra("payercino", mapReturn.get("CI_NO"));
				}
				startActivity(intent);
			}
			break;
		case R.id.rel_bid_record:
			BaiDuUtil.onEventAdd(context, "investRecord", "投资记录");
			if (UskyApplication.CI_NO == null
					|| UskyApplication.CI_NO.equals("")) {
				showToast("您还没登陆，请登录...");
				Intent intents = new Intent(this, LoginActivity.class);
				startActivity(intents);
			} else {
				// Bid records use proId from the intent, so this works even before the details
				// have loaded.
				Intent intenter = new Intent(this, BidRecordActivity.class);
				intenter.putExtra("proId", proId);
				intenter.putExtra("ISZZ", false);
				startActivity(intenter);
			}
			break;

		case R.id.title_two_back:
			BiddingDetailActivity.this.finish();
			break;
		case R.id.title_two_ok:
			// Share data comes from SHAREURL, SHARETITLE and SHAREDESC of the intent item; after
			// initData the button is visible only for loans at status "04".
			ShareWindow morePopWindow = new ShareWindow(this, mapIntent
					.get("SHAREURL"), mapIntent.get("SHARETITLE"), mapIntent
					.get("SHAREDESC"));
			morePopWindow.showPopupWindow(title_two_ok);
			break;

		default:
			break;
		}

	}

	// 获取人员信息
	private void getMyHpInfos() {
		// Fetches user info on a new thread into mapHpInfos, then posts message 100 to mHandler,
		// which updates the cached user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapHpInfos = GetDataMethod.newUserInfo(context);
				mHandler.sendEmptyMessage(100);
			}
		}).start();
	}

	// 投资结果与用户信息处理
	private Handler mHandler = new Handler() {
		// The Handler is built during field initialisation with no explicit Looper, so it runs on
		// the thread that created the activity; every message first dismisses the progress dialog.
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				// A returnCode of "0" or "1" counts as success and refreshes both the item and the
				// user info; a failure whose message mentions 交易密码 only closes the input dialog,
				// while any other failure also refreshes. The server message is shown in every
				// case.
				if (mapInvestList != null) {
					if (mapInvestList.get("returnCode").equals("0")
							|| mapInvestList.get("returnCode").equals("1")) {

						investUtil.inputAlertDialogDismiss();
						getProDetails();
						getMyHpInfos();
					} else {
						if (mapInvestList.get("returnMsg").toString()
								.contains("交易密码")) {
							investUtil.inputAlertDialogDismiss();
						} else {
							investUtil.inputAlertDialogDismiss();
							getProDetails();
							getMyHpInfos();
						}
					}
					showToast(mapInvestList.get("returnMsg") + "");
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 222:
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard with HIDE_NOT_ALWAYS.
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case 100:
				// mapHpInfos must be non-null here; on success it rebuilds
				// UskyApplication.USERINFO and stores ciNo and ciNm, encoded with ThreeDes, under
				// CI_NO and CI_NM, using commit so the write completes before the method goes on.
				if (mapHpInfos.get("returnCode").equals("0")
						|| mapHpInfos.get("returnCode").equals("1")) {

					try {
						UserInfo user = new UserInfo();
						UskyApplication.USERINFO = user.setUserInfo(mapHpInfos);
						SharedPreferences.Editor editor = UskyApplication.preferences.edit();

						String CI_NO = ThreeDes
								.encode(mapHpInfos.get("ciNo"));
						String CI_NM = ThreeDes
								.encode(mapHpInfos.get("ciNm"));
						editor.putString("CI_NO", CI_NO);
						editor.putString("CI_NM", CI_NM);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showToast(mapHpInfos.get("returnMsg") + "");
				}
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its request or result code, reloads the details, so status,
		// remaining amount and red packet state reflect the finished investment or red packet
		// action.
		super.onActivityResult(requestCode, resultCode, data);
		System.out
				.println("onActivityResult -------------------------------= ");
		getProDetails();
	}

	private static final Random random = new Random(System.currentTimeMillis());

	int unit = 0;
	private TextView tt3;

	/**
	 * Returns true only for product type "2"; null or any other value gives false.
	 */
	public static boolean isSYD(String type) {
		if ("2".equals(type)) { // 随意贷
			return true;
		}

		return false;
	}
}
