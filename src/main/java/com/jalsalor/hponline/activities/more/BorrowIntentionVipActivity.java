/*
 * Runs a loan application form. It fills the term-unit and repayment-method choices from a local
 * base-data table and lets the user pick a region in a bottom city-picker dialog. On submit it
 * checks every field, then sends the application on a worker thread and shows the server's reply
 * through a main-thread Handler. The chosen codes are kept in fields (ln_term_unit, pay_meth,
 * prv_cd, cty_cd) that the dialogs write and submit reads. Choosing a repayment method reloads the
 * unit list, which resets the chosen unit. initView must run before any click, because it creates
 * the database helper and both option lists.
 */
package com.jalsalor.hponline.activities.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class BorrowIntentionVipActivity extends NomalBaseActivity {
	
	private Button btn_back;
	private TextView title_two_name;
	private Button btn_submit;
	
	private EditText et_jkje;//借款金额
	private EditText et_end_line;//借款期限大小
	private EditText et_jkll;//借款利率
	private EditText et_detail_address;
	private TextView location_msg,text_unit,text_hkfs;//城市
	private RadioGroup need_rg;
	private CityPicker citypicker;
	private AlertDialog dlg = null;
	
	private DBService db;
	
	
	/**
	 * Copied from the global user info in initView and sent unchanged with the application.
	 */
	private String strtlrid;//用户身份标识，为客户号
	private String ci_nm;//客户户名
	/**
	 * Fixed product type; no code here changes it.
	 */
	private String prd_typ = "2";//产品类型
	private String prv_cd;//省
	private String cty_cd;//市
	private String apl_ln_amt;//申请融资金额
	private String ln_term;//借款期限
	private String ln_term_unit;//期限单位
	private String ln_rate;//借款利率
	private String pay_meth;//还贷方式
	private String mch_phn;//手机号码
	/**
	 * "0" or "1", taken from the radio group at submit time. If the checked label matches neither
	 * text, the previous value is kept.
	 */
	private String isneed = "0";//是否需要
	private String curTime;//请求时间
	private String idno;//身份证号码
	
	/**
	 * Written by the worker thread in loanApply and read by mHandler once message 1 arrives.
	 */
	private HashMap<String, String> mapLoanList;
	
	private RadioButton rb;
	
	/**
	 * Each display list is built from its row list in the same order, so one dialog index selects
	 * the matching row in both.
	 */
	private List<HashMap<String, String>>  unit_listdata,bank_listdata;
	private List<String> unit_list,bank_list;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.borrow_apply);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("借款申请");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		location_msg = (TextView) findViewById(R.id.location_msg);
		location_msg.setOnClickListener(this);
		
		text_unit = (TextView) findViewById(R.id.text_unit);
		text_unit.setOnClickListener(this);
		text_hkfs = (TextView) findViewById(R.id.text_hkfs);
		text_hkfs.setOnClickListener(this);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		et_jkje = (EditText) findViewById(R.id.et_jkje);
		et_end_line = (EditText) findViewById(R.id.et_end_line);
		et_jkll = (EditText) findViewById(R.id.et_jkll);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		// The time is taken once, when the view is built, so every submission from this screen
		// sends that same timestamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		curTime = sdf.format(date);
		db = new DBService(this);
		
		String sql = "SELECT fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc FROM tbl_app_basedata WHERE fdataType = 'DATA_QXDW' AND fparCode = 'DATA_QXDW' and fdatastate='1'";
		unit_listdata = db.query(sql);
		unit_list = new ArrayList<String>();
		for(int i=0;i<unit_listdata.size();i++){
			HashMap<String, String> unitmap = unit_listdata.get(i);
			// Rows are read by lowercase keys ("fdataname", "fdatacode"), not by the mixed-case
			// column names in the query.
			unit_list.add(unitmap.get("fdataname"));
		}
		// The first active unit becomes the default selection. If the table has none, ln_term_unit
		// stays null.
		if(unit_listdata.size()>0){
			text_unit.setText(unit_list.get(0));
			ln_term_unit = unit_listdata.get(0).get("fdatacode");
		}
		
		String banksql = "SELECT fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc FROM tbl_app_basedata WHERE fdataType = 'DATA_HKFS' AND fparCode = 'DATA_HKFS' and fdatastate='1'";
		bank_listdata = db.query(banksql);
		bank_list = new ArrayList<String>();
		for(int i=0;i<bank_listdata.size();i++){
			HashMap<String, String> unitmap = bank_listdata.get(i);
			bank_list.add(unitmap.get("fdataname"));
		}
		if(bank_listdata.size()>0){
			text_hkfs.setText(bank_list.get(0));
			pay_meth = bank_listdata.get(0).get("fdatacode");
		}
		
		need_rg = (RadioGroup) findViewById(R.id.need_rg);
		
		getTitle(title_two_name, "借款申请");
		// If the user info is unavailable, the exception is swallowed and the identity fields stay
		// null.
		try {
			strtlrid = UskyApplication.USERINFO.getCi_no();
			ci_nm = UskyApplication.USERINFO.getCi_nm();
			mch_phn = UskyApplication.USERINFO.getMb_phn();
			idno = UskyApplication.USERINFO.getIdno();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Checks run in order: empty fields first, then number formats, then ranges. Only the
			// first failure is shown, and submit stops there.
			apl_ln_amt = et_jkje.getText().toString().trim();
			if (TextUtils.isEmpty(apl_ln_amt)) {
				showToast("请输入借款金额！");
				return;
			}
			ln_term = et_end_line.getText().toString().trim();
			if (TextUtils.isEmpty(ln_term)) {
				showToast("请输入借款期限！");
				return;
			}
			ln_rate = et_jkll.getText().toString().trim();
			if (TextUtils.isEmpty(ln_rate)) {
				showToast("请输入借款利率！");
				return;
			}
			if(location_msg.getText().toString().trim().equals("")){
				showToast("请选择所在地区！");
				return;
			}
			if(et_detail_address.getText().toString().trim().equals("")){
				showToast("请输入详细地址！");
				return;
			}
			if(!RegularExp.patternFloat(apl_ln_amt)){
				showToast("请输入正确的金额！");
				return;
			}
			if (!RegularExp.patternFloat(ln_rate)) {
				showToast("请输入正确的借款利率！");
				return;
			}
			if(!RegularExp.patternNubmer(ln_term)){
				showToast("请输入正确的借款期限！");
				return;
			}
			// Both bounds are inclusive, so a rate of exactly 1 or 100 passes.
			if((Double.valueOf(ln_rate)<1)||(Double.valueOf(ln_rate)>100)){
				showToast("利率请输入1-100的数值！");
				return;
			}
			// The amount must lie between 10000 and 10000000 inclusive and be a multiple of 1000.
			// For example, 25500 passes the range checks but fails here, because 25500 % 1000 =
			// 500.
			if(Double.valueOf(apl_ln_amt)<10000){
				showToast("借款金额必须大于1万！");
				return;
			}
			if(Double.valueOf(apl_ln_amt)>10000000){
				showToast("借款金额必须小于1000万!");
				return;
			}
			if(Double.valueOf(apl_ln_amt)%1000!= 0){
				showToast("借款金额必须为1000的整数倍！");
				return;
			}
			
			// The allowed term depends on the unit code. "0" needs at least 3, "2" needs 2 to 36,
			// and "4" needs 1 to 3.
			if("0".equalsIgnoreCase(ln_term_unit)){
				if(Integer.valueOf(ln_term)<3){
					showToast("借款期限必须大于2天");
		    		return;
				}
			}else if("2".equalsIgnoreCase(ln_term_unit)){
				if((Integer.valueOf(ln_term)<2)||(Integer.valueOf(ln_term)>36)){
					showToast("借款期限必须大于等于2个月小于等于36个月");
		    		return;
				}
			}else if("4".equalsIgnoreCase(ln_term_unit)){
				if((Integer.valueOf(ln_term)<1)||(Integer.valueOf(ln_term)>3)){
					showToast(" 借款期限必须小于等于3年");
		    		return;
				}
			}else{
				if((Integer.valueOf(ln_term)<1)||(Integer.valueOf(ln_term)>12)){
					showToast("您输入的范围只能是1-12");
					return;
				}
			}
			// This assumes a radio button is checked. The label text, not the view id, decides
			// isneed.
			rb = (RadioButton) findViewById(need_rg.getCheckedRadioButtonId());
			String str = rb.getText().toString();
			if(str.equals("不需要")){
				isneed = "0";
			}else if(str.equals("需要")){
				isneed = "1";
			}
			//提交借款申请数据
			loanApply();
			break;
		case R.id.text_hkfs:
			showBankDialog(bank_list);
			break;
		case R.id.text_unit:
			showUnitDialog(unit_list);
			break;
		case R.id.location_msg:
			showDialog();
			break;
		// showDialog registers this activity as the click listener for the dialog's buttons, so
		// their clicks arrive here and act on the current dlg.
		case R.id.cancel_btn:
			dlg.cancel();
			break;
		case R.id.confirm_btn:
			// The province and city codes are set only when the picker is confirmed. Cancelling
			// leaves the earlier values in place.
			location_msg.setText(citypicker.getCity_string());
			prv_cd = citypicker.getProvinceCode();
			cty_cd = citypicker.getCityCode();
			dlg.cancel();
			break;

		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**借款申请*/
	private void loanApply() {
		// With no network, only a toast is shown and no thread is started.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(this);
			new Thread() {
				@Override
				public void run() {
					try {
						// Empty strings fill the request parameters this form does not collect.
						// The call blocks, which is why it runs off the UI thread.
						mapLoanList = GetDataMethod.loanApply(context,curTime,strtlrid,prd_typ,ci_nm,prv_cd,cty_cd,apl_ln_amt,ln_term,ln_term_unit,mch_phn,ln_rate,pay_meth,"","",isneed,"",idno);
						// mapLoanList is assigned before the message is sent, so the handler
						// always reads the reply from this call.
						mHandler.sendEmptyMessage(1);
						CancelProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
						CancelProgressDialog();
						// The failure toast is posted to the main thread because this code runs on
						// the worker thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showToast("亲，您的网络不给力哦");
							}
						});
					}
					
				};
			}.start();
		}
	}
	
	/**显示dialog*/
	private void showDialog() {
		// A new dialog is built on every open and replaces dlg, so the cancel and confirm cases
		// always close the latest one.
		dlg = new AlertDialog.Builder(this).create();
		View dialogView = getLayoutInflater().inflate(
				R.layout.choose_city_dialog, null);
		dialogView.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.bidding_detail_buttom_menu_anim));
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		final Window dialogWindow = dlg.getWindow();
		dialogWindow.getAttributes();
		// The content is set after show() so the custom picker layout replaces the builder's
		// default dialog body.
		dialogWindow.setContentView(dialogView);
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialogWindow.setGravity(Gravity.BOTTOM);

		final RelativeLayout investrlt = (RelativeLayout) dialogView
				.findViewById(R.id.investrlt);
		// The layout's height is known only after it has been measured, so the window is resized
		// in a posted task to full width and that height.
		investrlt.post(new Runnable() {
			@Override
			public void run() {
				int height = investrlt.getHeight();
				dialogWindow.setLayout(
						android.view.ViewGroup.LayoutParams.FILL_PARENT, height);
			}
		});

		citypicker = (CityPicker) dialogView.findViewById(R.id.citypicker);
		Button cancel_btn = (Button) dialogView.findViewById(R.id.cancel_btn);
		Button confirm_btn = (Button) dialogView.findViewById(R.id.confirm_btn);
		cancel_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}
	
	/**显示借款期限单位dailog*/
	public void showUnitDialog(final List<String> unitlist){
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			String str = "选择借款期限单位";
			String s = "<font color='black'>"+str+"</font>";
	    	builder.setTitle(Html.fromHtml(s));
			builder.setAdapter(new MyMKPoiInfoAdapter(this, unitlist),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes both the displayed list and unit_listdata. The two
							// match because getdataunit rebuilds them together.
							text_unit.setText(unitlist.get(which));
							ln_term_unit = unit_listdata.get(which).get("fdatacode");
						}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**显示还款方式dailog*/
	public void showBankDialog(final List<String> banklist){
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			String str = "选择还款方式";
			String s = "<font color='black'>"+str+"</font>";
	    	builder.setTitle(Html.fromHtml(s));
			builder.setAdapter(new MyMKPoiInfoAdapter(this, banklist),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							text_hkfs.setText(banklist.get(which));
							pay_meth = bank_listdata.get(which).get("fdatacode");
							// Method codes "13" and "10" reload every unit except "0", and "14"
							// and "15" reload only "0". Any other method reloads all units. Each
							// reload resets the chosen unit to the first row, so an earlier unit
							// choice is lost.
							if(pay_meth.equalsIgnoreCase("13")||pay_meth.equalsIgnoreCase("10")){
								getdataunit(1,"0");
							}else if(pay_meth.equalsIgnoreCase("14")||pay_meth.equalsIgnoreCase("15")){
								getdataunit(0,"0");
							}else{
								getdataunit(3,"");
							}
						}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**重新加载期限单位：mode 0 只取 limit，mode 1 排除 limit，其他不限*/
	private void getdataunit(int mode,String limit) {
		String sql = "SELECT fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc FROM tbl_app_basedata WHERE fdataType = 'DATA_QXDW' AND fparCode = 'DATA_QXDW' and fdatastate='1'";
		if(mode == 0){
			sql += "and fdatacode = '"+limit+"'";
		}else if(mode == 1){
			sql += "and fdatacode != '"+limit+"'";
		}
		unit_listdata = db.query(sql);
		unit_list = new ArrayList<String>();
		for(int i=0;i<unit_listdata.size();i++){
			HashMap<String, String> unitmap = unit_listdata.get(i);
			unit_list.add(unitmap.get("fdataname"));
		}
		if(unit_listdata.size()>0){
			text_unit.setText(unit_list.get(0));
			ln_term_unit = unit_listdata.get(0).get("fdatacode");
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and finish the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://借款申请
				// A returnCode of "0" counts as success and closes the screen after showing
				// returnMsg. Any other code shows the message and keeps the form open for another
				// try.
				if ((mapLoanList.get("returnCode")).equals("0")) {
					showToast(mapLoanList.get("returnMsg"));
					finish();
				}else {
					showToast(mapLoanList.get("returnMsg"));
				}
				break;
			default:
				break;
			}
		};
	};
	
}
