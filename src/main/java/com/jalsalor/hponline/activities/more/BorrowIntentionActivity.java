/*
 * Collects a loan-intention form and submits it to the server. initView binds the fields, loads
 * the active term units from the local tbl_app_basedata table and selects the first unit and the
 * first sex entry by default. onClick validates the form in a fixed order and stops at the first
 * failure with a toast; only a fully valid form reaches loanApply. loanApply checks the network,
 * shows a progress dialog and calls GetDataMethod.loanApply on a worker thread. mHandler then
 * shows the reply and closes the screen on success. The region, unit and sex pickers are dialogs;
 * the region dialog's buttons are routed back into onClick.
 */
package com.jalsalor.hponline.activities.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.city.CityPicker;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.data.db.DBService;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 借款意向
 */
public class BorrowIntentionActivity extends NomalBaseActivity {

	private Button btn_back;
	private TextView title_two_name;
	private Button btn_submit;
	// 选择期限单位
	private TextView text_unit;
	private EditText et_money;
	// 地区
	private TextView location_msg;
	// 性别
	private TextView text_sex;
	// 姓名
	private EditText et_name;
	// 借款期限
	private EditText et_end_line;
	// 电话号码
	private EditText phone_no_msg;
	private EditText et_detail_address;
	// 借款利率
	private EditText et_jkll;

	/**
	 * Holds the most recent region dialog from showDialog; the cancel_btn and confirm_btn cases in
	 * onClick close it.
	 */
	private AlertDialog dlg = null;
	private CityPicker citypicker;
	/**
	 * Set once in initView as a 14-digit yyyyMMddHHmmss string and sent with the apply request.
	 */
	private String curTime;
	/**
	 * unit_list holds display names and unit_listdata the matching rows at the same indices, so a
	 * dialog position maps straight to that row's fdatacode.
	 */
	private List<String> unit_list;
	private List<HashMap<String, String>> unit_listdata;
	/**
	 * Written by the worker thread in loanApply and read by mHandler after message 1.
	 */
	private HashMap<String, String> mapLoanList;
	// 省
	private String prv_cd;
	// 市
	private String cty_cd;
	private List<String> sexlist;
	private String strtlrid;
	private String pay_meth;
	// 产品类型
	private String prd_typ = "1";
	private String apl_ln_amt;
	private String ci_nm;
	private String mch_phn;
	// 借款期限
	private String ln_term;
	// 借款利率
	private String ln_rate;
	private String ln_term_unit;
	// 身份证号码
	private String idno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		baseSetContentView(R.layout.borrow_intention);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("借款意向");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		// 选择期限单位
		text_unit = (TextView) findViewById(R.id.text_unit);
		// 地区
		location_msg = (TextView) findViewById(R.id.location_msg);
		// 性别
		text_sex = (TextView) findViewById(R.id.text_sex);
		// 姓名
		et_name = (EditText) findViewById(R.id.et_name);
		// 金额
		et_money = (EditText) findViewById(R.id.et_money);
		// 借款期限
		et_end_line = (EditText) findViewById(R.id.et_end_line);
		// 电话号码
		phone_no_msg = (EditText) findViewById(R.id.phone_no_msg);
		// 详细地址
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		// 借款利率
		et_jkll = (EditText) findViewById(R.id.et_jkll);

		// 提交
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		text_unit.setOnClickListener(this);
		text_sex.setOnClickListener(this);
		location_msg.setOnClickListener(this);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
		DBService db = new DBService(this);
		// Rows come back as maps and are read below with the lowercase keys fdataname and
		// fdatacode.
		String sql = "SELECT fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc FROM tbl_app_basedata WHERE fdataType = 'DATA_QXDW' AND fparCode = 'DATA_QXDW' and fdatastate='1'";
		unit_listdata = db.query(sql);
		unit_list = new ArrayList<String>();
		for (int t = 0; t < unit_listdata.size(); t++) {
			HashMap<String, String> unitmap = unit_listdata.get(t);
			unit_list.add(unitmap.get("fdataname"));
		}
		// With no unit rows, text_unit keeps its layout text and ln_term_unit stays null, so the
		// term check in onClick falls to its last branch (1 to 12).
		if (unit_listdata.size() > 0) {
			text_unit.setText(unit_list.get(0));
			ln_term_unit = unit_listdata.get(0).get("fdatacode");
		}
		sexlist = new ArrayList<String>();
		sexlist.add("男");
		sexlist.add("女");
		text_sex.setText(sexlist.get(0));
		// If reading the customer number throws, the exception is swallowed and strtlrid stays
		// null for the request.
		try {
			strtlrid = UskyApplication.USERINFO.getCi_no();
		} catch (Exception e) {

		}

		// title special judge plane name
		getTitle(title_two_name, "借款意向");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Empty-field checks come first, then format checks, then range checks; each failure
			// toasts and returns, so one tap shows at most one message.
			if (et_name.getText().toString().equals("")) {
				showToast("请输入姓名！");
				return;
			}
			if (et_money.getText().toString().trim().equals("")) {
				showToast("请输入借款金额！");
				return;
			}
			if ((et_end_line.getText().toString().trim().equals(""))) {
				showToast("请输入借款期限！");
				return;
			}
			if (et_jkll.getText().toString().trim().equals("")) {
				showToast("请输入借款利率！");
				return;
			}
			if (phone_no_msg.getText().toString().trim().equals("")) {
				showToast("请输入手机号码！");
				return;
			}
			if (location_msg.getText().toString().trim().equals("")) {
				showToast("请选择所在地区！");
				return;
			}
			if (et_detail_address.getText().toString().trim().equals("")) {
				showToast("请输入详细地址！");
				return;
			}

			apl_ln_amt = et_money.getText().toString().trim();
			ln_term = et_end_line.getText().toString().trim();
			ci_nm = et_name.getText().toString().trim();
			mch_phn = phone_no_msg.getText().toString().trim();
			ln_rate = et_jkll.getText().toString().trim();
			// The numeric parsing further down relies on these pattern checks having passed.
			if (!RegularExp.patternNubmer(apl_ln_amt)) {
				showToast("请输入正确的借款金额！");
				return;
			}
			if (!RegularExp.patternNubmer(ln_term)) {
				showToast("请输入正确的借款期限！");
				return;
			}
			if (!RegularExp.patternPhone(mch_phn)) {
				showToast("请输入正确的手机号码！");
				return;
			}
			if (!RegularExp.patternFloat(ln_rate)) {
				showToast("请输入正确的利率！");
				return;
			}
			// Rate must lie in 1 to 100 inclusive: 0.5 is rejected, 100 is accepted.
			if ((Double.valueOf(ln_rate) < 1)
					|| (Double.valueOf(ln_rate) > 100)) {
				showToast("利率请输入1-100的数值！");
				return;
			}
			// Amount must lie in 10000 to 10000000 inclusive and be a multiple of 1000: 15500
			// fails because 15500 % 1000 is 500, while 15000 passes.
			if (Double.valueOf(apl_ln_amt) < 10000) {
				showToast("借款金额必须大于1万!");
				return;
			}
			if (Double.valueOf(apl_ln_amt) > 10000000) {
				showToast("借贷金额要小于1000万");
				return;
			}
			if ((Double.valueOf(apl_ln_amt)) % 1000 != 0) {
				showToast("金额必须为1000的整数倍！");
				return;
			}

			// Term limits depend on the unit code: "0" allows 2 to 30, "2" allows 2 to 36, "4"
			// allows 1 to 3, and any other code, null included, allows 1 to 12. For example, unit
			// "2" with term 40 is rejected.
			if ("0".equalsIgnoreCase(ln_term_unit)) {
				if (Integer.valueOf(ln_term) < 2
						|| Integer.valueOf(ln_term) > 30) {
					showToast("借款期限必须大于1天且小于等于30天");
					return;
				}
			} else if ("2".equalsIgnoreCase(ln_term_unit)) {
				if (Integer.valueOf(ln_term) < 2
						|| Integer.valueOf(ln_term) > 36) {
					showToast("借款期限必须大于等于2个月小于等于36个月");
					return;
				}
			} else if ("4".equalsIgnoreCase(ln_term_unit)) {
				if (Integer.valueOf(ln_term) < 1
						|| Integer.valueOf(ln_term) > 3) {
					showToast("借款期限必须小于等于3年");
					return;
				}
			} else {
				if (Integer.valueOf(ln_term) < 1
						|| Integer.valueOf(ln_term) > 12) {
					showToast("您输入的范围只能是1-12");
					return;
				}
			}
			// loanApply reads the field values captured above, plus prv_cd and cty_cd from the
			// region dialog.
			loanApply();
			break;
		case R.id.text_unit:
			showUnitDialog(unit_list);
			break;
		case R.id.location_msg:
			showDialog();
			break;
		case R.id.text_sex:
			showSexDialog(sexlist);
			break;
		// cancel_btn and confirm_btn live in the region dialog built by showDialog, which
		// registers this activity as their listener.
		case R.id.cancel_btn:
			dlg.cancel();
			break;
		case R.id.confirm_btn:
			// Confirming copies the picker's city text and its province and city codes, which
			// loanApply later sends.
			location_msg.setText(citypicker.getCity_string());
			prv_cd = citypicker.getProvinceCode();
			cty_cd = citypicker.getCityCode();
			dlg.cancel();
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
	}

	// 借款申请
	private void loanApply() {
		// When offline, only the toast is shown; no progress dialog and no request.
		if (!NetUtil.isNetworkConnected(BorrowIntentionActivity.this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(BorrowIntentionActivity.this);
			new Thread() {
				public void run() {
					try {
						mapLoanList = GetDataMethod.loanApply(context, curTime,
								strtlrid, prd_typ, ci_nm, prv_cd, cty_cd,
								apl_ln_amt, ln_term, ln_term_unit, mch_phn,
								ln_rate, pay_meth, "", "", "", "", idno);
						// The result goes to the handler before the progress dialog is closed. If
						// loanApply throws, the dialog is closed and a toast is shown instead.
						mHandler.sendEmptyMessage(1);
						CancelProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
						// The failure path is posted through mHandler so the dialog and toast are
						// handled on the main thread, not the worker thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								CancelProgressDialog();
								showToast("亲，您的网络不给力哦");
							}
						});
					}
				}
			}.start();
		}
	}

	/**
	 * Runs on the thread that created the activity. Message 1 carries the apply result: returnCode
	 * "0" shows returnMsg and closes the screen, and any other code shows returnMsg and leaves the
	 * form open for correction.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mapLoanList.get("returnCode").equals("0")) {
					showToast(mapLoanList.get("returnMsg"));
					finish();
				} else {
					showToast(mapLoanList.get("returnMsg"));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds a new region dialog on each call, replacing dlg and citypicker. show() is called
	 * before setContentView, so the content goes into the dialog's window once it exists.
	 */
	private void showDialog() {
		dlg = new AlertDialog.Builder(BorrowIntentionActivity.this).create();
		View localView = getLayoutInflater().inflate(
				R.layout.choose_city_dialog, null);
		localView.setAnimation(AnimationUtils.loadAnimation(
				BorrowIntentionActivity.this,
				R.anim.bidding_detail_buttom_menu_anim));
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		final Window localWindow = dlg.getWindow();
		localWindow.getAttributes();
		localWindow.setContentView(localView);
		localWindow.clearFlags(131080);
		localWindow.setSoftInputMode(4);
		localWindow.setGravity(80);
		final RelativeLayout investrlt = (RelativeLayout) localView
				.findViewById(R.id.investrlt);
		// post defers the sizing until investrlt has been laid out; read earlier, getHeight would
		// return 0.
		investrlt.post(new Runnable() {
			@Override
			public void run() {
				int height = investrlt.getHeight();
				localWindow.setLayout(-1, height);
			}
		});
		citypicker = (CityPicker) localView.findViewById(R.id.citypicker);
		Button cancel_btn = (Button) localView.findViewById(R.id.cancel_btn);
		Button confirm_btn = (Button) localView.findViewById(R.id.confirm_btn);
		cancel_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}

	/**
	 * Lists the unit names; a choice updates text_unit and sets ln_term_unit from the row at the
	 * same position in unit_listdata. Any exception while building the dialog is printed and no
	 * dialog is shown.
	 */
	public void showUnitDialog(final List<String> unitlist) {
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(
					BorrowIntentionActivity.this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>选择单位</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(
					BorrowIntentionActivity.this, unitlist),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							text_unit.setText(unitlist.get(which));
							ln_term_unit = unit_listdata.get(which).get(
									"fdatacode");
						}
					});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A choice only changes the text shown in text_sex.
	 */
	public void showSexDialog(final List<String> sexlist) {
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(
					BorrowIntentionActivity.this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>选择性别</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(
					BorrowIntentionActivity.this, sexlist),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							text_sex.setText(sexlist.get(which));
						}
					});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
