/*
 * Shows one loan project's details: borrower and repayment text fields, guarantee fields and a
 * repayment schedule. initView reads the "GETDATA" intent extra to choose the data source. When it
 * is false, a ready result map comes from the "mapReturn" extra, and initData fills the views at
 * once. When it is true, getProDetails fetches the map for "proId" on a background thread, and
 * refreshItfData fills the views after message 210. Both paths end in initText, which reads the
 * payer map, the borrow map and "listData" from the shared mapReturn.
 */
package com.jalsalor.hponline.activities.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;
import java.util.List;

public class ProDetailActivity extends NomalBaseActivity {
	
	private Button btn_back;
	private TextView title_two_name;
	private TextView tv_borrower_unit,tv_borrower_qualification,tv_borrower_purpose;
	private TextView tv_repay_source,tv_apply_count,tv_apply_success_count,tv_borrow_success_amount;
	private TextView tv_repay_money,tv_repay_interest,tv_overdue,tv_guard_company,tv_guard_model;
	private HashMap<String, String> mapBorrowInfo;
	private HashMap<String, String> mapPayerInfo;
	private List<HashMap<String, String>> listData;
	private LinearLayout container,lin_repay_plan;
	/**
	 * Set in initView and read in initData. True means the details are fetched over the network,
	 * and false means they arrive in the intent.
	 */
	private boolean GETDATA = false;
	private String proId = "";
	/**
	 * Shared by the loader thread, which writes it, and the UI thread, which reads it. The code
	 * reads the keys "returnCode", "returnMsg", "mapBorrowInfo", "mapInfoByPayer" and "listData".
	 */
	private HashMap<String, Object> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.project_detail);
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("项目详情");
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_borrower_unit = (TextView)findViewById(R.id.tv_borrower_unit);
		tv_borrower_qualification = (TextView)findViewById(R.id.tv_borrower_qualification);
		tv_borrower_purpose = (TextView)findViewById(R.id.tv_borrower_purpose);
		tv_repay_source = (TextView)findViewById(R.id.tv_repay_source);
		tv_apply_count = (TextView)findViewById(R.id.tv_apply_count);
		tv_apply_success_count = (TextView)findViewById(R.id.tv_apply_success_count);
		tv_borrow_success_amount = (TextView)findViewById(R.id.tv_borrow_success_amount);
		tv_repay_money = (TextView)findViewById(R.id.tv_repay_money);
		tv_repay_interest = (TextView)findViewById(R.id.tv_repay_interest);
		tv_overdue = (TextView)findViewById(R.id.tv_overdue);
		tv_guard_company = (TextView)findViewById(R.id.tv_guard_company);
		tv_guard_model = (TextView)findViewById(R.id.tv_guard_model);
		lin_repay_plan = (LinearLayout)findViewById(R.id.lin_repay_plan);
		container = (LinearLayout)findViewById(R.id.container);
		
		GETDATA = getIntent().getBooleanExtra("GETDATA", false);
		if(GETDATA){
			proId = getIntent().getStringExtra("proId");
			getProDetails();
		}else{
			// The payer details sit under the key "mapInfoByPayer", not "mapPayerInfo". The same
			// keys are read again in refreshItfData for the network path.
			mapReturn = (HashMap<String, Object>) getIntent().getSerializableExtra("mapReturn");
			if(mapReturn != null){
				mapBorrowInfo = (HashMap<String, String>) mapReturn.get("mapBorrowInfo");
				mapPayerInfo = (HashMap<String, String>) mapReturn.get("mapInfoByPayer");
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// In the network path the maps are still empty at this point, so initText runs later from
		// refreshItfData once the fetch returns.
		if(!GETDATA){
			initText();
		}
	}

	/**
	 * Each field formats a string resource with one map value. Counts get a "笔" suffix and the
	 * overdue total gets "期". Money fields go through PublicUtil.formatMoney. Qualification,
	 * purpose and repayment source go through Html.fromHtml, so markup in those values is
	 * rendered.
	 */
	private void initText() {
		tv_borrower_unit.setText(getString(R.string.borrower_unit, TextUtil.setreplace(mapPayerInfo.get("CI_NM"))));
		tv_borrower_qualification.setText(Html.fromHtml(getString(R.string.borrower_qualification, mapPayerInfo.get("LN_MAN_QUAL"))));
		tv_borrower_purpose.setText(Html.fromHtml(getString(R.string.borrower_purpose, mapPayerInfo.get("LN_USE"))));
		tv_repay_source.setText(Html.fromHtml(getString(R.string.repay_source, mapPayerInfo.get("PAY_COME"))));
		tv_apply_count.setText(getString(R.string.apply_count, mapPayerInfo.get("LN_COUNT"))+"笔");
		tv_apply_success_count.setText(getString(R.string.apply_sucess_count, mapPayerInfo.get("MS_JIR_TOTAL"))+"笔");
		tv_borrow_success_amount.setText(getString(R.string.apply_sucess_amt, PublicUtil.formatMoney(mapPayerInfo.get("MS_JIR_AMT"))));
		tv_repay_money.setText(getString(R.string.repay_principal, PublicUtil.formatMoney(mapPayerInfo.get("PAYERCAPITALCALL"))));
		tv_repay_interest.setText(getString(R.string.repay_interest, PublicUtil.formatMoney(mapPayerInfo.get("PAYERCAPITAINTERESTL"))));
		tv_overdue.setText(getString(R.string.overdue_account, mapPayerInfo.get("YUQI_TOTAL"))+"期");
		tv_guard_model.setText(getString(R.string.assurance_mode, mapBorrowInfo.get("RSK_METH_DESC")));
		tv_guard_company.setText(getString(R.string.bonding_company, mapBorrowInfo.get("ORG_NM")));
		
		// A missing or empty schedule hides the whole repayment-plan section instead of showing an
		// empty list.
		listData = (List<HashMap<String, String>>) mapReturn.get("listData");
		if(listData != null && listData.size() > 0){
			addView(listData, container);
		}else{
			lin_repay_plan.setVisibility(View.GONE);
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
		default:
			break;
		}
	}
	
	private void addView(List<HashMap<String, String>> datas,LinearLayout lls){
		// Clearing first means a second call replaces the rows instead of adding them twice.
		lls.removeAllViews();
		for (int i=0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.repay_plan_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			TextView tv_periods = (TextView) ll.findViewById(R.id.tv_periods);
			TextView tv_repay_date = (TextView) ll.findViewById(R.id.tv_repay_date);
			TextView tv_money_sum = (TextView) ll.findViewById(R.id.tv_money_sum);
			TextView tv_repay_principal = (TextView) ll.findViewById(R.id.tv_repay_principal);
			TextView tv_repay_instrest = (TextView) ll.findViewById(R.id.tv_repay_instrest);
			tv_periods.setText(itemMap.get("TRM"));
			tv_repay_date.setText(itemMap.get("MSTRTNDT"));
			double MSTINTAMT=0,MSTPRNAMT=0,MSTOVRINTAMT=0;
			// Each amount is parsed on its own, so a missing or non-numeric field is left at 0
			// without affecting the others. For example, if MSTPRNAMT fails, MSTOVRINTAMT is still
			// read when it is valid.
			try {
				MSTINTAMT = parseAmount(itemMap.get("MSTINTAMT"));
				MSTPRNAMT = parseAmount(itemMap.get("MSTPRNAMT"));
				MSTOVRINTAMT = parseAmount(itemMap.get("MSTOVRINTAMT"));
				
			} catch (Exception e) {
			}
			
			// The total is interest plus principal plus overdue interest. For example, "10.5",
			// "100" and a missing overdue value give 10.5 + 100 + 0 = 110.5, which is then rounded
			// by keep2DigetForDouble.
			tv_money_sum.setText(""+PublicUtil.keep2DigetForDouble(MSTINTAMT+MSTPRNAMT+MSTOVRINTAMT));
			tv_repay_principal.setText(""+PublicUtil.keep2DigetForDouble(MSTPRNAMT));
			tv_repay_instrest.setText(""+PublicUtil.keep2DigetForDouble(MSTINTAMT));
			
			// A 2-pixel dotted separator is added after every row, including the last one.
			TextView tv_border = new TextView(this);
			tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
			tv_border.setBackgroundResource(R.drawable.dotted_line);
			lls.addView(ll);
			lls.addView(tv_border);
		}
	}

	/**
	 * Returns 0 for null or non-numeric text, because Double.valueOf throws on both and the
	 * exception is caught. For example, "12.3" gives 12.3 and "abc" gives 0.
	 */
	private double parseAmount(String value){
		try {
			return Double.valueOf(value);
		} catch (Exception e) {
			return 0;
		}
	}
	
	private void getProDetails() {
		// The dialog stays up until refreshItfData cancels it.
		showProgressDialog(this);
		new Thread(new Runnable(){
			public void run() {
				// Runs off the UI thread. The result is only stored here and is read after the
				// handler message.
				mapReturn = GetDataMethod.getProDetails_old(ProDetailActivity.this, Constants.getCurTime(),
						UskyApplication.CI_NO, proId);
				// 210: ask the handler to call refreshItfData on the UI thread
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}
	

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				// A returnCode of "1" means success. Any other code shows the server's returnMsg,
				// and a null map shows the generic load error.
				if ("1".equals(mapReturn.get("returnCode"))) {
					mapBorrowInfo = (HashMap<String, String>) mapReturn.get("mapBorrowInfo");
					mapPayerInfo = (HashMap<String, String>) mapReturn.get("mapInfoByPayer");
					initText();
				} else
					showToast((String) mapReturn.get("returnMsg"));
			} else
				showToast(getString(R.string.load_data_error));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
