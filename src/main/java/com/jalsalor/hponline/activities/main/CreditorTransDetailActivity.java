/*
 * Shows one transferred-debt listing and lets the user invest in it, open its red packet, or view
 * its detail and bid record. initView binds the views and reads the listing number and flags from
 * the launching Intent. It then checks the local reminder store and calls applyInvestList, which
 * fetches the listing on a worker thread. The worker fills mapInvestList and copies chosen fields
 * into selectInvestmap, the map handed to the invest and red-packet screens. It then posts message
 * 1 so mHandler can call inittext on the main thread. Before investing or viewing records, onClick
 * sends a user with no customer number to the login screen.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.UserInfo;

import java.util.HashMap;
import java.util.Random;

/**
 * 债权转让标详情
 */
public class CreditorTransDetailActivity extends NomalBaseActivity{


	private TextView tv_title;//标题
	private TextView tv_money;//金额
	private TextView tv_rate;//利率
	private TextView tt51;
	private TextView tv_endline;//剩余期限
	private TextView tv_time;//时间具体
	private TextView tv_payback_way; // 还款方式
	private TextView tv_least_money;//最小投资金额
	private TextView tv_pricinpal_trans;//承接本金
	private TextView tv_interest;//状态
	private TextView tv_borrower;//借款人
	private TextView tv_seller;//出让人
	private TextView tv_title_two_name;
	private ProgressBar pb;//标的进度
	private TextView tv_percent;//标的百分比

	private Button btn_back;//返回键
	private Button btn_submit;//立即投资
	
	private TextView tv_pro_detail;//投资详细
	
	private String ln_no;
	
	private RelativeLayout rel_pro_detail;
	
	/**
	 * Raw listing fields keyed by their server names. Each successful fetch replaces the map,
	 * which is then read by inittext and passed as it is to the detail screen.
	 */
	private HashMap<String,String> mapInvestList = new HashMap<String,String>();//投资标详情

	/**
	 * Result of an invest request; message 2 reads its returnCode and returnMsg.
	 */
	private HashMap<String, Object> mapReture;//返回投资信息

	/**
	 * Profile written by getMyHpInfos; message 100 reads returnCode, returnMsg, ciNo and ciNm from
	 * it.
	 */
	private HashMap<String, String> mapHpInfos;//用户个人信息
	
	private String bidamount_msg = "";//失败提示
	
	/**
	 * Listing fields under the key names the invest and red-packet screens take, e.g. MEM_MIN_AMT
	 * stored as QITJE. The map is reused across refreshes, so each fetch overwrites keys rather
	 * than clearing them.
	 */
	private HashMap<String,String> selectInvestmap = new HashMap<String,String>();//选择该标信息
	
	private Button btn_Calculator;//计算器
	private String KSTS;
	private String SpanSeconds;
	private static final Random random = new Random(System.currentTimeMillis()); 
	private RelativeLayout rel_pro_record;
	
	private TextView tv_hbcontext;//红包显示
	private TextView tv_hbbut;//领取红包
	private DBService db;
	private InvestUtil investUtil;
	
	/**
	 * Set by comparison to "1" when the reminder store holds an entry keyed by this listing
	 * number, else "0".
	 */
	private String reminddate;//标志位 从本地提醒记录中取值
	/**
	 * Read from the Intent and copied into mapInvestList only when the detail row is tapped.
	 */
	private String IS_NEW_PRO_DTL;//区分是否是 新手 债权转让标详情
	
	private AlarmManager alarmManager;//定时器
	private SharedPreferences sharedpreferences;
	private HashMap<String,Integer> reminad;//本地比较
	private RelativeLayout rel_risk_assessment_agency;
	private TextView tv_risk_assessment_agency;
	private ImageView tip_sy;//图片描述
	private ImageView tip_sy0;//图片描述

	private RelativeLayout lin_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.creditor_trans);
		
		db = new DBService(context);
		investUtil = new InvestUtil();
		
		alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE); 
		// The reminder store; comparison reads all its entries to see whether this listing has
		// one.
		sharedpreferences  = this.getSharedPreferences("hepai_remind", MODE_PRIVATE);
		
		tv_title_two_name = (TextView)findViewById(R.id.title_two_name);
		tv_title_two_name.setText("债权转让标详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		
		lin_btn = (RelativeLayout) findViewById(R.id.lin_btn);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tt51 = (TextView) findViewById(R.id.tt51);
		tv_endline = (TextView) findViewById(R.id.tv_endline);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_payback_way = (TextView) findViewById(R.id.tv_payback_way);
		tv_least_money = (TextView) findViewById(R.id.tv_least_money);
		tv_pricinpal_trans = (TextView) findViewById(R.id.tv_pricinpal_trans);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		tv_borrower = (TextView) findViewById(R.id.tv_borrower);
		tv_seller = (TextView) findViewById(R.id.tv_seller);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		rel_pro_detail = (RelativeLayout) findViewById(R.id.rel_pro_detail);
		rel_pro_record = (RelativeLayout) findViewById(R.id.rel_pro_record);
		tip_sy = (ImageView) findViewById(R.id.tip_sy);
		tip_sy0 = (ImageView) findViewById(R.id.tip_sy0);
		btn_Calculator = (Button) findViewById(R.id.btn_Calculator);
		tv_pro_detail = (TextView) findViewById(R.id.tv_pro_detail);
		
		tv_hbcontext = (TextView) findViewById(R.id.tv_hbcontext);
		tv_hbbut = (TextView) findViewById(R.id.tv_hbbut);
		tv_hbbut.setOnClickListener(this);
		rel_pro_detail.setOnClickListener(this);
		rel_pro_record.setOnClickListener(this);
		tip_sy.setOnClickListener(this);
		tip_sy0.setOnClickListener(this);
		btn_Calculator.setOnClickListener(this);
		
		//接收传递值
		ln_no = getIntent().getStringExtra("ln_no");
		// ln_no, read just above, is the key that both comparison and applyInvestList use, so it
		// must be read before they run at the end of this method.
		SpanSeconds = getIntent().getStringExtra("SpanSeconds");
		KSTS = getIntent().getStringExtra("KSTS");
		IS_NEW_PRO_DTL = getIntent().getStringExtra("IS_NEW_PRO_DTL");
		
		rel_risk_assessment_agency = (RelativeLayout) findViewById(R.id.rel_risk_assessment_agency);
		tv_risk_assessment_agency = (TextView) findViewById(R.id.tv_risk_assessment_agency);
		
		comparison();
		
		// The fetch is asynchronous: the views stay as laid out until message 1 arrives and
		// inittext fills them.
		applyInvestList();
		// Set here as well as in inittext, so the button reaches onClick even when the fetch
		// fails.
		btn_submit.setOnClickListener(this);
	}

	
	/**
	 * 初始化TextView
	 */
	private void inittext() {
		
		// Called only for message 1 once returnCode is "1"; every value shown comes from
		// mapInvestList.
		tv_title.setText(mapInvestList.get("LN_NM"));
		
		// The risk agency row stays as laid out unless the key is present.
		if (mapInvestList.containsKey("RISK_ORG_NM")) {
			tv_risk_assessment_agency.setText(mapInvestList.get("RISK_ORG_NM"));
			rel_risk_assessment_agency.setVisibility(View.VISIBLE);
		}
		
		// Date formatting has its own try, so a bad start or end time leaves tv_time unchanged
		// while the rest of the page is still filled.
		try {
			String btime = DateUtils.format(mapInvestList.get("MEM_BEG_TM"), "yyyy-MM-dd HH:mm");
			String etime = DateUtils.format(mapInvestList.get("MEM_END_TM"), "yyyy-MM-dd HH:mm");
			tv_time.setText(getString(R.string.begin_time_end_time, btime, etime));
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		tv_money.setText(Html.fromHtml(getString(R.string.bid_money_z, PublicUtil.formatMoney(mapInvestList.get("TRF_PRN_AMT")))));
		
		SpannableStringBuilder rate = new SpannableStringBuilder("年化利率\n");
		double OVD_RATE = 0.0;
		if(mapInvestList.get("OVER_LN_RATE") != null && !mapInvestList.get("OVER_LN_RATE").isEmpty()) {
			try {
				OVD_RATE = Double.valueOf(mapInvestList.get("OVER_LN_RATE"));
			} catch (Exception e) {
				// 非数字时按0处理
			}
		}
		
		// With an overdue rate above 0 the base rate is followed by "+" and the overdue rate in
		// red. For example, rates 8 and 2 show the base rate, "+", then "2.0%", and both tip icons
		// that explain the extra rate appear. Otherwise the icons are hidden.
		if(OVD_RATE > 0) {
			rate.append(TextUtil.setNumColorAndSize1("%", PublicUtil.keep2Diget(mapInvestList.get("LN_RATE")), 1.5f, 0xFFFF814D));
			rate.append("+");
			rate.append(TextUtil.setNumColorAndSize1("", OVD_RATE+"%", 0.8f, 0xFFFF0000));
			tip_sy.setVisibility(View.VISIBLE);
			tip_sy0.setVisibility(View.VISIBLE);
		}else{
			rate.append(TextUtil.setNumColorAndSize2("%", PublicUtil.keep2Diget(mapInvestList.get("LN_RATE")), 1.5f, 0xFFFF814D));
			tip_sy.setVisibility(View.GONE);
			tip_sy0.setVisibility(View.GONE);
		}
		tv_rate.setText(rate);
		
		SpannableStringBuilder endline = new SpannableStringBuilder("剩余期限\n");
		// EXTS_DAY is shown as given, counted in days.
		endline.append((String)mapInvestList.get("EXTS_DAY") + "天");
		tv_endline.setText(endline);
		
		// The bar takes the floor of the progress while the label keeps the raw text: BID_SCHD
		// "66.7" sets the bar to 66 and shows 66.7％. A missing or non-numeric value throws here,
		// and no later view is set.
		int progress = (int) Math.floor(Double.parseDouble(mapInvestList.get("BID_SCHD")));
		pb.setProgress(progress);
		tv_percent.setText(mapInvestList.get("BID_SCHD")+"％");
		//还款方式
		tv_payback_way.setText(mapInvestList.get("PAY_METH_DESC"));
		
		// The remainder must parse as a number, or this method throws before the rest of the views
		// are set.
		double sykt=Double.parseDouble(mapInvestList.get("OUT_TRF_AMT2"));
		// When 100 or more is left, the minimum stays the listed minimum. Below 100 the remainder
		// is the minimum, as InvestmentActivity takes it; for example a minimum of 100 with 60
		// left shows 60, so the last piece can still be bought.
		if(sykt>=100){
			tv_least_money.setText(PublicUtil.formatMoney(mapInvestList.get("MEM_MIN_AMT")));
		}else{
			tv_least_money.setText(PublicUtil.formatMoney(mapInvestList.get("OUT_TRF_AMT2")));
		}
		
		tv_pricinpal_trans.setText(PublicUtil.formatMoney(mapInvestList.get("OUT_TRF_AMT2")) + "(含本金"+PublicUtil.formatMoney(mapInvestList.get("OUT_TRF_PRN_AMT2"))+")");
		
		String sts = mapInvestList.get("LN_STS");
		// Statuses 08 and 09 turn the status text red; any other status leaves its colour as it
		// was.
		if("08".equals(sts) || "09".equals(sts))
			tv_interest.setTextColor(getResources().getColor(R.color.red));
		tv_interest.setText(mapInvestList.get("LN_STS_DESC"));
		tv_borrower.setText(TextUtil.setreplace0(mapInvestList.get("SRC_NI_NM")));
		tv_seller.setText(TextUtil.setreplace0(mapInvestList.get("TRF_CI_NM")));
		
		// Only CRED_LN_STS "1" shows the invest button. Any other value, including a missing one,
		// hides the button and its bar.
		if(!"1".equalsIgnoreCase(mapInvestList.get("CRED_LN_STS"))) {
			btn_submit.setVisibility(View.GONE);
			lin_btn.setVisibility(View.GONE);
		}else{
			btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
			btn_submit.setOnClickListener(this);
			btn_submit.setText("立即投资");
		}
		
		tv_hbcontext.setVisibility(View.VISIBLE);
		tv_hbbut.setVisibility(View.VISIBLE);
		// HAS_RED_PACKET picks the red packet line. With 1 the threshold is shown, e.g.
		// RED_PACKET_CD 500 reads 投满500元可额外领取红包. With 2 or 4 the packet is reported gone or taken,
		// and with 3 the user is offered to open it. Any other value hides both views.
		if ("1".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))) {
			tv_hbcontext.setText("投满"+mapInvestList.get("RED_PACKET_CD")+"元可额外领取红包");
			tv_hbbut.setText("【领取详情】");
		} else if ("2".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))) {
			tv_hbcontext.setText("您来晚了，红包已经抢完");
			tv_hbbut.setText("【领取详情】");
		} else if ("3".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))) {
			tv_hbcontext.setText("您有一个未拆的红包");
			tv_hbbut.setText("【立即拆红包】");
		} else if ("4".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))) {
			tv_hbcontext.setText("您已经领取红包");
			tv_hbbut.setText("【领取详情】");
		} else {
			tv_hbcontext.setVisibility(View.GONE);
			tv_hbbut.setVisibility(View.GONE);
		}
		
		//新手标
		if(MoreProActivity.isSYD(mapInvestList.get("PRD_TYP"))){
			rel_pro_detail.setVisibility(View.GONE);
			tt51.setVisibility(View.GONE);
		}

	}

	
	@Override
	public void onClick(View v) {
		// Reports the click to the tracing agent before the base class handles it and the switch
		// below runs.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tip_sy:
			showConfirmDialog(getResources().getString(R.string.tip_zaizhan), null, null, null);
			break;
		case R.id.btn_Calculator:// 计算器
			Intent intent = new Intent(context,CalculatorActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_submit:// 立即投资
			BaiDuUtil.onEventAdd(this,"invest","投资");
			// A null or empty CI_NO means no one is logged in, so the user is sent to log in and
			// nothing is invested.
			if (UskyApplication.CI_NO == null
					|| UskyApplication.CI_NO.equals("")) {
				showToast("您还没登录，请登录...");
				Intent intenta = new Intent(context, LoginActivity.class);
				context.startActivity(intenta);
			} else {
				// checkInvestment gets the minimum amount and SIGN_VENDOR. Only when it returns
				// true does the invest screen open, under request code 100, with selectInvestmap
				// and flags marking a transfer listing.
				if (checkInvestment(selectInvestmap.get("QITJE"), selectInvestmap.get("SIGN_VENDOR"))) {
					Intent mIntent = new Intent(context,
							InvestmentActivity.class);
					mIntent.putExtra("selectInvestmap", selectInvestmap);
					mIntent.putExtra("isunitW", false);// 单位是否为万元
					mIntent.putExtra("isDecimal", true);
					mIntent.putExtra("isMultiple", false);
					mIntent.putExtra("assignment", true); //是否为转让标
					startActivityForResult(mIntent, 100);
				}
			}
			break;
		case R.id.tv_hbbut:// 拆红包
			// The red packet screen gets the same selectInvestmap, under request code 101.
			intent = new Intent(context, OpenHBActivity.class);
			intent.putExtra("selectInvestmap", selectInvestmap);
			startActivityForResult(intent, 101);
			break;
		case R.id.rel_pro_detail:// 投资详情
			BaiDuUtil.onEventAdd(context,"investInfo","投资详情");
			// The flag is stored in mapInvestList itself, so it stays there until the next fetch
			// replaces the map; the whole map then goes to the detail screen.
			mapInvestList.put("IS_NEW_PRO_DTL", IS_NEW_PRO_DTL);//是否是新手项目
			intent = new Intent(this, BiddingDetailActivity.class);
			intent.putExtra("itemMap", mapInvestList);
			intent.putExtra("tab", "CreditorTransDetailActivity");
			startActivity(intent);
			break;
		case R.id.tip_sy0://逾期收益
			showConfirmDialog(getResources().getString(R.string.tip_yqsy), null, null, null);
			break;
		case R.id.rel_pro_record:// 投资记录
			BaiDuUtil.onEventAdd(context,"investRecord","投资记录");
			// Same login check as for investing: without CI_NO the record screen is not opened.
			if (UskyApplication.CI_NO == null
					|| UskyApplication.CI_NO.equals("")) {
				showToast("您还没登陆，请登录...");
				intent = new Intent(this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, BidRecordActivity.class);
				// Passes LN_NO from the fetched data, not the ln_no extra, together with ISZZ
				// marking a transfer listing.
				intent.putExtra("proId", mapInvestList.get("LN_NO"));
				intent.putExtra("ISZZ", true);
				startActivity(intent);
			}
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/*
	 * 获取投资标详细信息
	 */
		private void applyInvestList() {
			// Without a network only a toast shows: no dialog opens and no message is posted.
			if (!NetUtil.isNetworkConnected(this)) {
				showToast("亲，您的网络不给力哦");
			} else {
				// mHandler closes this dialog when message 1 arrives, and every path through the
				// worker posts it.
				showProgressDialog(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs off the main thread. If assignment returns null, the first put
							// below throws and is caught, and message 1 then reports the load
							// error. If assignment throws, mapInvestList keeps its earlier
							// contents for the handler to judge.
							mapInvestList = GetDataMethod.assignment(context, Constants.getCurTime(), ln_no, UskyApplication.CI_NO);
							selectInvestmap.put("LN_STS", mapInvestList.get("LN_STS"));
							selectInvestmap.put("KSTS", mapInvestList.get("CRED_LN_STS"));
							selectInvestmap.put("LN_RATE", mapInvestList.get("LN_RATE"));
							selectInvestmap.put("OVER_LN_RATE", mapInvestList.get("OVER_LN_RATE"));
							selectInvestmap.put("LN_TERM", mapInvestList.get("LN_TERM"));
							selectInvestmap.put("QITJE", mapInvestList.get("MEM_MIN_AMT"));
							selectInvestmap.put("LN_AMT", mapInvestList.get("TRF_AMT"));
							selectInvestmap.put("TRF_SRV_AMT",mapInvestList.get("TRF_SRV_AMT"));
							selectInvestmap.put("TRF_INT_AMT",mapInvestList.get("TRF_INT_AMT"));
							selectInvestmap.put("TRF_PRN_AMT",mapInvestList.get("TRF_PRN_AMT"));
							
							selectInvestmap.put("OUT_TRF_PRN_AMT2", mapInvestList.get("OUT_TRF_PRN_AMT2"));
							selectInvestmap.put("TRF_PRN_AMT", mapInvestList.get("TRF_PRN_AMT"));
							selectInvestmap.put("TRF_OVDINT_AMT", mapInvestList.get("TRF_OVDINT_AMT"));
							selectInvestmap.put("REM_IVS_INT_AMT", mapInvestList.get("REM_IVS_INT_AMT"));
							selectInvestmap.put("BD_PRC", mapInvestList.get("BID_SCHD"));
							// The term unit is fixed to days, matching the days shown for
							// EXTS_DAY.
							selectInvestmap.put("LN_TERM_UNIT", "0");
							selectInvestmap.put("LN_TERM_UNIT_DESC", "天");
							selectInvestmap.put("PAY_METH", mapInvestList.get("PAY_METH"));
							selectInvestmap.put("LN_NM", mapInvestList.get("LN_NM"));
							// JIEKBKTYE carries the remaining transferable amount OUT_TRF_AMT2,
							// the same figure inittext uses for the minimum amount.
							selectInvestmap.put("JIEKBKTYE", mapInvestList.get("OUT_TRF_AMT2"));
							selectInvestmap.put("MEM_BEG_TM",  mapInvestList.get("MEM_BEG_TM"));
							selectInvestmap.put("MEM_END_TM",  mapInvestList.get("MEM_END_TM"));
							selectInvestmap.put("LN_NO", mapInvestList.get("LN_NO"));
							selectInvestmap.put("has_red_packet", mapInvestList.get("HAS_RED_PACKET"));
							selectInvestmap.put("SIGN_VENDOR", mapInvestList.get("SIGN_VENDOR"));
							if (mapInvestList.containsKey("ISNEW")) {
								selectInvestmap.put("ISNEW", mapInvestList.get("ISNEW"));
							} else {
								selectInvestmap.put("ISNEW", mapInvestList.get(""));
							}
							// PRD_TYP is copied from the listing only together with
							// ALLOWANCE_RATE.
							if (mapInvestList.containsKey("ALLOWANCE_RATE")) {
								selectInvestmap.put("ALLOWANCE_RATE", mapInvestList.get("ALLOWANCE_RATE"));
								selectInvestmap.put("PRD_TYP",mapInvestList.get("PRD_TYP"));
							} else {
								selectInvestmap.put("ALLOWANCE_RATE", mapInvestList.get(""));
								selectInvestmap.put("PRD_TYP", mapInvestList.get(""));
							}
							selectInvestmap.put("ISZZ", "true");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent after the try, so the dialog closes and an outcome is shown even
						// when the fetch or the copying throws.
						mHandler.sendEmptyMessage(1);
					}
				}).start();
			}
		}
	
		/**
		 * Built with the no-argument constructor while the activity is created, so messages run on
		 * the main thread, where views may be touched.
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Every message closes the progress dialog first, whatever its code.
				CancelProgressDialog();
				switch (msg.what) {
				case 1:
					if (mapInvestList != null) {
						// Only returnCode "1" counts as success here; any other code shows the
						// server's returnMsg.
						if("1".equals(mapInvestList.get("returnCode"))){
							inittext();
						} else {
							showToast(mapInvestList.get("returnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.load_data_error));
					}
					break;
				case 2:
					if(mapReture != null){
						// Codes 0 and 1 reload the listing and user data and close the password
						// dialog. Other codes do the same unless returnMsg mentions the trade
						// password (交易密码); then the dialog stays open for another try. The message
						// is shown in every case.
						if (mapReture.get("returnCode").equals("0") || mapReture.get("returnCode").equals("1")) {
							applyInvestList();
							getMyHpInfos();
							investUtil.inputAlertDialogDismiss();
						} else {
							if (!mapReture.get("returnMsg").toString().contains("交易密码")) {
								investUtil.inputAlertDialogDismiss();
								applyInvestList();
								getMyHpInfos();
							}
						}
						showToast(""+mapReture.get("returnMsg"));
					} else {
						showToast(getString(R.string.load_data_error));
					}
					break;
				case 100:
					// On code 0 or 1 the user info is rebuilt, and the customer number and name
					// are stored encoded by ThreeDes. commit writes them synchronously.
					if(mapHpInfos.get("returnCode").equals("0") || mapHpInfos.get("returnCode").equals("1")){
						try {
							UserInfo userinfo = new UserInfo();
							UskyApplication.USERINFO = userinfo.setUserInfo(mapHpInfos);//得到用户信息
							SharedPreferences.Editor editor3 = UskyApplication.preferences.edit();
							String CI_NO_D = ThreeDes.encode(mapHpInfos.get("ciNo"));
							String CI_NM_D = ThreeDes.encode(mapHpInfos.get("ciNm"));
							editor3.putString("CI_NO", CI_NO_D);
							editor3.putString("CI_NM", CI_NM_D);
							editor3.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(context, ""+mapHpInfos.get("returnMsg"), 0).show();
					}
					break;
				case 222://显示输入法
					
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					// toggleSoftInput shows the keyboard when it is hidden and hides it when it is
					// shown.
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				default:
					break;
				}
			}
		};
		
		/*
		 * 检查本地是否已记录该标的提醒
		 */
		private void comparison(){
			
			// getAll returns every stored entry; only whether ln_no is present as a key matters,
			// not its value.
			reminad = (HashMap<String,Integer>) sharedpreferences.getAll();
			if(reminad.containsKey(ln_no)){
				reminddate = "1";//存在
			} else{
				reminddate = "0";
			}
		}
		
	/**
	 * 获取用户的个人信息
	 */
	private void getMyHpInfos() {
		// Fetches the profile on a worker thread and posts 100 to dataLoadHandler once mapHpInfos
		// is set.
		new Thread(new Runnable() {
            @Override
            public void run() {
                mapHpInfos = GetDataMethod
                		.newUserInfo(context);
                dataLoadHandler.sendEmptyMessage(100);
            }
        }).start();
	}
}
