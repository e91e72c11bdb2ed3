/*
 * Shows a paged, pull-to-refresh list of investment projects for the category in the "type" extra.
 * Pages load on worker threads and are drawn on the main thread through mHandler. onResume and
 * header pulls reset to page 1 and call getInvestList, which posts 4099 so that handleResult
 * rebuilds the list. Footer pulls fetch the next page and post 4100 to append it, or 4101 once
 * everything is loaded. Type "10" uses WLYlist and lower-case item keys, other types use
 * getInvestList and upper-case keys, and addView and reSetItemdata repeat this split. Tapping a
 * row opens a detail screen, while its button copies the row into selectInvestmap and, if the row
 * is biddable and the user is logged in, opens InvestmentActivity.
 */
package com.jalsalor.hponline.activities.main;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.NestRadioGroup;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: MoreProActivity
 * @Description: “显示更多”之理财项目
 *
 */
public class MoreProActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {//有下拉刷新
	private NestRadioGroup radioGroup;

	private HorizontalScrollView layout1;
	/**
	 * Toggled together with arrow_right by the STATE_LEFT, STATE_MIDE and STATE_RIGHT cases in
	 * mHandler.
	 */
	private ImageView arrow_left;
	private ImageView arrow_right;

	private PullToRefreshView pullToRefreshView;

	/**
	 * Shown in place of container when the first-page result has no rows, and hidden otherwise
	 * (see the 4099 case).
	 */
	private LinearLayout list_df;

	// List列表数据
	private List<HashMap<String, String>> listData;
	/**
	 * Holds one inflated main_list row per listData entry; addView empties and refills it each
	 * time.
	 */
	private LinearLayout container;
	private ProgressBar title_progress;
	// 投资列表页码
	private int pageno = 1;
	/**
	 * Set once a page comes back short or empty; while it is true, a footer pull makes no request
	 * and posts 4101 instead. It is reset to false whenever pageno goes back to 1.
	 */
	private boolean isAllFlag = false;
	/**
	 * A 14-digit yyyyMMddHHmmss stamp fixed in initView and sent with every getInvestList page
	 * request, so all pages loaded on this screen share one query time.
	 */
	private String curTime;

	/**
	 * Result of ThreeDes.decode on the CI_NO preference; it stays null if reading or decoding
	 * throws, and is passed as-is to getInvestList.
	 */
	private String strtlrid;


	/**
	 * Value "10" selects WLYlist and the lower-case key set everywhere; any other value goes to
	 * getInvestList with upper-case keys.
	 */
	private String type = "";// 判断进入项目类别的标识
	private String name = "";// 查询区域的名称，在标题中替换
	/**
	 * Created in initView; onResume skips reloading while its input dialog is showing, and message
	 * 1 dismisses that dialog.
	 */
	private InvestUtil investUtil;
	/**
	 * Cleared while a getInvestList thread runs and set again before that thread posts 4099;
	 * handleMessage cancels the progress dialog only when both flags are true.
	 */
	private boolean data1 = true;
	private boolean data2 = true;


	/**
	 * One shared map that reSetItemdata rebuilds on each invest-button tap and that is then sent
	 * as the "selectInvestmap" extra; every row's button reuses it, so it always holds the last
	 * tapped row.
	 */
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();
	private TextView title_two_name;
	private Button title_two_back;
	@SuppressWarnings("unused")
	private AlarmManager alarmManager = null;
	@SuppressWarnings("unused")
	private SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		sharedpreferences = getSharedPreferences("hepai_remind", MODE_PRIVATE);

	}

	@Override
	protected void initView() {
		super.initView();
		// name becomes the title text; type chooses the data source and key set for requests,
		// rendering and selection.
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		// Any exception from reading or decoding is only printed, which leaves strtlrid null.
		try {
			String CI_NO= UskyApplication.preferences.getString("CI_NO", null);
			strtlrid = ThreeDes.decode(CI_NO);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The query time is taken once here, not once per request; java.sql.Date is a
		// java.util.Date subclass, so SimpleDateFormat can format it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		curTime = sdf.format(curDate);

		// The more_project layout is set before the view lookups below that depend on it.
		baseSetContentView(R.layout.more_project);

		list_df = (LinearLayout) findViewById(R.id.list_df);

		// 点击返回触发事件
		title_two_back =(Button) findViewById(R.id.title_two_back);
		// Back clicks reach onClick, which calls finish for this id.
		title_two_back.setOnClickListener(this);

		title_two_name =(TextView) findViewById(R.id.title_two_name);
		title_two_name.setText(name);

		radioGroup = (NestRadioGroup) findViewById(R.id.radioGroup);
		layout1 = (HorizontalScrollView) findViewById(R.id.layout1);
		arrow_left = (ImageView) findViewById(R.id.arrow_left);
		arrow_right = (ImageView) findViewById(R.id.arrow_right);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		// This activity serves both pull directions: the header reloads page 1 and the footer
		// fetches the next page.
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		container = (LinearLayout) findViewById(R.id.container);

		title_progress = (ProgressBar) findViewById(R.id.title_progress);
		setTitleProgress(title_progress);

		investUtil = new InvestUtil();
	}

	@Override
	protected void initData() {
	}

	/**
	 * Result of the latest first-page load. It is written on a worker thread and read in
	 * handleResult and in the message 1 case, which use its returnCode, returnMsg and listData
	 * entries.
	 */
	private HashMap<String, Object> mapInvestList;

	/**
	 *
	 * @Title:
	 * @Description: 获取投资列表
	 * @param:
	 * @return:void
	 * @throws
	 */
	private void getInvestList() {
		// Offline, only a toast appears and no message is posted, so the list keeps whatever it
		// showed before.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(this);
			// data1 goes false before the thread starts, so any message handled in the meantime
			// leaves the progress dialog up.
			data1 = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Type "10" requests the WLY list by page number only; other types also send
					// curTime, strtlrid and the type.
					if(type.equalsIgnoreCase("10")){
						mapInvestList = GetDataMethod.WLYlist(MoreProActivity.this, pageno+"");
					}else{
						mapInvestList = GetDataMethod.getInvestList(MoreProActivity.this, curTime, pageno + "", strtlrid, type);
					}
					// data1 is restored before 4099 is posted so that the handler's dismissal
					// check can pass.
					data1 = true;
					mHandler.sendEmptyMessage(4099);
				}
			}).start();
		}
	}

	/**
	 *
	 * @Title:
	 * @Description: 处理数据结果
	 * @param:
	 * @return:void
	 * @throws
	 */
	private void handleResult() {
		// With returnCode "1", listData is replaced by the response list and drawn if it is
		// non-empty; an empty list is not drawn, and the 4099 case then swaps in list_df.
		if (mapInvestList != null) {
			if ("1".equals(mapInvestList.get("returnCode"))) {
				listData = (List<HashMap<String, String>>) mapInvestList
						.get("listData");
				if (listData != null && listData.size() != 0) {
					addView(container);
				}
				pullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new java.util.Date().toLocaleString());
			} else {
				// Code "0" clears the previous rows so that the 4099 case shows list_df; other
				// codes keep listData, and its old rows stay visible.
				if ("0".equals(mapInvestList.get("returnCode")) && listData != null) {
					listData.clear();
				}
				showToast((String) mapInvestList.get("returnMsg"));
				pullToRefreshView.onHeaderRefreshComplete();
			}
		} else {
			// A null map means the request produced no result, so a resource string is toasted and
			// the header spinner stops.
			showToast(getResources().getString(R.string.load_data_error));
			pullToRefreshView.onHeaderRefreshComplete();
		}
	}

	/**
	 * listData already holds the new page, appended in case 4100, so addView redraws every row.
	 * Ten rows per page are assumed: on page 3 with 27 rows, 27 < 30, so isAllFlag becomes true.
	 */
	private void handleMoreData() {
		pullToRefreshView.onFooterRefreshComplete();
		if (listData != null && listData.size() != 0) {
			addView(container);
			if (listData.size() < pageno * 10) {
				isAllFlag = true;
			}
		} else {
			// A null or empty listData also ends paging.
			isAllFlag = true;
		}
	}


	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 is left out because that case decides on its own whether to cancel the
			// dialog; all other messages cancel it only when neither flag marks a load in
			// progress.
			if (msg.what != 1 && data2 && data1) {
				CancelProgressDialog();
			}
			switch (msg.what) {
				case 4099:
					handleResult();

					//如果查询的数据为空，则显示对应提示信息
					if(listData==null||listData.size()==0){
						list_df.setVisibility(View.VISIBLE);
						container.setVisibility(View.GONE);

					}else{
						list_df.setVisibility(View.GONE);
						container.setVisibility(View.VISIBLE);
					}

					break;
				case 4100:
					// A failed next-page load posts a null obj, which appends nothing;
					// handleMoreData still redraws, and because pageno was already raised, size <
					// pageno*10 usually ends paging.
					if (msg.obj != null && listData != null) {
						listData.addAll((List<HashMap<String, String>>) msg.obj);
					}
					handleMoreData();
					break;
				// Posted by onFooterRefresh when isAllFlag was already set; this only stops the
				// footer spinner and says all items are loaded.
				case 4101:
					pullToRefreshView.onFooterRefreshComplete();
					showToast("已全部加载完毕");
					break;
				// Codes "0" and "1" reset to page 1, reload the list and dismiss the input dialog.
				// For other codes, a returnMsg mentioning the trade password (交易密码) keeps the
				// dialog open and only cancels the progress dialog; any other message reloads
				// without resetting the page.
				case 1:
					if (mapInvestList != null) {
						if (mapInvestList.get("returnCode").equals("0")
								|| mapInvestList.get("returnCode").equals("1")) {
							showToast("" + mapInvestList.get("returnMsg"));
							pageno = 1;
							isAllFlag = false;
							getInvestList();
							investUtil.inputAlertDialogDismiss();
						} else {
							if (mapInvestList.get("returnMsg").toString()
									.contains("交易密码")) {
								CancelProgressDialog();
							} else {
								getInvestList();
								investUtil.inputAlertDialogDismiss();
							}
						}
						showToast("" + mapInvestList.get("returnMsg"));
					} else {
						CancelProgressDialog();
					}
					break;
				case 222:
					// Toggles the soft keyboard with the HIDE_NOT_ALWAYS flag.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				// These three cases only switch the arrows: at the left end the left arrow hides,
				// at the right end the right arrow hides, and in the middle both show.
				case STATE_LEFT:
					arrow_left.setVisibility(View.GONE);
					arrow_right.setVisibility(View.VISIBLE);
					break;
				case STATE_MIDE:
					arrow_left.setVisibility(View.VISIBLE);
					arrow_right.setVisibility(View.VISIBLE);
					break;
				case STATE_RIGHT:
					arrow_left.setVisibility(View.VISIBLE);
					arrow_right.setVisibility(View.GONE);
					break;
			}
		};
	};
	/**
	 * These are used as message what codes, so they must stay distinct from 1, 222 and 4099 to
	 * 4101; as final fields with constant values, they are allowed as case labels.
	 */
	private final int STATE_LEFT = 200;
	private final int STATE_MIDE = 201;
	private final int STATE_RIGHT = 202;
	private int CURR_STATE = STATE_LEFT;



	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume except while the input dialog is showing, so coming back
		// from a detail or investment screen refreshes the list without discarding an open dialog.
		if (investUtil == null || !investUtil.inputDialogIsShow()) {
			pageno = 1;
			isAllFlag = false;
			getInvestList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button is handled here; super.onClick has already seen the click.
		switch (v.getId()) {
			case R.id.title_two_back:
				finish();
				break;
		}
	}

	/**
	 *
	 * @Title:
	 * @Description: 增加view
	 * @param:
	 * @return:void
	 * @throws
	 */
	@SuppressWarnings("deprecation")
	private void addView(LinearLayout lls) {
		// Rebuilds from scratch: all previous rows are removed and one row is inflated per
		// listData entry, so appending a page redraws every row.
		lls.removeAllViews();
		int num = listData.size();
		for (int i = 0; i < num; i++) {
			final HashMap<String, String> itemMap = listData.get(i);
			// Entries that contain a "1" or "pt" key are skipped and get no row.
			if (itemMap.containsKey("1")|| itemMap.containsKey("pt")) {
				continue;
			}

			RelativeLayout ll = (RelativeLayout)getLayoutInflater().inflate(R.layout.main_list, null);
			// Full width, wrapped height and weight 1; FILL_PARENT is the deprecated name covered
			// by the method's SuppressWarnings.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ll.setLayoutParams(layoutParams);

			RelativeLayout ll_content0 = (RelativeLayout) ll.findViewById(R.id.ll_content0);
			TextView tv_title = (TextView) ll.findViewById(R.id.tv_title);
			Button btnInvest = (Button) ll.findViewById(R.id.btn_invest);
			TextView rate = (TextView) ll.findViewById(R.id.rate);
			TextView deadline = (TextView) ll.findViewById(R.id.deadline);
			TextView money = (TextView) ll.findViewById(R.id.money);
			ProgressBar pb = (ProgressBar) ll.findViewById(R.id.pb);
			TextView tv_progress = (TextView) ll.findViewById(R.id.tv_progress);
			ImageView image_hb = (ImageView) ll.findViewById(R.id.image_hb);

			// Stays 0 when the progress field is missing or not a number, because the parse errors
			// below are caught.
			float progress = 0.0f;

			// Type "10" rows never show the image_hb badge and read lower-case keys; only
			// plan_status "0" gets the active button background.
			if(type.equalsIgnoreCase("10")){
				image_hb.setVisibility(View.GONE);

				if ("0".equalsIgnoreCase(itemMap.get("plan_status"))) {//只有可投标，可被点击,才可投资
					btnInvest.setBackgroundResource(R.drawable.invest_btn_selector);
				}else{
					btnInvest.setBackgroundResource(R.drawable.invest_unclickable);
				}
				btnInvest.setText(itemMap.get("plan_status_desc"));
				tv_title.setText(itemMap.get("plan_name"));
				rate.setText(TextUtil.setNumColorAndSize3("%",PublicUtil.keep2Diget(itemMap.get("rate")), 1.5f, 0xFFFF814D));
				deadline.setText(TextUtil.setNumColorAndSize1(itemMap.get("term_unit_desc"), itemMap.get("term")+"", 1.5f, 0xFF1E1E1E));
				money.setText(TextUtil.setNumColorAndSize1("万元", itemMap.get("total_amt"), 1.5f, 0xFF1E1E1E));

				try {
					progress = Float.valueOf(itemMap.get("bid_schd"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Other types show image_hb when HAS_RED_PACKET is "1", and only LN_STS "04" gets
				// the active button background.
				if("1".equalsIgnoreCase(itemMap.get("HAS_RED_PACKET"))){
					image_hb.setVisibility(View.VISIBLE);
				}else{
					image_hb.setVisibility(View.GONE);
				}

				if ("04".equalsIgnoreCase(itemMap.get("LN_STS"))) {//只有可投标，可被点击,才可投资
					btnInvest.setBackgroundResource(R.drawable.invest_btn_selector);
				}else{
					btnInvest.setBackgroundResource(R.drawable.invest_unclickable);
				}
				btnInvest.setText(itemMap.get("LN_STS_DESC"));
				tv_title.setText(itemMap.get("LN_NM"));

				// The extra rate is LN_RATE times OVD_RATE, formatted to three decimals: LN_RATE 8
				// with OVD_RATE 0.1 gives "0.800". A parse failure leaves it 0, which suppresses
				// the extra part below.
				double OVD_RATE=0;
				String STR_OVD_RATE=null;
				if(null!=itemMap.get("OVD_RATE")&&!itemMap.get("OVD_RATE").isEmpty()){
					try {
						OVD_RATE = Double.valueOf(itemMap.get("LN_RATE"))*Double.valueOf(itemMap.get("OVD_RATE"));
						STR_OVD_RATE = new DecimalFormat("######0.000").format(OVD_RATE);
					}catch (Exception e){

					}
				}
				// For PRD_TYP "3" with a positive extra, the rate shows as the base rate followed
				// by "+" and the extra, e.g. "+0.800%".
				if(isZZB(itemMap.get("PRD_TYP"))&&OVD_RATE>0){
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(TextUtil.setNumColorAndSize3("%",PublicUtil.keep2Diget(itemMap.get("LN_RATE")), 1.5f, 0xFFFF814D));
                    sb.append("+");
                    sb.append(TextUtil.setNumColorAndSize1("",STR_OVD_RATE+"%", 0.8f, 0xFFFF0000));
                    rate.setText(sb);
                }else{
					rate.setText(TextUtil.setNumColorAndSize3("%",PublicUtil.keep2Diget(itemMap.get("LN_RATE")), 1.5f, 0xFFFF814D));
                }

				if(isZZB(itemMap.get("PRD_TYP"))){
					// Z_LN_TERM falls back to 0 when it is missing or unparsable and is clamped at
					// 0 when negative, so -2 displays as 0.
					int Z_LN_TERM=0;
					try {
						Z_LN_TERM = Integer.valueOf(itemMap.get("Z_LN_TERM"));
						if(Z_LN_TERM<0){
							Z_LN_TERM=0;
						}
					}catch (Exception e){}
					deadline.setText(TextUtil.setNumColorAndSize1(itemMap.get("Z_LN_TERM_UNIT"),Z_LN_TERM+"", 1.5f, 0xFF1E1E1E));
					String trf_amt =itemMap.get("TRF_PRN_AMT");
					// Amounts below 1000 show in 元 with one decimal; larger amounts go through
					// formatPaymentStandard and show in 万元.
					if(Double.parseDouble(trf_amt)<1000){
						money.setText(TextUtil.setNumColorAndSize1("元", PublicUtil.keep1Diget(trf_amt), 1.5f, 0xFF1E1E1E));
					}else{
						money.setText(TextUtil.setNumColorAndSize1("万元", PublicUtil.keep1Diget(PublicUtil.formatPaymentStandard(trf_amt)), 1.5f, 0xFF1E1E1E));
					}

				}else{
					// Loans that are not transfers show LN_TERM with its unit description, and
					// LN_AMT in 万元 as received.
					deadline.setText(TextUtil.setNumColorAndSize1(itemMap.get("LN_TERM_UNIT_DESC"), itemMap.get("LN_TERM"), 1.5f, 0xFF1E1E1E));
					money.setText(TextUtil.setNumColorAndSize1("万元", itemMap.get("LN_AMT"), 1.5f, 0xFF1E1E1E));
				}

				try {
					progress = Float.valueOf(itemMap.get("BID_SCHD"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// The bar takes the truncated integer (45.6 becomes 45), while the label keeps the
			// float text, e.g. "45.6%".
			pb.setProgress((int) progress);
			tv_progress.setText(progress+"%");
			ll_content0.setVisibility(View.VISIBLE);

			// A row tap with PRD_TYP "3" opens CreditorTransDetailActivity with the loan number
			// and timing extras. Any other row opens BiddingDetailActivity with the whole row map
			// plus name, and type as "tab".
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isZZB(itemMap.get("PRD_TYP"))) {// 债转
						Intent intent = new Intent(MoreProActivity.this, CreditorTransDetailActivity.class);
						intent.putExtra("ln_no", itemMap.get("LN_NO"));
						intent.putExtra("KSTS", itemMap.get("KSTS"));
						intent.putExtra("SpanSeconds", itemMap.get("SpanSeconds"));
						intent.putExtra("IS_NEW_PRO_DTL", itemMap.get("IS_NEW_PRO_DTL"));	//新标话术跳转标识
						startActivity(intent);
					} else {
						Intent intent = new Intent(MoreProActivity.this, BiddingDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("itemMap", itemMap);
						bundle.putString("name", name);
						bundle.putString("tab", type);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

			btnInvest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//baidu
					BaiDuUtil.onEventAdd(context,"invest","投资");
					//上次点击的旧数据清理
					reSetItemdata(itemMap);
					if("10".equalsIgnoreCase(type)){

						// For type "10", reSetItemdata copied plan_status into LN_STS, so "0"
						// means biddable here, matching the button styling in addView.
						if("0".equalsIgnoreCase(selectInvestmap.get("LN_STS"))){//可投标	
							// Login is judged by UskyApplication.CI_NO being null or empty; if so,
							// the user is sent to LoginActivity and nothing else runs.
							if (UskyApplication.CI_NO == null
									|| UskyApplication.CI_NO.equals("")) {
								showToast("您还没登录，请登录...");
								Intent intenta = new Intent(context, LoginActivity.class);
								context.startActivity(intenta);
								return;
							}
							// checkInvestment gets the minimum amount and SIGN_VENDOR, which is
							// "02" for type "10"; InvestmentActivity opens only when it returns
							// true.
							if (checkInvestment(selectInvestmap.get("QITJE"),selectInvestmap.get("SIGN_VENDOR"))){
								Intent intent = new Intent(context, InvestmentActivity.class);
								intent.putExtra("selectInvestmap", selectInvestmap);
								intent.putExtra("isDecimal", false);
								intent.putExtra("isMultiple", true);
								intent.putExtra("assignment", false);
								intent.putExtra("isunitW", true);
								intent.putExtra("isFromLst", true);	//列表投资信息带过去
								intent.putExtra("isWLY", true);
								startActivity(intent);
							};
						}

					}else{
						if("04".equalsIgnoreCase(selectInvestmap.get("LN_STS"))){//可投标
							if (UskyApplication.CI_NO == null
									|| UskyApplication.CI_NO.equals("")) {
								showToast("您还没登录，请登录...");
								Intent intenta = new Intent(context, LoginActivity.class);
								context.startActivity(intenta);
								return;
							}
							if (checkInvestment(selectInvestmap.get("QITJE"), selectInvestmap.get("SIGN_VENDOR"))){
								Intent intent = new Intent(context, InvestmentActivity.class);
								// Transfer loans set isDecimal true, isMultiple false, assignment
								// true and isunitW false; other loans set isDecimal and isMultiple
								// true, plus isSYD for PRD_TYP "2".
								if(isZZB(itemMap.get("PRD_TYP"))){//债转
									intent.putExtra("isDecimal", true);
									intent.putExtra("isMultiple", false);
									intent.putExtra("assignment", true);
									intent.putExtra("isunitW", false);
									intent.putExtra("isFromLst", true);	//列表投资信息带过去
								}else{
									intent.putExtra("isDecimal", true);
									intent.putExtra("isMultiple", true);

									if (isSYD(itemMap.get("PRD_TYP"))){
										intent.putExtra("isSYD", true);
									}
									//assignment和isunitW 不需要设置
									intent.putExtra("isFromLst", true);	//列表投资信息带过去
								}
								intent.putExtra("selectInvestmap", selectInvestmap);
								startActivity(intent);
							};
						}

					}
				}
			});
			lls.addView(ll);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Offline, the footer spinner is closed right away and pageno is left unchanged.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			// 更新更多productlist 数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					// isAllFlag is read on the worker thread; once it is set, no request is made
					// and 4101 is posted.
					if (!isAllFlag) {
						List<HashMap<String, String>> data = null;
						// pageno goes up before the request and is not lowered if the request
						// fails.
						pageno++;
						HashMap<String, Object> datamap = null;
						if(type.equalsIgnoreCase("10")){
							datamap = GetDataMethod.WLYlist(MoreProActivity.this, pageno+"");
						}else{
							datamap = GetDataMethod.getInvestList(MoreProActivity.this, curTime, pageno + "", strtlrid, type);
						}

						if (datamap != null) {
							data = (List<HashMap<String, String>>) datamap
									.get("listData");
						}
						// data may be null when there is no map or no listData entry; the 4100
						// case then appends nothing.
						mHandler.obtainMessage(4100, data).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(4101);
					}
				}
			}).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Offline pulls only close the header; otherwise paging resets to page 1 and the whole
		// list reloads through getInvestList.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			System.out.println("onHeaderRefresh=======");
			pageno = 1;
			isAllFlag = false;
			getInvestList();
		}
	}

	//更新选中投资的数据
	private void reSetItemdata(HashMap<String, String> itemMap){
		// Cleared first so that keys from a previously tapped row of the other kind, such as
		// TRF_SRV_AMT, do not carry into this selection.
		selectInvestmap.clear();
		// Type "10" rows are mapped from lower-case fields onto the upper-case keys used by the
		// other branch, with PRD_TYP set to the type itself and SIGN_VENDOR fixed at "02".
		if("10".equalsIgnoreCase(type)){
			//拼装的数据都是客户端用的以大写开通。
			selectInvestmap.put("LN_NO", itemMap.get("plan_id"));
			selectInvestmap.put("LN_STS", itemMap.get("plan_status"));
			selectInvestmap.put("LN_RATE", itemMap.get("rate"));
			selectInvestmap.put("PRD_TYP", type);
			selectInvestmap.put("LN_TERM", itemMap.get("term"));
			selectInvestmap.put("LN_TERM_UNIT", itemMap.get("term_unit"));
			selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("term_unit_desc"));
			selectInvestmap.put("LN_AMT", itemMap.get("total_amt"));
			selectInvestmap.put("JIEKBKTYE", itemMap.get("can_bid_bal"));//可投标金额
			selectInvestmap.put("QITJE", itemMap.get("min_amt"));//起投金额
			selectInvestmap.put("BD_PRC", itemMap.get("bid_schd"));
			selectInvestmap.put("PAY_METH", "");
			selectInvestmap.put("LN_NM", itemMap.get("plan_name"));
			selectInvestmap.put("MEM_END_TM", itemMap.get("deadline"));
			selectInvestmap.put("ISNEW", "1");	//1代表来自列表，0代表来自发标绑定的新标
			selectInvestmap.put("has_red_packet", "");
			selectInvestmap.put("ALLOWANCE_RATE", "");	//补贴利率
			selectInvestmap.put("OVER_LN_RATE","");
			selectInvestmap.put("SIGN_VENDOR","02");
		}else{
			selectInvestmap.put("LN_NO", itemMap.get("LN_NO"));
			selectInvestmap.put("LN_STS", itemMap.get("LN_STS"));
			selectInvestmap.put("KSTS", itemMap.get("KSTS"));
			selectInvestmap.put("LN_RATE", itemMap.get("LN_RATE"));
			selectInvestmap.put("PRD_TYP", itemMap.get("PRD_TYP"));
			selectInvestmap.put("SIGN_VENDOR", itemMap.get("SIGN_VENDOR"));
			// Transfer loans take their term from Z_LN_TERM with unit "0", their amount from
			// TRF_AMT and their biddable amount from OUT_TRF_AMT2, instead of the plain loan
			// fields.
			if(isZZB(itemMap.get("PRD_TYP"))){
				selectInvestmap.put("LN_TERM", itemMap.get("Z_LN_TERM"));
				selectInvestmap.put("LN_TERM_UNIT","0");
				selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("Z_LN_TERM_UNIT"));
				selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("Z_LN_TERM_UNIT"));
				selectInvestmap.put("LN_AMT", itemMap.get("TRF_AMT"));//转让标的金额
				selectInvestmap.put("TRF_SRV_AMT", itemMap.get("TRF_SRV_AMT"));//债转服务费
				selectInvestmap.put("TRF_INT_AMT", itemMap.get("TRF_INT_AMT"));//债转转让利息
				selectInvestmap.put("TRF_PRN_AMT", itemMap.get("TRF_PRN_AMT"));//债转总金额或本金
				selectInvestmap.put("JIEKBKTYE", itemMap.get("OUT_TRF_AMT2"));//可投标金额
				selectInvestmap.put("OUT_TRF_PRN_AMT2", itemMap.get("OUT_TRF_PRN_AMT2"));
				selectInvestmap.put("TRF_OVDINT_AMT", itemMap.get("TRF_OVDINT_AMT"));
				selectInvestmap.put("REM_IVS_INT_AMT", itemMap.get("REM_IVS_INT_AMT"));//剩余待收利息
			}else{
				selectInvestmap.put("LN_TERM", itemMap.get("LN_TERM"));
				selectInvestmap.put("LN_TERM_UNIT", itemMap.get("LN_TERM_UNIT"));
				selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("LN_TERM_UNIT_DESC"));
				selectInvestmap.put("LN_AMT", itemMap.get("LN_AMT"));
				selectInvestmap.put("JIEKBKTYE", itemMap.get("JIEKBKTYE"));//可投标金额
			}
			selectInvestmap.put("QITJE", itemMap.get("MIN_BID_AMT"));//起投金额
			selectInvestmap.put("BD_PRC", itemMap.get("BID_SCHD"));
			selectInvestmap.put("PAY_METH", itemMap.get("PAY_METH"));
			selectInvestmap.put("LN_NM", itemMap.get("LN_NM"));
			selectInvestmap.put("MEM_BEG_TM", itemMap.get("MEM_BEG_TM"));//标的挂牌时间
			selectInvestmap.put("MEM_END_TM", itemMap.get("MEM_END_TM"));//该笔标的结束时间
			selectInvestmap.put("ISNEW", "1");	//1代表来自列表，0代表来自发标绑定的新标
			selectInvestmap.put("has_red_packet", itemMap.get("has_red_packet"));
			selectInvestmap.put("ALLOWANCE_RATE", "");	//补贴利率
			// OVER_LN_RATE is OVD_RATE times LN_RATE as an unformatted double string: 0.1 and 8
			// give "0.8". It is "0.0" when OVD_RATE is absent, empty or unparsable.
			double OVD_RATE =0;
			if(itemMap.containsKey("OVD_RATE")&&!itemMap.get("OVD_RATE").equals("")&&!itemMap.get("OVD_RATE").equals(null)){
				try {
					OVD_RATE = Double.valueOf(itemMap.get("OVD_RATE"))*Double.valueOf(itemMap.get("LN_RATE"));
				}catch (Exception e){}
			}
			selectInvestmap.put("OVER_LN_RATE",OVD_RATE+"");
		}
	}

	/***
	 * 判断是否是自转标
	 * @return
	 */
	public static boolean isZZB(String PRD_TYP){
		// Only the exact string "3" counts; null, "03" or " 3" give false.
		if("3".equals(PRD_TYP))return true;
		return false;
	}

	/***
	 * 判断是否是SYD标
	 * @return
	 */
	public static boolean isSYD(String PRD_TYP){
		// Only the exact string "2" counts; null gives false.
		if("2".equals(PRD_TYP))return true;
		return false;
	}

}
